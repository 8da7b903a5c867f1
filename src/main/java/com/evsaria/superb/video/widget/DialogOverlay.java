/*
 * A base for overlays that are added to and removed from a host ViewGroup instead of being shown
 * as windows. Subclasses supply a layout id and an initViews hook: inflateContent builds a
 * full-size RelativeLayout root in the container, inflates the layout into it and then calls
 * initViews, so findViewById lookups work from initViews onward. The showing flag guards show,
 * hide and their fading versions so repeated calls are ignored. A tap on the root outside any
 * clickable child starts a fading hide.
 */
package com.evsaria.superb.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.superb.video.R;

public abstract class DialogOverlay {
    public static ChangeQuickRedirect patchRedirect;

    protected Context context;
    private ViewGroup container;
    private RelativeLayout rootLayout;
    /**
     * True between a show call and the next hide call; it flips at the start of a hide, before any
     * fade has finished.
     */
    private boolean showing;

    public DialogOverlay(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    private int getDialogRootId() {
        return R.id.dialog_root;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Searches only inside the current root, so it returns null before the first show; the result
     * is cast unchecked to the caller's type, so a wrong type fails where the caller assigns it.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 37486);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }

        if (rootLayout != null) {
            return (T) rootLayout.findViewById(id);
        }
        return null;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37483).isSupported) {
            return;
        }
        // A second show while showing does nothing, so no extra root is stacked in the container.
        if (showing) return;
        inflateContent();
        showing = true;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37489).isSupported) {
            return;
        }
        if (!showing) return;
        showing = false;
        removeRootView();
    }

    public void showWithFade() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37492).isSupported) {
            return;
        }
        if (showing) return;
        inflateContent();
        showing = true;
        // The new root fades in from transparent over 150 ms; it is already in the container and
        // receives touches during the fade.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.start();
    }

    public void hideWithFade() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37490).isSupported) {
            return;
        }
        if (!showing) return;
        showing = false;
        // The root is captured here because a later show may replace rootLayout before this 150 ms
        // fade ends.
        final RelativeLayout fadingRoot = rootLayout;
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1f, 0f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 37481).isSupported) {
                    return;
                }
                // If no new show has replaced the root, the normal removal runs; otherwise only
                // the faded old root is removed. For example, hideWithFade followed by
                // showWithFade within 150 ms leaves two roots, and only the first is taken out.
                if (fadingRoot == rootLayout) {
                    removeRootView();
                } else if (fadingRoot.getParent() == container) {
                    container.removeView(fadingRoot);
                }
            }
        });
        alphaAnimator.start();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Each call builds and adds a new root without checking the showing flag; show and
     * showWithFade add that guard.
     */
    public void inflateContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37484).isSupported) {
            return;
        }
        rootLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(rootLayout, params);
        LayoutInflater.from(context).inflate(getLayoutId(), rootLayout);
        // Taps on the root itself, outside any clickable child, fade the overlay out; this is why
        // alignToEnd and centerInParent make the dialog body clickable.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 37482).isSupported) {
                    return;
                }
                hideWithFade();
            }
        });
        initViews();
    }

    public void alignToEnd() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37487).isSupported) {
            return;
        }
        // Does nothing if the layout has no dialog_root view or its params are not RelativeLayout
        // params; rules add to the ones already set, so calling both align methods leaves both
        // rules in place.
        View dialogRootView = findViewById(getDialogRootId());
        if (dialogRootView != null && dialogRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Making the body clickable keeps taps on it from reaching the root's hide listener.
            dialogRootView.setClickable(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogRootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            dialogRootView.setLayoutParams(params);
        }
    }

    public void centerInParent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37485).isSupported) {
            return;
        }
        View dialogRootView = findViewById(getDialogRootId());
        if (dialogRootView != null && dialogRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            dialogRootView.setClickable(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogRootView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            dialogRootView.setLayoutParams(params);
        }
    }

    private void removeRootView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37488).isSupported) {
            return;
        }
        // Removal happens only while the root is still a child of this container, so repeated
        // calls, or a root that is already gone, are ignored.
        if (container != null && rootLayout != null && rootLayout.getParent() == container) {
            container.removeView(rootLayout);
        }
    }
}
