/*
 * View holder for a footer whose spacer views and LoadingMoreView line follow a horizontal offset.
 * setMoveOffset widens the left and right spacers by fractions of the offset and scrolls a target
 * view by their combined width. animateCollapse shrinks all three spacers to zero over 300 ms
 * while scrolling the target in step, and reset zeroes the spacers at once. The spacer widths,
 * held in their LinearLayout params, are the state these methods share. pulse scales the tips text
 * and plays haptic feedback.
 */
package com.bytedance.awemeopen.apps.framework.card.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.apps.framework.R;

public class EmptyFootViewHolder extends RecyclerView.ViewHolder {
    private LoadingMoreView loadingView;
    private TextView tipsView;
    private View leftAnimView;
    private View rightAnimView;
    private View middleAnimView;


    /**
     * The layout must contain the more and tips views, because later methods use them without null
     * checks.
     */
    public EmptyFootViewHolder(View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.more);
        tipsView = itemView.findViewById(R.id.tips);
        leftAnimView = itemView.findViewById(R.id.anim_view_left);
        rightAnimView = itemView.findViewById(R.id.anim_view_right);
        middleAnimView = itemView.findViewById(R.id.anim_view_middle);
        itemView.setVisibility(View.VISIBLE);
    }

    public void animateCollapse(View targetView) {
        if (rightAnimView != null) {
            tipsView.setText(rightAnimView.getResources().getString(R.string.aos_video_card_left_move_tips));
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightAnimView.getLayoutParams();
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftAnimView.getLayoutParams();
            LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleAnimView.getLayoutParams();
            // These start widths are written back into the params on every frame. Without that,
            // the shrink would compound: 100 becomes 50 at fraction 0.5, then 20 instead of 40 at
            // fraction 0.6.
            final int startRight = rightParams.width;
            final int startLeft = leftParams.width;
            final int startMiddle = middleParams.width;
            // The animated value runs from the right spacer's starting width down to 0 and is
            // passed to LoadingMoreView as the move distance, so the line straightens as the
            // spacers close.
            ValueAnimator animator = ValueAnimator.ofFloat(rightParams.width, 0);
            animator.addUpdateListener(animation -> {
                rightParams.width = startRight;
                leftParams.width = startLeft;
                middleParams.width = startMiddle;
                applyAnimationFrame(rightParams, leftParams, middleParams, targetView, animation);
            });
            // With accelerating interpolation the spacers close slowly at first and fastest near
            // the end of the 300 ms.
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

    private void applyAnimationFrame(LinearLayout.LayoutParams rightParams, LinearLayout.LayoutParams leftParams, LinearLayout.LayoutParams middleParams, View mRecyclerView, ValueAnimator animation) {
        float progressRate = animation.getAnimatedFraction();
        float moveSpace = (float) animation.getAnimatedValue();
        loadingView.setMoveSpace(moveSpace);
        int totalOffset = 0;
        // Each frame scales the width as it was when the collapse started, so widths follow the
        // fraction. For example, 100 at fraction 0.5 becomes 50, then 40 at 0.6, and all
        // reach 0 at fraction 1.
        rightParams.width = (int) (rightParams.width * (1 - progressRate));
        // totalOffset sums the shrunk widths so the target's scroll matches the spacers. Starting
        // widths 100, 50 and 20 at fraction 0.5 give 50 + 25 + 10 = 85.
        totalOffset += rightParams.width;
        leftParams.width = (int) (leftParams.width * (1 - progressRate));
        totalOffset += leftParams.width;
        middleParams.width = (int) (middleParams.width * (1 - progressRate));
        totalOffset += middleParams.width;
        rightAnimView.setLayoutParams(rightParams);
        leftAnimView.setLayoutParams(leftParams);
        middleAnimView.setLayoutParams(middleParams);
        if (mRecyclerView != null) {
            mRecyclerView.scrollTo(totalOffset, mRecyclerView.getScrollY());
        }
    }


    /**
     * Snaps back at once: it restores the default tips text, straightens the line, sets the left
     * and right spacers to 0 and scrolls the target back to x = 0. The middle spacer's width is
     * not changed here.
     */
    public void reset(View targetView) {
        tipsView.setText(tipsView.getResources().getString(R.string.aos_video_card_left_move_tips));
        loadingView.resetMove();
        if (leftAnimView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftAnimView.getLayoutParams();
            layoutParams.width = 0;
            leftAnimView.setLayoutParams(layoutParams);
        }
        if (rightAnimView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightAnimView.getLayoutParams();
            layoutParams.width = 0;
            rightAnimView.setLayoutParams(layoutParams);
        }
        //恢复距离
        if (targetView != null) {
            targetView.scrollTo(0, targetView.getScrollY());
        }
    }

    /**
     * Maps an offset of either sign to spacer widths: the left spacer gets one eighth of its
     * magnitude and the right spacer one quarter, and the target scrolls by their sum. An offset
     * of -400 gives left 50, right 100 and a scroll of 150.
     */
    private void updateWidthsByOffset(int offset, View targetView) {
        int absOffset = Math.abs(offset);
        int totalOffset = 0;

        if (leftAnimView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftAnimView.getLayoutParams();
            // The int cast truncates, so offsets below 8 px leave the left spacer at 0.
            layoutParams.width = (int) (absOffset / 8f);
            totalOffset += layoutParams.width;
            leftAnimView.setLayoutParams(layoutParams);
        }
        if (rightAnimView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightAnimView.getLayoutParams();
            layoutParams.width = (int) (absOffset / 4f);
            totalOffset += layoutParams.width;
            rightAnimView.setLayoutParams(layoutParams);
        }

        if (targetView != null) {
            targetView.scrollTo(totalOffset, targetView.getScrollY());
        }
    }

    /**
     * LoadingMoreView receives the raw offset, capped by its own maximum, while the spacers
     * receive the scaled widths.
     */
    public void setMoveOffset(int offset, View targetView) {
        loadingView.setMoveSpace(offset);
        updateWidthsByOffset(offset, targetView);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * 轻量级交互反馈
     */
    @SuppressLint("MissingPermission")
    public void pulse() {
        // The tips text grows 5% over 200 ms, then shrinks back over another 200 ms.
        final long durationMillis = 200;
        final float startValue = 1.0F;
        final float endValue = 1.05F;
        playScalePulse(tipsView, durationMillis, startValue, endValue);
        // FLAG_IGNORE_GLOBAL_SETTING plays the long-press feedback even when the system haptic
        // setting is off.
        tipsView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    private void playScalePulse(final View target, final long durationMillis, final float startValue, final float endValue) {
        if (tipsView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXOA1 = ObjectAnimator.ofFloat(target, "scaleX", new float[]{startValue, endValue});
        scaleXOA1.setDuration(durationMillis);
        ObjectAnimator scaleYOA1 = ObjectAnimator.ofFloat(target, "scaleY", new float[]{startValue, endValue});
        scaleYOA1.setDuration(durationMillis);
        ObjectAnimator scaleXOA2 = ObjectAnimator.ofFloat(target, "scaleX", new float[]{endValue, startValue});
        scaleXOA2.setDuration(durationMillis);
        ObjectAnimator scaleYOA2 = ObjectAnimator.ofFloat(target, "scaleY", new float[]{endValue, startValue});
        scaleYOA2.setDuration(durationMillis);

        // The X and Y scales run together in each half, and the grow pair ends before the shrink
        // pair starts, giving a 400 ms pulse.
        animatorSet.play(scaleXOA1).with(scaleYOA1);
        animatorSet.play(scaleXOA2).with(scaleYOA2);
        animatorSet.play(scaleXOA1).before(scaleXOA2);

        animatorSet.start();
    }
}
