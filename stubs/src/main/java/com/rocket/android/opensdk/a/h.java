// Stand-in for the Rocket open SDK's image media object, by file path (obfuscated name kept).
package com.rocket.android.opensdk.a;

public class h {
    public String a;

    public h(String filePath) {
        this.a = filePath;
    }
}
