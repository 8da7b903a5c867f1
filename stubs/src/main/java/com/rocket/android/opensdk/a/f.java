// Stand-in for the Rocket open SDK's share message (obfuscated name kept): title, source package,
// link and the media object (text or image).
package com.rocket.android.opensdk.a;

public class f {
    public String a;
    public String b;
    public String d;
    public Object f;
}
