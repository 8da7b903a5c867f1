/*
 * Base activity whose onCreate applies optional density scaling, the enter animation, an extra
 * window feature, the layout from getLayoutResId and the status-bar setup, in that order.
 * Animations go through ActivityTransition, which calls back into onOffsetChanged because this
 * class blanks overridePendingTransition. finish plays the exit animation and may start the
 * package's launch intent. dispatchTouchEvent can consume an event before any view sees it, either
 * on its own checks or through the registered TouchInterceptor objects.
 */
package com.evsaria.android.sp_module.utils.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.common.util.ToolUtils;
import com.evsaria.android.sp_module.shortplay.R;

import java.util.HashSet;

public abstract class BaseActivity extends AbsActivity implements OffsetListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts true and is set false by setupImmersion when status bar dark mode could not be
     * applied.
     */
    protected boolean mFitsStatusBar = true;

    private boolean mRelaunchOnFinish = true;

    private boolean mTapDetectionEnabled = true;
    private float mLastTouchX = 0f;
    private float mLastTouchY = 0f;
    private long mLastTapTime = 0;
    /**
     * A second ACTION_DOWN that arrives within this many milliseconds of the previous one is a
     * candidate for swallowing.
     */
    private long mDoubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();//双击识别默认时间间隔
    /**
     * onCreate replaces this with the device's scaled touch slop; 21 applies only to events
     * handled before that.
     */
    private double mTouchSlop = 21;
    private final HashSet<TouchInterceptor> mTouchInterceptors = new HashSet<>();

    private boolean mImmersionInitialized = false;
    private static Class mHomeActivityClass;
    private static Class mSplashActivityClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 22482).isSupported) {
            return;
        }
        // On API 26, a translucent or floating activity must have its orientation lock released
        // before super.onCreate, because the platform checks the orientation there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityThemeHelper.isTranslucentOrFloating(this)) {
            ActivityThemeHelper.unlockScreenOrientation(this);
        }

        super.onCreate(savedInstanceState);

        // Density is adjusted before setContentView so that the layout inflates with the changed
        // metrics.
        applyDensityCompat(this);

        ActivityTransition.applyEnterTransition(this, getTransitionType());

        // Window features have to be requested before setContentView. A failure is reported to the
        // exception monitor instead of crashing onCreate.
        requestExtraWindowFeature();

        setContentView(getLayoutResId());

        //设置沉浸移动，主动调用
        setupImmersion();

        mTouchSlop = ViewConfiguration.get(getApplication()).getScaledTouchSlop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22492).isSupported) {
            return;
        }
        super.onResume();
    }

    public void requestExtraWindowFeature() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22483).isSupported) {
            return;
        }
        try {
            supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e, "supportRequestWindowFeature crash");
        }
    }

    public void setupImmersion() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22493).isSupported) {
            return;
        }
        initImmersion(null, true);

        // When dark mode cannot be set, mFitsStatusBar is cleared and the bar is tinted with
        // getDefaultStatusBarColor instead.
        if (needsStatusBarPadding() && !StatusBarHelper.setStatusBarDarkMode(this)) {
            mFitsStatusBar = false;
            applyStatusBarTint(getDefaultStatusBarColor());
        }

        // Only under adjustResize, and only for a root view that fits system windows, is the
        // root's top margin reset to 0. The cast assumes the root's layout params are margin
        // params.
        if ((getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) ==
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            View root = findViewById(getRootViewId());

            if (root != null && root.getFitsSystemWindows()) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        root.getLayoutParams();
                params.topMargin = 0;
                root.setLayoutParams(params);
            }
        }
        mImmersionInitialized = true;
    }

    public int getDefaultStatusBarColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22486);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResources().getColor(R.color.sp_bg_status_bar);
    }

    public void applyStatusBarTint(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 22497).isSupported) {
            return;
        }
        if (mTintManager != null) {
            mTintManager.a(color);
        }
    }

    @Override
    public int getStatusBarBgColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22487);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResources().getColor(R.color.sp_title_bar_bg_day);
    }

    @Override
    @Deprecated
    public void setStatusBarBgColor(int color) {
    }

    @Override
    public final boolean useImmerseMode() {
        return false;
    }

    public boolean needsStatusBarPadding() {
        return true;
    }

    /**
     * Left empty so that a transition reaches the platform only through onOffsetChanged, which
     * calls the superclass version. Direct calls do nothing.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {

    }

    @Override
    public void onOffsetChanged(int enterAnim, int exitAnim) {
        if (PatchProxy.proxy(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this,
                patchRedirect, false, 22488).isSupported) {
            return;
        }
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22496).isSupported) {
            return;
        }
        // The exit pair is applied right after super.finish, which is when the platform takes a
        // pending transition for the closing activity.
        super.finish();

        ActivityTransition.applyExitTransition(this, getTransitionType());

        // relaunch the app when the task root is neither of the entry activities
        if (mRelaunchOnFinish && isTaskRoot() && mHomeActivityClass != null &&
                mSplashActivityClass != null && !getClass().equals(mHomeActivityClass) &&
                !getClass().equals(mSplashActivityClass)) {
            // Runs only when the relaunch flag is set, both entry classes are non-null and this
            // activity is the task root.
            Intent splashIntent = ToolUtils.getLaunchIntentForPackage(getApplicationContext(),
                    getPackageName());
            startActivity(splashIntent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 22490);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // swallows a quick second tap or a second pointer going down
        boolean doubleTap = false;

        // Only plain ACTION_DOWN and ACTION_MOVE match this switch. Pointer-down events carry a
        // pointer index in getAction, so they are caught below with getActionMasked, and any extra
        // finger going down is swallowed.
        if (mTapDetectionEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    long tapTime = SystemClock.uptimeMillis();
                    float x = event.getX();
                    float y = event.getY();

                    double distance = distance(x, y, mLastTouchX, mLastTouchY);

                    // Example with a 300 ms timeout: a down at t=1000 at (100,100) followed by one
                    // at t=1200 at (300,100) is 200 ms and 200 px apart, so the second is
                    // swallowed. A second down at the same spot (distance 0) passes through.
                    if (tapTime - mLastTapTime < mDoubleTapTimeout && distance >= mTouchSlop) {
                        doubleTap = true;
                    }

                    // Every down is recorded, whether it was swallowed or not, so the next down is
                    // compared with this one.
                    mLastTapTime = tapTime;
                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getX();
                    float y = event.getY();

                    double distance = distance(x, y, mLastTouchX, mLastTouchY);

                    // Moving past the slop from the last down zeroes the tap time, so the next
                    // down is measured against time 0 and is not swallowed.
                    if (distance >= ViewConfiguration.get(getApplication()).getScaledTouchSlop()) {
                        mLastTapTime = 0;
                        mLastTouchX = 0;
                        mLastTouchY = 0;
                    }
                    break;
                }
            }
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                doubleTap = true;
            }
        }

        boolean interceptMove = false;
        // Because |= does not short-circuit, every interceptor sees every event even after one of
        // them has claimed it. HashSet iteration order is unspecified.
        for (TouchInterceptor interceptor : mTouchInterceptors) {
            interceptMove |= interceptor.intercept(event);
        }

        // A swallowed or intercepted event is reported as handled and never reaches
        // super.dispatchTouchEvent, so views never see it.
        if (doubleTap || interceptMove || super.dispatchTouchEvent(event)) {
            return true;
        }
        return false;
    }

    private double distance(Float x1, Float y1, Float x2, Float y2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{x1, y1, x2, y2}, this, patchRedirect, false, 22485);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // Euclidean distance: for (0,0) and (3,4) this is sqrt(9 + 16) = 5.
        float xLen = Math.abs(x2 - x1);
        float yLen = Math.abs(y2 - y1);
        double templ = xLen * xLen + yLen * yLen;
        return Math.sqrt(templ);
    }

    public int getTransitionType() {
        // 0 selects the slide-in-from-right enter pair and the slide-out-right exit pair in
        // ActivityTransition.
        return 0;
    }

    public void applyDensityCompat(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 22481).isSupported) {
            return;
        }
        // Scaling runs only in the main process, only when DensityCompat is enabled, and only if a
        // subclass overrides isDensityCompatEnabled to return true. The application's metrics are
        // changed as well.
        if (ToolUtils.isMainProcess(activity) && DensityCompat.isEnabled() && isDensityCompatEnabled()) {
            DensityCompat.setApplication(activity.getApplication());
            DensityCompat.setDensityCompat(activity, true);
        }
    }

    public boolean isDensityCompatEnabled() {
        return false;
    }

    /**
     * Receives each touch before normal dispatch; returning true consumes the event.
     */
    public interface TouchInterceptor {
        boolean intercept(MotionEvent event);
    }

    public abstract int getLayoutResId();
}
