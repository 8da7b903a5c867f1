/*
 * A no-title dialog that keeps its own cancelable and touch-outside flags and checks them in
 * cancel, which back presses also go through. When dismissAnimator is set, dismiss and cancel run
 * it; a call made while it is running does nothing. Otherwise a listener hides animatedView and
 * finishes the base dismiss or cancel when the animation ends or is cancelled. Detaching from the
 * window removes the listeners, cancels the animator and clears it. On Android P or later the
 * window is kept out of the display cutout area.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.awemeopen.infra.base.log.AoLog;

public class LiveBottomSheetDialog extends AppCompatDialog {

    /**
     * Mirrors the base dialog's cancelable flag so that cancel can read it.
     */
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    //TODO 设置具体的动画
    private @Nullable
    Animator dismissAnimator = null;
    private View animatedView = null;
    /**
     * True once the touch-outside value has been set directly or read from the theme, so the theme
     * is read at most once.
     */
    private boolean canceledOnTouchOutsideResolved;


    public LiveBottomSheetDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Requested in the constructor because window features must be requested before content is
        // set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AoLog.debug("LiveBottomSheetDialog", "#onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (cancelable != flag) {
            cancelable = flag;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on touch-outside canceling also makes the dialog cancelable, which keeps this
        // mirror in step with the base dialog.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        canceledOnTouchOutsideResolved = true;
    }


    /**
     * Without a direct setting, reads windowCloseOnTouchOutside from the dialog's theme and uses
     * true if it is absent; before Honeycomb the value is simply true. The result is cached.
     */
    boolean resolveCanceledOnTouchOutside() {
        if (!canceledOnTouchOutsideResolved) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                canceledOnTouchOutside = true;
            } else {
                TypedArray a = getContext().obtainStyledAttributes(
                        new int[]{android.R.attr.windowCloseOnTouchOutside});
                canceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }
            canceledOnTouchOutsideResolved = true;
        }
        return canceledOnTouchOutside;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        if (dismissAnimator != null) {
            if (dismissAnimator.isRunning()) {
                // A second dismiss while the animation runs is ignored.
                return;
            } else {
                dismissAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animatedView != null) {
                            animatedView.setVisibility(View.GONE);
                        }
                        // The base dismiss is reached through the outer class's super, which
                        // bypasses this override so the animator is not started again.
                        LiveBottomSheetDialog.super.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animatedView != null) {
                            animatedView.setVisibility(View.GONE);
                        }
                        LiveBottomSheetDialog.super.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                dismissAnimator.start();
            }
        } else {
            super.dismiss();
        }
    }

    @Override
    public void cancel() {
        // Cancel needs touch-outside canceling as well as cancelable, so a dialog with
        // touch-outside canceling off also ignores back presses.
        if (!cancelable || !isShowing() || !resolveCanceledOnTouchOutside()) {
            return;
        }

        if (dismissAnimator != null) {
            if (dismissAnimator.isRunning()) {
                return;
            } else {
                dismissAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animatedView != null) {
                            animatedView.setVisibility(View.GONE);
                        }
                        LiveBottomSheetDialog.super.cancel();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animatedView != null) {
                            animatedView.setVisibility(View.GONE);
                        }
                        LiveBottomSheetDialog.super.cancel();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                dismissAnimator.start();
            }
        } else {
            super.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through cancel so back presses follow the same flags and animation as other
        // cancels.
        cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dismissAnimator != null) {
            // Listeners are removed before the cancel so that the animator's cancel callback
            // cannot dismiss or cancel a detached dialog.
            dismissAnimator.removeAllListeners();
            dismissAnimator.cancel();
            dismissAnimator = null;
        }
    }
}
