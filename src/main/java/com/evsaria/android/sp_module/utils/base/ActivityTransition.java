/*
 * Maps an integer transition type to a pair of enter and exit animation resources, either for
 * opening an activity (applyEnterTransition) or for closing one (applyExitTransition). An activity
 * that implements OffsetListener receives the pair through onOffsetChanged. Any other activity
 * gets it through overridePendingTransition directly.
 */
package com.evsaria.android.sp_module.utils.base;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.shortplay.R;

public class ActivityTransition {
    public static ChangeQuickRedirect patchRedirect;

    public static void applyEnterTransition(Activity activity, int type) {
        // When the patch redirect reports the call as supported, the replacement has already
        // handled it and the body is skipped. The same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(type)}, null, patchRedirect, true, 22475).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }

        // Types without a case here (3, or anything above 4) keep both ids at 0, which the
        // platform treats as no animation. Type 4 sets only the enter fade.
        int enter = 0;
        int exit = 0;

        switch (type) {
            case 0:
                enter = R.anim.sp_uikit_slide_in_right;
                exit = R.anim.sp_uikit_out_scale;
                break;
            case 2:
                enter = R.anim.sp_uikit_fade_in;
                exit = R.anim.sp_uikit_none_100;
                break;
            case 1:
                enter = R.anim.sp_uikit_slide_in_down;
                exit = R.anim.sp_uikit_out_scale;
                break;
            case 4:
                enter = R.anim.sp_uikit_fade_in;
                break;
        }

        // BaseActivity implements OffsetListener and empties its own overridePendingTransition, so
        // for its subclasses this branch is the one that applies the pair.
        if (activity instanceof OffsetListener) {
            ((OffsetListener) activity).onOffsetChanged(enter, exit);
        } else {
            activity.overridePendingTransition(enter, exit);
        }
    }

    public static void applyExitTransition(Activity activity, int type) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(type)}, null, patchRedirect, true, 22476).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }

        int enter = 0;
        int exit = 0;

        // Types 1 and 5 give the same pair. Type 2 keeps the underlying activity still while the
        // closing one fades.
        switch (type) {
            case 0:
                enter = R.anim.sp_uikit_in_scale;
                exit = R.anim.sp_uikit_slide_out_right;
                break;
            case 4:
                enter = R.anim.sp_uikit_fade_in;
                break;
            case 2:
                enter = R.anim.sp_uikit_none_100;
                exit = R.anim.sp_uikit_fade_out;
                break;
            case 1:
                enter = R.anim.sp_uikit_in_scale;
                exit = R.anim.sp_uikit_slide_out_down;
                break;
            case 5:
                enter = R.anim.sp_uikit_in_scale;
                exit = R.anim.sp_uikit_slide_out_down;
                break;
        }

        if (activity instanceof OffsetListener) {
            ((OffsetListener) activity).onOffsetChanged(enter, exit);
        } else {
            activity.overridePendingTransition(enter, exit);
        }
    }

}
