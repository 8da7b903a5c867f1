/*
 * Base activity that lets the user close the screen by sliding it out. When content is set, the
 * subclass's createBackgroundView wraps it and this activity registers as its sliding listener; a
 * full slide-out posts finishTask, which closes the activity unless it is already finishing or an
 * interceptor objects. At creation the tracked activity is captured as host and its lifecycle is
 * watched: the host's stop is reported to it as slide completion, and its destruction drops the
 * host and turns sliding off. Each method first asks PatchProxy and skips its own body when the
 * result is supported.
 */
package com.evsaria.android.sp_module.utils.slide;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.evsaria.android.sp_module.shortplay.R;
import com.evsaria.android.sp_module.utils.base.BaseActivity;

/**
 * 滑动返回Activity
 */
public abstract class SlideActivity extends BaseActivity implements SlideContract.ActivityProvider, SlideContract.SlidingListener {

    /**
     * Passed to every PatchProxy.proxy call made by this class; the nested monitor and task
     * declare their own.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static, so one listener receives slide-finished and closed events from every SlideActivity
     * instance, each tagged with the subclass's simple name.
     */
    private static SlideListener listener;
    /**
     * Host activity captured in onCreate; getHostActivity clears it once the host is finishing,
     * and unregisterMonitor clears it unconditionally.
     */
    private Activity previousActivity;

    /**
     * 是否可以滑动返回
     */
    private boolean canSlide = true;
    /**
     * Set from canSlideRightOut in onPanelSlide; onPanelVisibilityChanged acts only while it is
     * true and resets it before reposting finishTask.
     */
    boolean panelFullyOpen = false;

    /**
     * Replaced on every setContentView call; onPanelSlide and onPreviousActivityDestroyed2
     * dereference it, so both need setContentView to have run first.
     */
    private SlideContract backgroundView;

    public interface SlideListener {
        /**
         * slide到末尾
         */
        void onSlideFinished(String activityName);

        /**
         * activity关闭
         */
        void onSlideClosed(String activityName);
    }

    /**
     * 滑动完成后是否拦截finish
     */
    FinishInterceptor finishInterceptor;

    /**
     * Consulted by finishTask after a full slide; returning true keeps the activity open.
     */
    public interface FinishInterceptor {
        boolean shouldIntercept();
    }

