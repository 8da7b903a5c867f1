/*
 * Contract for a view that performs a digg click and shows its animation.
 */
package com.ss.android.article.base.ui.multidigg;

public interface IMultiDiggClickView {
    void performDiggClick();
    void showDiggAnimation(int gestureType);
}
