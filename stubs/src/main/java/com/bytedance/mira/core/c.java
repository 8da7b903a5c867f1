// Stand-in for the Mira plugin framework's plugin-version table (obfuscated names kept): the
// host-version range each plugin version was declared for; a(pkg, ver) min, b(pkg, ver) max,
// a(pkg, ver, hostVer, max) records a mismatch. Nothing is declared here, so min and max are the
// plugin's own version.
package com.bytedance.mira.core;

import java.util.ArrayList;
import java.util.List;

public final class c {
    private static final c INSTANCE = new c();
    private final List<String> mismatches = new ArrayList<>();

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public int a(String packageName, int versionCode) {
        return versionCode;
    }

    public int b(String packageName, int versionCode) {
        return versionCode;
    }

    public synchronized void a(String packageName, int versionCode, int hostVersionCode, int expected) {
        mismatches.add(packageName + ":" + versionCode + "@" + hostVersionCode + "!=" + expected);
    }
}
