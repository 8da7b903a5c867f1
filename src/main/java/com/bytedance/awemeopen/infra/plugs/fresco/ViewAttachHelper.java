/*
 * Tells a listener when a view enters or leaves its window's view tree. It relies on attach events
 * and also rechecks, before every draw, that the view's parent chain reaches the root view.
 * bindAttachListener creates a tracker that registers itself for attach-state changes and, while
 * attached, for pre-draw. Every event calls update, which notifies the listener only when the
 * computed state differs from the last one reported. The tracker is never returned to the caller
 * and stays registered on the view.
 */
package com.bytedance.awemeopen.infra.plugs.fresco;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public class ViewAttachHelper {
    public static void bindAttachListener(View view, View.OnAttachStateChangeListener listener) {
        AttachStateTracker.attach(view, listener);
    }

    private static class AttachStateTracker
            implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        private View view;
        private View.OnAttachStateChangeListener listener;
        private boolean reported;
        private boolean attached;

        private static void attach(View view, View.OnAttachStateChangeListener listener) {
            new AttachStateTracker(view, listener);
        }

        /**
         * Can call the listener before bindAttachListener returns, when the view is already in the
         * tree.
         */
        AttachStateTracker(View view, View.OnAttachStateChangeListener listener) {
            this.view = view;
            this.listener = listener;
            attached = isViewAttached(this.view);
            reported = false;
            if (attached) {
                this.view.getViewTreeObserver().addOnPreDrawListener(this);
            }
            this.view.addOnAttachStateChangeListener(this);
            update();
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // The attached flag ignores repeated attach or detach events, so the pre-draw listener
            // is added or removed once per change.
            if (attached) {
                return;
            }
            attached = true;
            view.getViewTreeObserver().addOnPreDrawListener(this);
            update();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (!attached) {
                return;
            }
            attached = false;
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            update();
        }

        @Override
        public boolean onPreDraw() {
            // Returning true lets the draw go ahead, since this is only a state check.
            update();
            return true;
        }

        private void update() {
            boolean wasReported = reported;
            // reported changes before the listener runs, so a listener that triggers another
            // update does not get the same event twice.
            reported = isInWindowTree();
            if (wasReported != reported) {
                if (reported) {
                    listener.onViewAttachedToWindow(view);
                } else {
                    listener.onViewDetachedFromWindow(view);
                }
            }
        }

        /**
         * Climbs getParent while the parent is a View and compares the topmost view with
         * getRootView. A view that is not attached is never counted as in the tree.
         */
        private boolean isInWindowTree() {
            if (attached) {
                View parent = view;
                while (true) {
                    ViewParent grandParent = parent.getParent();
                    if (!(grandParent instanceof View)) {
                        break;
                    }
                    parent = (View) grandParent;
                }

                return parent == view.getRootView();
            } else {
                return false;
            }
        }

        /**
         * Below KitKat, a non-null window token counts as attached.
         */
        private boolean isViewAttached(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return view.isAttachedToWindow();
            }

            return view.getWindowToken() != null;
        }
    }
}
