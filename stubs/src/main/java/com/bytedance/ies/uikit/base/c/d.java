// Stand-in for the ies UI kit's obfuscated context listener (com.bytedance.ies.uikit.base.c.d).
package com.bytedance.ies.uikit.base.c;

import android.content.Context;

public interface d {
    /** Handed the application's context. */
    void a(Context context);
}
