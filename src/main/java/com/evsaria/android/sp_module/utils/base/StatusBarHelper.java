/*
 * Turns on status bar dark mode for an activity's window and reports whether it took effect. When
 * ToolUtils.isMiui() is true, it sets the 0x00002000 system UI flag and then a window extra flag
 * through reflection, and returns the result of the reflective call. Otherwise it sets the same
 * flag on API 23 and above, and returns false below that.
 */
package com.evsaria.android.sp_module.utils.base;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.util.ToolUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean setStatusBarDarkMode(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 22510);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (ToolUtils.isMiui()) {
            // The flag is ORed into the existing visibility bits so that other system UI flags
            // stay set.
            int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
            flag |= 0x00002000;
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            return setMiuiStatusBarDarkMode(true, activity);
        } else if (Build.VERSION.SDK_INT >= 23) {
            int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
            flag |= 0x00002000;
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            return true;
        }
        return false;
    }

    public static boolean setMiuiStatusBarDarkMode(boolean darkmode, Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(darkmode ? (byte) 1 : (byte) 0), activity},
                null, patchRedirect, true, 22511);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // The flag value comes from a static field, so getInt ignores the Class object passed
            // as its receiver.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask. Dark mode writes the flag under its own
            // mask, while false writes 0 under the same mask to clear it.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
