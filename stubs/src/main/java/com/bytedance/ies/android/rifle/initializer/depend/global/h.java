// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.h, obfuscated): callback that receives new settings.
package com.bytedance.ies.android.rifle.initializer.depend.global;

public interface h {
    void a(String settings);
}
