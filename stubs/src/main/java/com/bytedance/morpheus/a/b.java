// Stand-in for the Morpheus plugin-update SDK's event listener (obfuscated names kept).
package com.bytedance.morpheus.a;

public interface b {
    void a(a event);
}
