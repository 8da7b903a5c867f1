package com.evsaria.android.superb.m_ad.interfaces;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Exposes read-only animation state; implementers supply the ValueAnimator and the flags.
 * (A Java interface, so Kotlin implementers override isShown()/getAnimator()... while Kotlin callers
 * read them either as functions or as properties, as both are written across the ad code.)
 */
public interface AdAnimatedView {
    int getAnimationDuration();

    ValueAnimator getAnimator();

    boolean isExpanded();

    boolean isAnimating();

    boolean isShown();

    View getContentView();
}
