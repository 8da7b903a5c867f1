/*
 * Rescales the density, scaledDensity and densityDpi fields of the application's and an activity's
 * DisplayMetrics so that a design width of 375 pt, or a width the caller chooses, spans the
 * screen's pixel width. It can also put the system's own values back for a while around a piece of
 * work. Nothing changes until init has stored the Application and setEnabled(true) has been
 * called. The first call that needs the defaults copies the application's metrics into static
 * fields and registers a callback that refreshes the default scaledDensity on configuration
 * changes. runWithDefaultDensity restores the earlier values itself, while
 * applyCompatDensityForReset leaves that to the listener it returns.
 */
package com.evsaria.android.uikit.base.density;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;

/**
 * 适配工具类。
 * 
 * 使用原理：通过改变{@link DisplayMetrics}的字段 density，scaledDensity，densityDpi来改变实际具体尺寸。
 * 
 * 这些字段用于换算dp，sp计量单位到实际的pixel。
 */
public final class DensityCompat {
    /* 默认的宽度，单位pt。 */
    private final static float DEFAULT_WIDTH = 375f;

    /** 保存application，因为后续的一些调用都要用 */
    private static Application application;

    /**
     * Defaults to false, so until setEnabled(true) is called every entry point leaves the metrics
     * alone or just runs the runnable.
     */
    private static boolean enabled;
    /**
     * 系统定义的屏幕基准density
     */
    private static float defaultDensity;
    /**
     * Default scaledDensity; it differs from defaultDensity when the user font scale is not 1, and
     * the configuration callback refreshes it.
     */
    private static float defaultScaledDensity;
    /**
     * A positive value doubles as the flag that the defaults have been captured; while it stays 0,
     * ensureInitialized tries again on each call.
     */
    private static int defaultDensityDpi;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DensityCompat.enabled = enabled;
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        // Only the first non-null Application is kept and later calls are ignored, while a null
        // argument leaves the field empty so a later call can still set it.
        if (DensityCompat.application != null) {
            return;
        }
        DensityCompat.application = application;
    }

    /**
     * 默认宽度是375pt
     */
    public static void applyDensityCompat(Activity activity, boolean compatApplication) {
        setCustomDensityCompatWidth(activity, DEFAULT_WIDTH, compatApplication);
    }

    /**
     * @param customDesignWidth
     *            目标屏幕的宽度pt
     * @param compatApplication
     *            是否也变更 application
     */
    public static void setCustomDensityCompatWidth(Activity activity, float customDesignWidth,
            boolean compatApplication) {
        if (Logger.debug()) {
            Logger.d("DensityCompat", "setCustomDensityCompatWidth: defaultWidth = " + customDesignWidth);
        }
        // A design height of -1 selects width-based scaling; this is the only caller of
        // setCustomDensity, so its height branch is never taken.
        setCustomDensity(activity, customDesignWidth, -1, compatApplication);
    }

    // designHeight 为设计图的高度，单位为pt，如果大于0则按照高度做适配，否则按照宽度
    private static void setCustomDensity(Activity activity, float customDesignWidth, float designHeight,
                                         boolean compatApplication) {
        // Both the enabled flag and a stored Application are required; without either no metrics
        // are touched.
        if (!isEnabled() || application == null) {
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity: feature is disabled.");
            }
            return;
        }

        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (appDisplayMetrics == null) {
            return;
        }

        // The defaults must be captured before the metrics are overwritten below, otherwise the
        // snapshot would record already scaled values.
        ensureInitialized();

        float targetDensity;
        if (designHeight > 0) {
            targetDensity = ((float) appDisplayMetrics.heightPixels) / designHeight;
        } else {
            // A non-positive width falls back to 375, which avoids a division by zero or a
            // negative density.
            float defaultWidth = customDesignWidth > 0 ? customDesignWidth : DEFAULT_WIDTH;
            targetDensity = ((float) appDisplayMetrics.widthPixels) / defaultWidth;
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity:widthPixels (" + appDisplayMetrics.widthPixels
                        + ") , defaultWidth (" + ((customDesignWidth > 0) ? customDesignWidth : DEFAULT_WIDTH) + ").");
            }
        }
        // 将倍数精确到2位小数
        targetDensity = ((int) Math.floor(targetDensity * 100)) / 100f;
        float defaultDensity = DensityCompat.getDefaultDensity();
        // Example: a widthPixels of 1080 over 375 gives 2.88 after truncation to two decimals;
        // with a system density of 3.0 it is kept, but any result at or above the system density
        // is clamped to it, so the scale is only ever lowered.
        if (targetDensity >= defaultDensity) {
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity: the targetDensity(" + targetDensity
                        + ") is greater than the defaultDensity(" + defaultDensity + ").");
            }
            targetDensity = defaultDensity;
        }
        // Reached when widthPixels is 0 or the defaults could not be captured, since a
        // defaultDensity of 0 clamps the target to 0; the metrics then stay as they are.
        if (targetDensity <= 0) {
            if (Logger.debug()) {
                Logger.d("DensityCompat", "setCustomDensity: invalid target density = " + targetDensity);
            }
            return;
        }
        // 按系统字体缩放比例计算scaledDensity，无效时与density相同
        float targetScaledDensity;
        int targetDensityDpi;
        float scaleTemp;
        // The font-scale ratio is kept only when all inputs are positive and differ. scaleTemp is
        // assigned in the last operand, which short-circuiting evaluates only after the first
        // three checks fail, so the else branch always sees it set. Example: a default scaled
        // density of 3.3, a default density of 3.0 and a target of 2.88 give 3.168, which
        // truncates to 3.16.
        if (DensityCompat.defaultScaledDensity == DensityCompat.defaultDensity
                || DensityCompat.defaultScaledDensity <= 0
                || DensityCompat.defaultDensity <= 0
                || (scaleTemp = (int) Math.floor(DensityCompat.defaultScaledDensity
                        / DensityCompat.defaultDensity * targetDensity * 100) / 100f) <= 0) {
            targetScaledDensity = targetDensity;
        } else {
            targetScaledDensity = scaleTemp;
        }
        // DENSITY_DEFAULT is 160, so a target of 2.88 gives 460.8, which truncates to 460.
        targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        // The application metrics change only on request; the activity's change whenever an
        // activity is given.
        if (compatApplication) {
            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaledDensity;
            appDisplayMetrics.densityDpi = targetDensityDpi;
        }
        // With a null activity, only the application metrics change, and only if compatApplication
        // asked for it.
        DisplayMetrics activityDisplayMetrics = activity != null ? activity.getResources().getDisplayMetrics() : null;
        if (activityDisplayMetrics != null) {
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
        }

        if (Logger.debug()) {
            Logger.d("DensityCompat", "setCustomDensity: density = " + targetDensity + ", scaledDensity = "
                    + targetScaledDensity + ", densityDpi = " + targetDensityDpi + ", compatApplication = "
                    + compatApplication + ", activity = " + activity);
        }
    }

    /**
     * Captures the defaults once from the application metrics. If the Application or its metrics
     * are missing it returns without setting anything, so a later call tries again, and the
     * callback is registered only by the capture that succeeds.
     */
    private static void ensureInitialized() {
        if (defaultDensityDpi > 0) {
            return;
        }
        if (application == null) {
            return;
        }
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return;
        }
        defaultDensity = displayMetrics.density;
        defaultScaledDensity = displayMetrics.scaledDensity;
        defaultDensityDpi = displayMetrics.densityDpi;

        // 监听字体缩放变化，更新默认scaledDensity
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                //对字体进行修改
                if (newConfig != null && newConfig.fontScale > 0) {
                    // The new value is read from the application metrics, not from newConfig, and
                    // only scaledDensity is refreshed; defaultDensity and defaultDensityDpi keep
                    // their first snapshot.
                    DensityCompat.defaultScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    if (Logger.debug()) {
                        Logger.d("DensityCompat", "onConfigurationChanged: sNoncompatScaledDensity = "
                                + DensityCompat.defaultScaledDensity);
                    }
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Each getter triggers the lazy capture and returns 0 while the capture is not possible.
     */
    public static int getDefaultDensityDpi() {
        ensureInitialized();
        return DensityCompat.defaultDensityDpi;
    }

    public static float getDefaultDensity() {
        ensureInitialized();
        return DensityCompat.defaultDensity;
    }

    public static float getDefaultScaledDensity() {
        ensureInitialized();
        return DensityCompat.defaultScaledDensity;
    }

    /**
     * 以默认的density 执行runnable
     */
    public static void runWithDefaultDensity(@NonNull Context context, boolean compatApplication,
            @NonNull Runnable runnable) {
        // When the feature is off, the runnable runs with the metrics untouched.
        if (!isEnabled() || application == null) {
            runnable.run();
            return;
        }

        // 保存当前的dpi数值，以便执行完runnable后恢复
        DisplayMetrics currentDm = context.getResources().getDisplayMetrics();
        // The snapshot comes from the context. The application metrics are snapshotted separately
        // so each is restored to its own earlier values.
        float currentDensity = currentDm.density;
        float currentScaledDensity = currentDm.scaledDensity;
        int currentDensityDpi = currentDm.densityDpi;
        // If the application metrics are null, the context's values are saved in their place; the
        // writes below check for null again, so those saved values then go unused.
        DisplayMetrics appSnapshotDm = application.getResources().getDisplayMetrics();
        float appDensity = appSnapshotDm != null ? appSnapshotDm.density : currentDensity;
        float appScaledDensity = appSnapshotDm != null ? appSnapshotDm.scaledDensity : currentScaledDensity;
        int appDensityDpi = appSnapshotDm != null ? appSnapshotDm.densityDpi : currentDensityDpi;

        // 将dpi设置为系统默认dpi
        currentDm.density = getDefaultDensity();
        // The defaults are read through the getters, so they are captured here if nothing has done
        // that yet.
        currentDm.scaledDensity = getDefaultScaledDensity();
        currentDm.densityDpi = getDefaultDensityDpi();

        if (compatApplication) {
            DisplayMetrics appDm = application.getResources().getDisplayMetrics();
            if (appDm != null) {
                appDm.density = getDefaultDensity();
                appDm.scaledDensity = getDefaultScaledDensity();
                appDm.densityDpi = getDefaultDensityDpi();
            }
        }

        // No try/finally surrounds this call, so an exception from the runnable propagates before
        // the restore steps run.
        runnable.run();

        // 恢复原有dpi
        currentDm.density = currentDensity;
        // The context metrics get back the values read before the change, not the defaults.
        currentDm.scaledDensity = currentScaledDensity;
        currentDm.densityDpi = currentDensityDpi;

        if (compatApplication) {
            // The application metrics are fetched again and given their own saved values, so
            // values from a context whose metrics differ from the application's are not written
            // into them.
            DisplayMetrics appDm = application.getResources().getDisplayMetrics();
            if (appDm != null) {
                appDm.density = appDensity;
                appDm.scaledDensity = appScaledDensity;
                appDm.densityDpi = appDensityDpi;
            }
        }
    }

    /**
     * 应用系统默认的dpi数值，返回监听器，由外部调用恢复至原有dpi。
     */
    public static ResetDensityListener applyCompatDensityForReset(@NonNull Context context, boolean compatApplication) {
        // Returns null when the feature is off, so callers must check for null before calling
        // onResetDensity.
        if (!isEnabled() || application == null) {
            return null;
        }

        // 保存当前的dpi数值，以便重置时恢复
        final DisplayMetrics currentDm = context.getResources().getDisplayMetrics();
        final float currentDensity = currentDm.density;
        final float currentScaledDensity = currentDm.scaledDensity;
        final int currentDensityDpi = currentDm.densityDpi;
        final DisplayMetrics appSnapshotDm = application.getResources().getDisplayMetrics();
        final float appDensity = appSnapshotDm != null ? appSnapshotDm.density : currentDensity;
        final float appScaledDensity = appSnapshotDm != null ? appSnapshotDm.scaledDensity : currentScaledDensity;
        final int appDensityDpi = appSnapshotDm != null ? appSnapshotDm.densityDpi : currentDensityDpi;

        // 将dpi设置为系统默认dpi
        currentDm.density = getDefaultDensity();
        currentDm.scaledDensity = getDefaultScaledDensity();
        currentDm.densityDpi = getDefaultDensityDpi();

        // Switches to the defaults just as runWithDefaultDensity does; nothing is restored until
        // the returned listener is invoked.
        if (compatApplication) {
            DisplayMetrics appDm = application.getResources().getDisplayMetrics();
            if (appDm != null) {
                appDm.density = getDefaultDensity();
                appDm.scaledDensity = getDefaultScaledDensity();
                appDm.densityDpi = getDefaultDensityDpi();
            }
        }

        // The lambda keeps the metrics object and the snapshots, so each call writes the same saved
        // values back, the application metrics their own.
        return () -> restoreDensity(currentDm, currentDensity, currentScaledDensity, currentDensityDpi, compatApplication,
                appDensity, appScaledDensity, appDensityDpi);
    }

    // 恢复原有dpi
    private static void restoreDensity(DisplayMetrics currentDm, float currentDensity, float currentScaledDensity,
                                       int currentDensityDpi, boolean compatApplication,
                                       float appDensity, float appScaledDensity, int appDensityDpi) {
        // Because the saved values are fixed, repeated calls give the same result. The application
        // field is read here and is non-null, since the listener is created only after the null
        // check and init never clears the field.
        currentDm.density = currentDensity;
        currentDm.scaledDensity = currentScaledDensity;
        currentDm.densityDpi = currentDensityDpi;

        if (compatApplication) {
            DisplayMetrics appDm = application.getResources().getDisplayMetrics();
            if (appDm != null) {
                appDm.density = appDensity;
                appDm.scaledDensity = appScaledDensity;
                appDm.densityDpi = appDensityDpi;
            }
        }
    }

    /**
     * A single-method interface, so applyCompatDensityForReset can return a lambda for it.
     */
    public interface ResetDensityListener {

        void onResetDensity();

    }
}
