/*
 * Collects target transform values (rotation, scale, translation) through chained setters and
 * applies them to a video view's gesture view, either as one animated set or at once. Setters only
 * store values. addOtherView and resizeWithAnimation read those values when called and turn each
 * into an ObjectAnimator in the shared animatorList, which resizeWithAnimation then plays together
 * with one duration, interpolator and optional listener. resizeWithoutAnimation skips the list and
 * calls the view's own rotate, scale and translate methods. The showAnimation flag is only stored
 * and reported back, so callers can pick between the two paths.
 */
package com.ss.android.videoshop.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ss.android.videoshop.mediaview.IGestureVideoView;

import java.util.ArrayList;

public class VideoViewAnimator {

    /**
     * Animators that resizeWithAnimation plays together, filled by addOtherAnimator, addOtherView
     * and buildVideoViewAnimation.
     */
    private ArrayList<Animator> animatorList;

    /**
     * Targets default to the identity transform, so any property that is not set animates back to
     * scale 1, zero rotation or zero translation.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float translationX = 0;
    private float translationY = 0;
    private float rotation = 0;
    private float rotationX = 0;
    private float rotationY = 0;
    /**
     * Milliseconds for the whole set.
     */
    private int duration = 500;
    private Animator.AnimatorListener animatorListener = null;
    private boolean showAnimation;

    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public VideoViewAnimator(boolean showAnimation) {
        animatorList = new ArrayList<>();
        this.showAnimation = showAnimation;
    }

    /**
     * Lets a caller run an extra animator in step with the video view, and it takes the set's
     * duration and interpolator.
     */
    public void addOtherAnimator(Animator animator) {
        animatorList.add(animator);
    }

    /**
     * Reads the current target fields now, so setters must be called before this for the other
     * view to follow the same values.
     */
    public void addOtherView(View otherView) {
        animatorList.add(ObjectAnimator.ofFloat(otherView, "rotation", rotation));
        animatorList.add(ObjectAnimator.ofFloat(otherView, "rotationX", rotationX));
        animatorList.add(ObjectAnimator.ofFloat(otherView, "rotationY", rotationY));
        animatorList.add(ObjectAnimator.ofFloat(otherView, "scaleX", scaleX));
        animatorList.add(ObjectAnimator.ofFloat(otherView, "scaleY", scaleY));
        animatorList.add(ObjectAnimator.ofFloat(otherView, "translationX", translationX));
        animatorList.add(ObjectAnimator.ofFloat(otherView, "translationY", translationY));
    }

    /**
     * Each single-value ofFloat animates from the property's value at start to the target, e.g.
     * setScaleX(2f) grows scaleX from 1 to 2 over 500 ms.
     */
    private void buildVideoViewAnimation(IGestureVideoView videoView) {
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "rotation", rotation));
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "rotationX", rotationX));
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "rotationY", rotationY));
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "scaleX", scaleX));
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "scaleY", scaleY));
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "translationX", translationX));
        animatorList.add(ObjectAnimator.ofFloat(videoView.getGestureView(), "translationY", translationY));
    }

    public boolean isShowAnimation() { return showAnimation;}

    public void resizeWithAnimation(IGestureVideoView videoView) {
        buildVideoViewAnimation(videoView);
        // Any exception while building or starting the set is dropped without rethrowing.
        try {
            AnimatorSet set = new AnimatorSet();
            if (animatorListener != null)
                set.addListener(animatorListener);
            set.playTogether(animatorList);
            set.setDuration(duration).setInterpolator(interpolator);
            set.start();
        } catch (Exception ignored) { }
    }

    public void resizeWithoutAnimation(IGestureVideoView videoView) {
        videoView.rotate(rotation, rotationX, rotationY);
        videoView.scale(scaleX, scaleY, false);
        videoView.translate(translationX, translationY);
    }

    public VideoViewAnimator setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
        return this;
    }

    public VideoViewAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public VideoViewAnimator setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public VideoViewAnimator setRotationX(float rotationX) {
        this.rotationX = rotationX;
        return this;
    }

    public VideoViewAnimator setRotationY(float rotationY) {
        this.rotationY = rotationY;
        return this;
    }

    public VideoViewAnimator setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public VideoViewAnimator setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public VideoViewAnimator setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public VideoViewAnimator setTranslationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    public VideoViewAnimator setTranslationY(float translationY) {
        this.translationY = translationY;
        return this;
    }
}
