package com.ss.android.article.base.ui.multidigg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen overlay of an Activity (made by MultiDiggFactory) that shows the multi-like bursts:
 * icons flying out of the like button (MultiDiggSplashView) and the running count
 * (MultiDiggNumberView).
 *
 * A like button hands its touches to {@link #onTouch}. The first tap on an item not yet liked is
 * a plain like (performDiggClick of the button when it is an IMultiDiggClickView). Further taps
 * within the change interval, or holding the button down, add bursts: the count goes up by one
 * each time and the button is told through showDiggAnimation(count).
 */
public class MultiDiggView extends FrameLayout {
    private final MultiDiggResourceManager mResManager;
    private final MultiDiggSplashView mSplashView;
    private final MultiDiggNumberView mNumberView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int[] mTmpLocation = new int[2];

    private View mTarget;
    private int mCount;
    private long mLastBurstTime;
    private boolean mLongPressing;
    private boolean mHasDigg;
    private float mTouchX;
    private float mTouchY;

    private final Runnable mHideNumber = new Runnable() {
        @Override
        public void run() {
            mNumberView.hideAnimation();
            mCount = 0;
        }
    };

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mTarget == null) {
                return;
            }
            if (!mLongPressing && !mHasDigg) {
                mCount = 0;
                performDigg(mTarget);
            }
            mLongPressing = true;
            burst();
            mHandler.postDelayed(this, MultiDiggConfigHelper.getInstance().getChangeInterval() / 2);
        }
    };

    public MultiDiggView(Context context) {
        super(context);
        setClickable(false);
        setFocusable(false);
        // the helper's resource containers must be set up before any lookup
        MultiDiggConfigHelper.getInstance().init(context);
        mResManager = new MultiDiggResourceManager();
        mSplashView = new MultiDiggSplashView(context);
        mSplashView.setLikeResourceManager(mResManager);
        mNumberView = new MultiDiggNumberView(context);
        mNumberView.setMultiResourceManager(mResManager);
        addView(mSplashView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mNumberView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setResourceGroup(String group) {
        mSplashView.setResourceGroup(group);
        mNumberView.setResourceGroup(group);
    }

    /** The number of likes in the current streak (0 when none is showing). */
    public int getCount() {
        return mCount;
    }

    /**
     * Handles one touch event of a like button. Returns true when the event is used.
     *
     * @param view    the like button
     * @param hasDigg whether the item is already liked
     */
    public boolean onTouch(View view, boolean hasDigg, MotionEvent event) {
        if (view == null || event == null || !MultiDiggConfigHelper.getInstance().isMultiDiggEnable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTarget = view;
                mLongPressing = false;
                mHasDigg = hasDigg;
                mTouchX = event.getX();
                mTouchY = event.getY();
                mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPress);
                if (!mLongPressing) {
                    long now = SystemClock.uptimeMillis();
                    boolean inStreak = mCount > 0
                            && now - mLastBurstTime <= MultiDiggConfigHelper.getInstance().getChangeInterval();
                    if (hasDigg && inStreak) {
                        burst();
                    } else if (!hasDigg) {
                        mCount = 0;
                        performDigg(view);
                        burst();
                    } else {
                        // a single tap on a liked item takes the like back
                        performDigg(view);
                    }
                }
                mLongPressing = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPress);
                mLongPressing = false;
                return true;
            default:
                return false;
        }
    }

    private void performDigg(View view) {
        if (view instanceof IMultiDiggClickView) {
            ((IMultiDiggClickView) view).performDiggClick();
        }
    }

    private void burst() {
        View target = mTarget;
        if (target == null) {
            return;
        }
        mCount++;
        mLastBurstTime = SystemClock.uptimeMillis();
        target.getLocationOnScreen(mTmpLocation);
        int x = mTmpLocation[0] + (int) mTouchX;
        int y = mTmpLocation[1] + (int) mTouchY;
        getLocationOnScreen(mTmpLocation);
        x -= mTmpLocation[0];
        y -= mTmpLocation[1];
        mSplashView.setTargetOffset(x, y);
        mSplashView.setNumber(mCount);
        mNumberView.setTargetOffset(x, y);
        mNumberView.setNumber(mCount);
        MultiDiggConfigHelper.getInstance().playSound(mCount);
        if (MultiDiggConfigHelper.getInstance().isMultiDiggHaptic()) {
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        if (target instanceof IMultiDiggClickView) {
            ((IMultiDiggClickView) target).showDiggAnimation(mCount);
        }
        mHandler.removeCallbacks(mHideNumber);
        mHandler.postDelayed(mHideNumber, MultiDiggConfigHelper.getInstance().getChangeInterval() * 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        mTarget = null;
    }
}
