/*
 * Base activity that lets the user drag the page away to finish it, showing the activity below.
 * Every setContentView overload routes the layout through installSlideDecor. That method places
 * the layout inside the ISlideView a subclass supplies, as long as sliding is allowed and a
 * previous activity exists. The previous activity is taken from ActivityTracker in onCreate, and a
 * lifecycle monitor watches its stop and destroy events. When the slide view reports that the
 * panel went far enough, a finish task is posted to the handler; an interceptor can veto it, and a
 * static listener is told about it.
 */
package com.evsaria.android.uikit.base.slide;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.ss.android.girls.uikit.base.ISlideView;
import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.slide.ActivityTracker;
import com.evsaria.android.utils.log.Logger;

public abstract class SlideActivity extends BaseActivity implements ISlideView.ISlideViewProvider,
        ISlideView.SlidingListener {

    private static final String TAG = "SlideActivity";

    /**
     * Static, so every SlideActivity shares one listener and it outlives each of them.
     */
    private static SlideFinishListener sFinishListener;

    private ISlideView mSlideView;

    private boolean mNeedFindActivityFlag = true;

    /**
     * Set in onPanelSlide when the slide view says the page should finish, and cleared by
     * continueSettling once it posts the finish task again.
     */
    boolean mNeedFinishActivityFlag = false;

    protected boolean mIsFinishBySlide = false;

    private Activity mPreviousActivity;

    /**
     * Registered on the previous activity so that its stop and destroy reach this activity;
     * release unregisters it.
     */
    private LifeCycleMonitor mActivityLifecycleCallbacks = new LifeCycleMonitor.Adapter() {

        @Override
        public void onDestroy() {
            onPreviousActivityDestroyed();
        }

        @Override
        public void onStop() {
            onPreviousActivityStop();
        }
    };

    /**
     * Bound to the looper of the thread that constructs the activity; posting to it runs the
     * finish after the slide callback has returned.
     */
    private Handler mHandler = new Handler();

    private Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            if (Logger.debug()) {
                Logger.d(TAG, "mFinishTask.run()   finish activity.");
            }
            if (isFinishing()) { //防止重复finish
                return;
            }
            // An interceptor that returns true cancels this finish, and the task does not post
            // itself again.
            if (mOnSlideFinishListener != null && mOnSlideFinishListener.interceptSlideFinish()) {
                return;
            }
            onSlideFinish();
        }
    };
    SlideFinishInterceptor mOnSlideFinishListener;

    public static void setFinishListener(SlideFinishListener listener) {
        sFinishListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs; only an AbsActivity can be watched, any other previous
        // activity is kept without lifecycle events.
        mPreviousActivity = ActivityTracker.INSTANCE.getActivity();
        if (mPreviousActivity instanceof AbsActivity) {
            ((AbsActivity) mPreviousActivity).registerLifeCycleMonitor(mActivityLifecycleCallbacks);
        }
        super.onCreate(savedInstanceState);
    }

    public abstract ISlideView getSlideView();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout is inflated without a parent and then wrapped like any other view.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(installSlideDecor(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(installSlideDecor(view), params);
    }

    /**
     * Throws when a subclass returns no slide view. The raw root is returned when sliding is
     * already off, or when no live previous activity exists, and in that case sliding is also
     * switched off. Otherwise the root goes into the slide view and the combined view is installed
     * instead.
     */
    private View installSlideDecor(View activityRoot) {
        mSlideView = getSlideView();
        if (mSlideView == null) {
            throw new IllegalArgumentException("backgroundView cannot be null");
        }
        if (!mSlideView.canSlide()) {
            return activityRoot;
        }
        if (getPreviousPreviewActivity() == null) {
            mSlideView.setCanSlide(false);
            return activityRoot;
        }
        mSlideView.addContentView(activityRoot);
        mSlideView.addSlidingListener(this);
        return mSlideView.getCombinedView();
    }

    @Override
    public void onPanelSlide(View panel) {
        // Example: with three children, removeViews(1, 2) leaves only the first child of the
        // combined view before the finish is posted.
        mNeedFinishActivityFlag = mSlideView.shouldFinish();
        if (mNeedFinishActivityFlag) {
            ViewGroup combinedView = (ViewGroup) mSlideView.getCombinedView();
            int count = combinedView.getChildCount();
            if (count >= 2) {
                combinedView.removeViews(1, count - 1);
            }
            mHandler.post(mFinishTask);
        }
    }

    @Override
    public void continueSettling(View panel, boolean notUse) {
        // Acts only while a finish is pending and notUse is false; removing the earlier post first
        // keeps just one finish queued, and clearing the flag makes later calls return early.
        if (!mNeedFinishActivityFlag) {
            return;
        }
        if (notUse) {
            return;
        }
        mNeedFinishActivityFlag = false;
        mHandler.removeCallbacks(mFinishTask);
        mHandler.post(mFinishTask);
    }

    public void finishWithoutTransition() {
        try {
            Window w = getWindow();
            // 清除返回与退出的转场动画
            if (w != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (w.getReturnTransition() != null) {
                    w.setReturnTransition(null);
                    w.setExitTransition(null);
                }
            }
            // Any exception from the back press is swallowed, so the exit animation below is still
            // requested.
            super.onBackPressed();
        } catch (Throwable t) {
        }
        superOverridePendingTransition(0, R.anim.uikit_fade_out_fast);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the previous activity so that it keeps no callback into this destroyed
        // one.
        release();
    }

    public void onSlideFinish() {
        // Set before finishing, so code that runs during the finish can tell a slide from other
        // exits.
        mIsFinishBySlide = true;
        finishWithoutTransition();

        if (sFinishListener != null) {
            sFinishListener.onSlideFinished(getClass().getSimpleName());
        }
    }

    @Override
    public void finish() {
        // Every finish, by slide or not, is reported with the simple class name.
        super.finish();
        if (sFinishListener != null) {
            sFinishListener.onActivityFinished(getClass().getSimpleName());
        }
    }

    public interface SlideFinishListener {
        void onSlideFinished(String activityName);

        void onActivityFinished(String activityName);
    }

    public interface SlideFinishInterceptor {
        boolean interceptSlideFinish();
    }

    public void setOnSlideFinishListener(SlideFinishInterceptor listener) {
        mOnSlideFinishListener = listener;
    }

    @Override
    public Activity getPreviousPreviewActivity() {
        // A finishing previous activity is dropped for good, so this returns null from then on.
        if (mPreviousActivity != null && mPreviousActivity.isFinishing()) {
            mPreviousActivity = null;
        }
        return mPreviousActivity;
    }

    void onPreviousActivityDestroyed() {
        if (Logger.debug()) {
            Logger.d(TAG, "onPreviousActivityDestroyed(), previous activity destroy. Current activity = "
                    + getLocalClassName() + " Previous activity = "
                    + (mPreviousActivity != null ? mPreviousActivity.getLocalClassName() : ""));
        }
        // release always clears mPreviousActivity, so the check below always holds and sliding is
        // switched off once the previous activity is destroyed.
        release();
        if (Logger.debug()) {
            Logger.d(TAG, "try to find previous activity = "
                    + (mPreviousActivity != null ? mPreviousActivity.getLocalClassName() : "null"));
        }
        if (mPreviousActivity == null) {
            mNeedFindActivityFlag = false;
            mSlideView.setCanSlide(false);
        }
    }

    void onPreviousActivityStop() {
        Activity previousActivity = getPreviousPreviewActivity();
        // Forwards the stop only when the previous activity implements SurfacePageListener and is
        // not finishing.
        if (previousActivity instanceof ISlideView.SurfacePageListener) {
            ((ISlideView.SurfacePageListener) previousActivity).onSurfacePageStop();
        }
    }

    private void release() {
        if (mPreviousActivity instanceof AbsActivity) {
            ((AbsActivity) mPreviousActivity).unregisterLifeCycleMonitor(mActivityLifecycleCallbacks);
        }
        mPreviousActivity = null;
    }

    public void setCanSlide(boolean enable) {
        // Before a content view is set there is no slide view, so the call does nothing.
        if (mSlideView != null) {
            mSlideView.setCanSlide(enable);
        }
    }

}
