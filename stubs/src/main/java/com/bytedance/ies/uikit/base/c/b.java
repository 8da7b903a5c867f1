// Stand-in for the ies UI kit's obfuscated activity-result listener (com.bytedance.ies.uikit.base.c.b).
package com.bytedance.ies.uikit.base.c;

import android.app.Activity;
import android.content.Intent;

public interface b {
    /** An activity got a result; true when the listener consumed it. */
    boolean a(Activity activity, int requestCode, int resultCode, Intent data);
}
