#!/usr/bin/env bash
# Links the app's resources with the AARs' resources (Debian's aapt against framework-res.apk), writes
# R.java for every R package that the code uses, puts the AARs' classes beside the app's classes, and
# writes the test_config.properties that tells Robolectric where the resource apk and manifest are.
# Usage: link-resources.sh PROJECT_DIR TARGET_DIR EXTRA_R_PACKAGES(comma separated)
set -euo pipefail
base=$1; target=$2; extra=${3:-}
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/r"

# AARs: classes (and libs/*.jar) into the class output, their <id name/> written as <item type="id"/>
aar_res=(); aar_pkgs=()
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$file")
done
for aar in "$target"/aars/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  stamp="$aar/.extracted"
  if [ ! -f "$stamp" ]; then
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    if [ -d "$aar/res" ]; then
      find "$aar/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    rm -rf "$classes/META-INF/MANIFEST.MF"
    touch "$stamp"
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aar_res+=(-S "$aar/res"); aar_pkgs+=("$pkg")
  fi
done

# R packages the code imports, less those whose R.java the sources hold, plus the extra ones
src=$base/src/main/java
held=$(cd "$src" && find . -name R.java | sed -e 's#^\./##' -e 's#/R.java$##' -e 's#/#.#g')
imported=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?\s*$' "$src" | sed -E 's/^import //; s/\.R;?\s*$//')
# files that name R.x without importing an R use their own package's R
same_pkg=$(grep -rlE '\bR\.(string|id|layout|drawable|color|dimen|style|styleable|anim|animator|attr|array|raw|bool|integer|xml|mipmap|font|menu|plurals)\b' "$src" \
  | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R;?\s*$' | xargs -r sed -s -n -E '1,/^package/s/^package ([a-zA-Z0-9_.]+);?.*/\1/p' | sort -u)
app_pkgs=$( (echo "$imported"; echo "$same_pkg"; echo "$extra" | tr ',' '\n') | grep -v '^$' | sort -u | grep -vxF -f <(echo "$held") || true)
manifest_pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n 1)
pkgs=$( (printf '%s\n' "${aar_pkgs[@]}"; echo "$app_pkgs") | grep -v '^$' | grep -vxF "$manifest_pkg" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${aar_res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$pkgs" \
  -F "$target/resources.ap_"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$manifest_pkg
PROPS
