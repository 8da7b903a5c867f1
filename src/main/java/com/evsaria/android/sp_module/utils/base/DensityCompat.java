/*
 * Rescales display metrics so that a 375-unit design width spans the screen. Density becomes
 * widthPixels / 375, floored to two decimals and capped at the device's original density. The
 * original density, scaled density and dpi are captured once from the application's metrics before
 * any change and kept in static fields, and a configuration callback refreshes the original scaled
 * density. The result goes to the activity's metrics and, when requested, to the application's.
 * Nothing changes unless isEnabled() is true and setApplication has received an application.
 */
package com.evsaria.android.sp_module.utils.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class DensityCompat {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Device density before any compat change; 0 until it has been captured.
     */
    private static float sDefaultDensity;
    private static int sDefaultDpi;
    private static float sNoncompatScaledDensity;
    private static Application sApplication;
    /**
     * Gates every density change; it is read through isEnabled.
     */
    private static boolean sEnabled;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setApplication(Application application) {
        // The first non-null application is kept and later calls are ignored.
        if (sApplication == null) {
            sApplication = application;
        }
    }

    /**
     * setDensityCompat
     *
     * @param activity           the target activity
     * @param compactApplication whether compact the application
     */
    public static void setDensityCompat(Activity activity, boolean compactApplication) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(compactApplication ? (byte) 1 : (byte) 0)}, null,
                patchRedirect, true, 22504).isSupported) {
            return;
        }
        setCustomDensityWidth(activity, 375.0F, compactApplication);
    }

    /**
     * setCustomDensityWidth
     *
     * @param activity           the target activity
     * @param defaultWidth       the design width
     * @param compactApplication whether compact the application
     */
    public static void setCustomDensityWidth(Activity activity,
                                             float defaultWidth, boolean compactApplication) {
        if (PatchProxy.proxy(new Object[]{activity, new Float(defaultWidth),
                        new Byte(compactApplication ? (byte) 1 : (byte) 0)}, null, patchRedirect, true,
                22499).isSupported) {
            return;
        }

        if (Logger.debug()) {
            Logger.d("DensityCompat", "setCustomDensityCompatWidth: defaultWidth = " + defaultWidth);
        }
        // -1 as the height divisor selects the width-based calculation in applyDensity.
        applyDensity(activity, defaultWidth, -1, compactApplication);
    }

    private static void applyDensity(Activity activity, float designWidth,
                                      float heightDivisor, boolean compactApplication) {
        if (PatchProxy.proxy(new Object[]{activity, new Float(designWidth),
                        new Float(heightDivisor), new Byte(compactApplication ? (byte) 1 : (byte) 0)}, null,
                patchRedirect, true, 22500).isSupported) {
            return;
        }
        if (!isEnabled() || sApplication == null) {
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity: feature is disabled.");
            }
            return;
        }

        DisplayMetrics appDm = sApplication.getResources().getDisplayMetrics();
        if (null == appDm) {
            return;
        }

        // Must run before any metrics are written, so that the captured defaults are the device's
        // own values and not an earlier compat result.
        captureDefaultDensity();

        float densityDesign;
        float scaledDensity;
        int densityDpiDesign;

        float defWidth = designWidth > 0 ? designWidth : 375.0F;
        if (heightDivisor > 0) {
            densityDesign = appDm.heightPixels / heightDivisor;
        } else {
            densityDesign = appDm.widthPixels / defWidth;
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity:widthPixels (" +
                        appDm.widthPixels + ") , defaultWidth (" + defWidth + ").");
            }
        }
        // Truncates to two decimals: a 1080 px wide screen gives 1080 / 375 = 2.88, and a 1440 px
        // screen gives 3.84.
        densityDesign = (int) Math.floor(densityDesign * 100) / 100f;

        // the target density can not greater than the default density
        final float defaultDensity = getDefaultDensity();
        // The cap keeps layouts from growing beyond the device default. With 3.84 against a
        // default of 3.5, the density becomes 3.5.
        if (densityDesign >= defaultDensity) {
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity: " +
                        "the targetDensity(" + densityDesign + ") is greater than the defaultDensity(" + defaultDensity + ").");
            }
            densityDesign = defaultDensity;
        }

        // A zero width, or a default still at 0 because it was never captured, ends here and
        // leaves every metric unchanged.
        if (densityDesign <= 0) {
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity: invalid target density = " + densityDesign);
            }
            return;
        }

        // DENSITY_DEFAULT is 160, so a density of 2.88 gives (int) 460.8 = 460.
        densityDpiDesign = (int) (densityDesign * DisplayMetrics.DENSITY_DEFAULT);

        // Scaled density keeps the user's font-scale ratio. With an original scaled density of 3.3
        // over a density of 3.0 and a target of 2.88, floor(1.1 * 2.88 * 100) / 100 = 3.16.
        // Without a usable ratio it equals the target density.
        if (sNoncompatScaledDensity == sDefaultDensity || !(sNoncompatScaledDensity > .0f)
                || !(sDefaultDensity > .0f)) {
            scaledDensity = densityDesign;
        } else {
            scaledDensity = (int) Math.floor(sNoncompatScaledDensity / sDefaultDensity *
                    densityDesign * 100) / 100f;
        }

        if (scaledDensity <= 0) {
            scaledDensity = densityDesign;
        }

        // The application's metrics are overwritten only when compactApplication is true. The
        // activity's metrics are written whenever they are non-null.
        if (compactApplication) {
            appDm.density = densityDesign;
            appDm.scaledDensity = scaledDensity;
            appDm.densityDpi = densityDpiDesign;
        }

        DisplayMetrics activityDm = activity != null ? activity.getResources().getDisplayMetrics() : null;
        if (activityDm != null) {
            activityDm.density = densityDesign;
            activityDm.scaledDensity = scaledDensity;
            activityDm.densityDpi = densityDpiDesign;
        }

        if (Logger.debug()) {
            Logger.d("DensityCompat", "setCustomDensity: density = " + densityDesign
                    + ", scaledDensity = " + scaledDensity + ", densityDpi = " + densityDpiDesign
                    + ", compatApplication = " + compactApplication + ", activity = " + activity);
        }
    }

    private static void captureDefaultDensity() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 22501).isSupported) {
            return;
        }
        // A positive dpi marks the snapshot as taken, so both the snapshot and the callback
        // registration happen once.
        if (sDefaultDpi > 0) {
            return;
        }

        if (sApplication == null) {
            return;
        }

        DisplayMetrics appDm = sApplication.getResources().getDisplayMetrics();
        if (null == appDm) {
            return;
        }

        sDefaultDensity = appDm.density;
        sNoncompatScaledDensity = appDm.scaledDensity;
        sDefaultDpi = appDm.densityDpi;

        sApplication.registerComponentCallbacks(new ComponentCallbacks() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (PatchProxy.proxy(new Object[]{newConfig}, this, patchRedirect, false, 22498).isSupported) {
                    return;
                }
                // Re-reads the application's scaled density, so a changed font scale feeds into
                // the next scaledDensity calculation.
                if (newConfig != null && newConfig.fontScale > 0) {
                    sNoncompatScaledDensity = sApplication.getResources().getDisplayMetrics().scaledDensity;
                    if (Logger.debug()) {
                        Logger.d("DensityCompat", "onConfigurationChanged: sNoncompatScaledDensity = " + sNoncompatScaledDensity);
                    }
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static float getDefaultDensity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 22509);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Captures the defaults on first use; returns 0 while no application has been set.
        captureDefaultDensity();
        return sDefaultDensity;
    }
}
