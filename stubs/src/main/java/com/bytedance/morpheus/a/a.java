// Stand-in for the Morpheus plugin-update SDK's event (obfuscated names kept): a() plugin package,
// b() state (0 ready, 1 start, 2 success, 3 installed, 4 error, 5 download, 6 cancel, 7 delete,
// 8 retry, 9 resume), c() plugin version code.
package com.bytedance.morpheus.a;

public class a {
    private final String packageName;
    private final int state;
    private final int versionCode;

    public a(String packageName, int state, int versionCode) {
        this.packageName = packageName;
        this.state = state;
        this.versionCode = versionCode;
    }

    public String a() {
        return packageName;
    }

    public int b() {
        return state;
    }

    public int c() {
        return versionCode;
    }
}
