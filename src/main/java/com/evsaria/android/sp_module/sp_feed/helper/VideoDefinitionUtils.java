/*
 * Picks an image URL from a list of DramaImage entries, preferring the one whose definition is
 * 360. pickDefinition asks findByQuality for an entry and returns its url, or else its backup url.
 * It returns the caller's fallback when the list is null or empty or both URLs are empty.
 */
package com.evsaria.android.sp_module.sp_feed.helper;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaImage;

import java.util.ArrayList;
import java.util.List;

public class VideoDefinitionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String pickDefinition(List<DramaImage> images, String fallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{images, fallback}, null, changeQuickRedirect, true, 21409);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (images != null && !images.isEmpty()) {
            // findByQuality never returns null for a non-empty list; with no 360 entry it yields
            // the first element, so for [540, original] the 540 entry's URL is used.
            DramaImage image = findByQuality("360", images);
            if (image != null) {
                if (!TextUtils.isEmpty(image.getUrl())) {
                    return image.getUrl();
                } else if (!TextUtils.isEmpty(image.getBackupUrl())) {
                    return image.getBackupUrl();
                }
            }
        }
        return fallback;
    }

    private static DramaImage findByQuality(String quality, List<DramaImage> images) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{quality, images}, null, changeQuickRedirect, true, 21408);
        if (proxyResult.isSupported) {
            return (DramaImage) proxyResult.result;
        }
        if (images != null && !images.isEmpty()) {
            List<DramaImage> list = new ArrayList<>(images);
            DramaImage result = null;
            DramaImage image360 = null;
            DramaImage image540 = null;
            for (DramaImage image : list) {
                // Every entry is scanned and, for a definition seen more than once, the last match
                // wins; case is ignored, so "ORIGINAL" counts.
                if ("original".equalsIgnoreCase(image.getDefinition())) {
                    result = image;
                    continue;
                }
                if ("360".equalsIgnoreCase(image.getDefinition())) {
                    image360 = image;
                    continue;
                }
                if ("540".equalsIgnoreCase(image.getDefinition())) {
                    image540 = image;
                }
            }

            // An original request keeps the original entry found in the loop; any other unknown
            // quality gives null here and falls back to the first element.
            if ("original".equalsIgnoreCase(quality)) {
                // 保留 original 的匹配结果
            } else if ("360".equalsIgnoreCase(quality)) {
                result = image360;
            } else if ("540".equalsIgnoreCase(quality)) {
                result = image540;
            } else {
                result = null;
            }
            // Example: definitions [540, 360] with quality 360 return the 360 entry, while quality
            // 720 returns the 540 entry at index 0.
            return result == null ? list.get(0) : result;
        }
        return null;
    }
}
