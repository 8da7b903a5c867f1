// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): a bridge method as the authorizers see it: b() its JS name, c() its privilege (obfuscated name).
package com.bytedance.sdk.bridge;

public abstract class e {
    public abstract String b();

    public abstract String c();
}