    protected boolean finishRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 22563).isSupported) {
            return;
        }
        // The tracker's activity is read before super.onCreate and becomes the host; only an
        // AbsActivity host gets lifeCycleMonitor, so other hosts never report stop or destroy
        // here.
        previousActivity = com.evsaria.android.uikit.base.slide.ActivityTracker.INSTANCE.getActivity();
        if (previousActivity instanceof AbsActivity) {
            ((AbsActivity) previousActivity).registerLifeCycleMonitor(lifeCycleMonitor);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, quickRedirect, false, 22566).isSupported) {
            return;
        }
        // Inflating with a null root ignores the layout root's layout_ attributes, and routing
        // through setContentView(View) keeps the wrapping in one place.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View content) {
        if (PatchProxy.proxy(new Object[]{content}, this, quickRedirect, false, 22576).isSupported) {
            return;
        }
        super.setContentView(wrapWithBackground(content));
    }

    @Override
    public void setContentView(View content, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{content, params}, this, quickRedirect, false, 22571).isSupported) {
            return;
        }
        // The caller's params apply to the wrapper returned by wrapWithBackground, not to the
        // original content, whenever wrapping happens.
        super.setContentView(wrapWithBackground(content), params);
    }

    /**
     * Builds a fresh background on every call. A null background throws; a background that cannot
     * slide, or a missing host, returns the content unwrapped, and the missing-host case also
     * turns sliding off. Otherwise the content goes inside the background, this activity listens
     * to it, and the combined view is what reaches the window.
     */
    private View wrapWithBackground(View content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, quickRedirect, false, 22573);
        if (result.isSupported) {
            return (View) result.result;
        }
        backgroundView = createBackgroundView();
        if (backgroundView == null) {
            throw new IllegalArgumentException("backgroundView cannot be null");
        }
        if (!backgroundView.canSlide()) {
            return content;
        }

        if (getHostActivity() == null) {
            backgroundView.setCanSlide(false);
            return content;
        }

        backgroundView.setContentView(content);
        backgroundView.addSlidingListener(this);
        return backgroundView.getCombinedView();
    }

    @Override
    public void onPanelSlide(View panel) {
        if (PatchProxy.proxy(new Object[]{panel}, this, quickRedirect, false, 22570).isSupported) {
            return;
        }
        // canSlideRightOut decides whether this slide counts as fully out; the combined view is
        // assumed to be a ViewGroup.
        panelFullyOpen = backgroundView.canSlideRightOut();

        if (panelFullyOpen) {
            ViewGroup view = (ViewGroup) backgroundView.getCombinedView();
            int childCount = view.getChildCount();
            // With e.g. 3 children, removeViews(1, 2) keeps only the child at index 0; with fewer
            // than 2 the view is left as is.
            if (childCount >= 2) {
                view.removeViews(1, childCount - 1);
            }
            // Posted rather than run inline, so the finish happens after this callback returns.
            handler.post(finishTask);
        }
    }

    @Override
    public void onPanelVisibilityChanged(View panel, boolean visible) {
        if (PatchProxy.proxy(new Object[]{panel, new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 22568).isSupported) {
            return;
        }
        if (!panelFullyOpen) {
            return;
        }

        // visible 为 false 时重新投递 finishTask，保证能关闭
        if (!visible) {
            panelFullyOpen = false;
            // Removing first keeps a single queued finishTask even if onPanelSlide already posted
            // one.
            handler.removeCallbacks(finishTask);
            handler.post(finishTask);
        }
    }

    /**
     * Close Activity the same way as onBackPressed, then apply the fade out transition.
     */
    public void closeActivity() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22572).isSupported) {
            return;
        }
        try {
            Window window = getWindow();
            // On API 21 and up, a window that has a return transition gets its return and exit
            // transitions set to null before the back press.
            if (window != null && Build.VERSION.SDK_INT >= 21 && window.getReturnTransition() != null) {
                getWindow().setReturnTransition(null);
                getWindow().setExitTransition(null);
            }

            // super.onBackPressed runs the parent's handling, so an onBackPressed override in a
            // subclass is not called here; any Throwable it raises is swallowed.
            super.onBackPressed();
        } catch (Throwable e) {
        }

        // Reached even when the back press threw.
        onOffsetChanged(0, R.anim.sp_uikit_fade_out_fast);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22574).isSupported) {
            return;
        }
        super.onDestroy();
        // Removes lifeCycleMonitor from the host and drops the reference, so this activity no
        // longer hears the host's stop or destroy.
        unregisterMonitor();
    }

    public void onSlideFinish() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22564).isSupported) {
            return;
        }
        // finishRequested is raised before closing, and the listener is told only after
        // closeActivity returns.
        finishRequested = true;
        closeActivity();
        if (listener != null) {
            listener.onSlideFinished(getClass().getSimpleName());
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22575).isSupported) {
            return;
        }
        super.finish();
        // Any call to finish reports onSlideClosed after the parent finish has run.
        if (listener != null) {
            listener.onSlideClosed(getClass().getSimpleName());
        }
    }

    @Override
    public Activity getHostActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22565);
        if (result.isSupported) {
            return (Activity) result.result;
        }

        // clear previousActivity if finished
        if (previousActivity != null && previousActivity.isFinishing()) {
            previousActivity = null;
        }

        return previousActivity;
    }

    /**
     * Runs when the host is destroyed. unregisterMonitor clears previousActivity, so the second
     * log prints null and the null check that follows turns sliding off on this activity and on
     * backgroundView.
     */
    void onPreviousActivityDestroyed2() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22577).isSupported) {
            return;
        }
        if (Logger.debug()) {
            StringBuilder builder = (new StringBuilder()).append("onPreviousActivityDestroyed(), previous activity destroy. Current activity = ").append(this.getLocalClassName()).append(" Previous activity = ");
            String previousName;
            if (this.previousActivity != null) {
                previousName = this.previousActivity.getLocalClassName();
            } else {
                previousName = "";
            }

            Logger.d("SlideActivity", builder.append(previousName).toString());
        }

        this.unregisterMonitor();
        if (Logger.debug()) {
            Logger.d("SlideActivity", (new StringBuilder()).append("try to find previous activity = ").append(this.previousActivity != null ? this.previousActivity.getLocalClassName() : "null").toString());
        }

        if (this.previousActivity == null) {
            this.canSlide = false;
            this.backgroundView.setCanSlide(false);
        }

    }

    /**
     * Runs when the host stops; a host implementing SlideContract.SlideCallback is told the slide
     * completed, while a finishing or missing host is skipped through getHostActivity.
     */
    void notifyPanelOpen() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22569).isSupported) {
            return;
        }

        Activity host = getHostActivity();
        if (host instanceof SlideContract.SlideCallback) {
            ((SlideContract.SlideCallback) host).onSlideComplete();
        }
    }

    private void unregisterMonitor() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22578).isSupported) {
            return;
        }

        // Only an AbsActivity host had the monitor registered, so only it is unregistered; the
        // reference is cleared either way.
        if (previousActivity instanceof AbsActivity) {
            ((AbsActivity) previousActivity).unregisterLifeCycleMonitor(lifeCycleMonitor);
        }
        previousActivity = null;
    }

    /**
     * Must return a non-null SlideContract, otherwise wrapWithBackground throws; it is called
     * again on every setContentView.
     */
    public abstract SlideContract createBackgroundView();

    /**
     * Built during construction, so it exists before onCreate registers it. Host onStop maps to
     * notifyPanelOpen and host onDestroy to onPreviousActivityDestroyed2.
     */
    private LifeCycleMonitor lifeCycleMonitor = new LifeCycleMonitor.Adapter() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onStop() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22560).isSupported) {
                return;
            }

            notifyPanelOpen();
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22561).isSupported) {
                return;
            }

            onPreviousActivityDestroyed2();
        }
    };

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity; finishTask is posted to it.
     */
    private Handler handler = new Handler();
    private Runnable finishTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22562).isSupported) {
                return;
            }

            if (Logger.debug()) {
                Logger.d("SlideActivity", "mFinishTask.run()   finish activity.");
            }

            // An activity that is already finishing is skipped, so repeated posts finish it once;
            // an interceptor returning true also leaves it open.
            if (isFinishing()) {
                return;
            }

            if (finishInterceptor != null && finishInterceptor.shouldIntercept()) {
                return;
            }
            onSlideFinish();
        }
    };
}
