package com.evsaria.android.uikit.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.evsaria.android.uikit.base.density.DensityCompat;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's screens. onCreate applies density compat (when switched on), sets the content
 * view from getLayout() (0 = none) and calls modifyStatusBar(). Touches are first offered to the
 * registered DispatchTouchEventListeners; one that returns true consumes the event. Finishing the
 * last screen of the task that is neither the splash nor the main screen starts the app again.
 */
public abstract class BaseActivity extends AbsActivity {
    private static boolean densityCompactEnabled = false;
    private static Class<?> splashActivityClass;
    private static Class<?> mainActivityClass;

    /** Gets each touch before the views; true consumes it. */
    public interface DispatchTouchEventListener {
        boolean onDispatchTouchEvent(MotionEvent event);
    }

    /** The same listener under the other name callers use. */
    public interface OnDispatchTouchEventListener extends DispatchTouchEventListener {
    }

    /** Whether the status bar shows dark content (icons/text); screens clear it when that fails. */
    protected boolean mIsStatusDark = true;

    private final CopyOnWriteArrayList<DispatchTouchEventListener> touchListeners = new CopyOnWriteArrayList<>();

    public static void setDensityCompactEnabled(boolean enabled) {
        densityCompactEnabled = enabled;
    }

    public static void setSplashActivityClass(Class<?> clazz) {
        splashActivityClass = clazz;
    }

    public static void setMainActivityClass(Class<?> clazz) {
        mainActivityClass = clazz;
    }

    /** The content layout set in onCreate; 0 sets none. */
    public int getLayout() {
        return 0;
    }

    /** The id of the screen's root view. */
    public int getRootViewId() {
        return android.R.id.content;
    }

    /** The kind of enter/exit animation a screen asks for (0 = default). */
    public int getActivityAnimType() {
        return 0;
    }

    /** Adjusts the status bar after the content is set; the default keeps the theme's. */
    public void modifyStatusBar() {
    }

    /**
     * The status bar colour for when dark status-bar content cannot be set: a dim bar that keeps
     * the light icons readable over a light page.
     */
    public int getSecondStatusBarBgColor() {
        return 0x4D000000;
    }

    /**
     * Lays the page out under a translucent status bar (or inside the system windows when
     * fitsSystemWindows), with light status bar content when light is true.
     */
    public void initImmersion(boolean fitsSystemWindows, boolean light) {
        android.view.ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.view.View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** The platform's transition for this page, whatever animation type the page asks for. */
    public void superOverridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** Whether this page takes the app's density adjustment (when it is on at all). */
    public boolean supportCompatDensity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (densityCompactEnabled && supportCompatDensity() && DensityCompat.isEnabled()) {
            DensityCompat.applyDensityCompat(this, true);
        }
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        }
        modifyStatusBar();
    }

    public void addDispatchTouchEventListener(DispatchTouchEventListener listener) {
        if (listener != null) {
            touchListeners.addIfAbsent(listener);
        }
    }

    public void removeDispatchTouchEventListener(DispatchTouchEventListener listener) {
        touchListeners.remove(listener);
    }

    /** While on, a second tap-down within CLICK_CHECK_INTERVAL_MS of the last is dropped (double taps). */
    private boolean enableClickCheck = true;
    private long lastDownTime = -1L;
    private static final long CLICK_CHECK_INTERVAL_MS = 300L;

    public boolean isEnableClickCheck() {
        return enableClickCheck;
    }

    public void setEnableClickCheck(boolean enable) {
        enableClickCheck = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long last = lastDownTime;
            lastDownTime = event.getEventTime();
            if (enableClickCheck && last >= 0 && event.getEventTime() - last < CLICK_CHECK_INTERVAL_MS) {
                return true;
            }
        }
        boolean consumed = false;
        for (DispatchTouchEventListener listener : touchListeners) {
            consumed |= listener.onDispatchTouchEvent(event);
        }
        return consumed || super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        if (isTaskRoot() && mainActivityClass != null && !getClass().equals(mainActivityClass)
                && (splashActivityClass == null || !getClass().equals(splashActivityClass))) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
