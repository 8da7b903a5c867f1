// Stand-in for the drama SDK's (com.bytedance.sdk.djx) detail-page answer callback (obfuscated name
// f_2): the detail widget calls a() when the page may close, b() when it stays.
package com.bytedance.sdk.djx;

public interface f_2 {
    void a();

    void b();
}
