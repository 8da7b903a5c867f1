// Stand-in for the Rocket open SDK's text media object (obfuscated name kept).
package com.rocket.android.opensdk.a;

public class e {
    public String a;

    public e(String text) {
        this.a = text;
    }
}
