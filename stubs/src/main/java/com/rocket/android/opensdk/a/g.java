// Stand-in for the Rocket open SDK's share request (obfuscated name kept): the message and the scene.
package com.rocket.android.opensdk.a;

public class g {
    public f b;
    public int c;

    public static g a() {
        return new g();
    }
}
