// Stand-in for the ies UI kit's obfuscated activity resume/pause listener (com.bytedance.ies.uikit.base.c.a).
package com.bytedance.ies.uikit.base.c;

import android.app.Activity;

public interface a {
    /** An activity resumed. */
    void a(Activity activity);

    /** An activity paused. */
    void b(Activity activity);
}
