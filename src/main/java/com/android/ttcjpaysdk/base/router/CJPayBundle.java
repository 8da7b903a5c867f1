/*
 * Collects a route's launch parameters and transition animation through chained setters that each
 * return the same object, then hands itself to the router singleton. The router attaches the
 * Bundle as Intent extras for an Activity target or as arguments for a Fragment target.
 */
package com.android.ttcjpaysdk.base.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;

import java.io.Serializable;

/**
 * 实现通过流式API传递参数
 */
public final class CJPayBundle {
    private Bundle bundle;
    /**
     * Zero in both animation fields means the router applies no transition override.
     */
    public int enterAnim = 0;
    public int exitAnim = 0;

    public CJPayBundle() {
        bundle = new Bundle();
    }

    Bundle getBundle() {
        return bundle;
    }

    public Object navigation(Context context) {
        // A requestCode of -1 makes the router use startActivity rather than
        // startActivityForResult.
        return CJPayRouterAPI.getInstance().navigation(context, this, -1);
    }

    public Object navigation(Context context, int requestCode) {
        return CJPayRouterAPI.getInstance().navigation(context, this, requestCode);
    }

    public CJPayBundle withString(@NonNull String key, @Nullable String value) {
        bundle.putString(key, value);
        return this;
    }

    public CJPayBundle withBoolean(@NonNull String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public CJPayBundle withInt(@NonNull String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public CJPayBundle withLong(@NonNull String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public CJPayBundle withSerializable(@NonNull String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public CJPayBundle withParcelable(@NonNull String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public CJPayBundle withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Type 1 picks the add/remove animation pair and type 3 the fade pair, each array read as
     * enter then exit; any other value leaves the current animations unchanged.
     */
    public CJPayBundle withAnimationType(int animType) {
        if (1 == animType) {
            int[] animArray = CJPayActivityUtils.getAddOrRemoveAnimRes();
            enterAnim = animArray[0];
            exitAnim = animArray[1];
        } else if (3 == animType) {
            int[] animArray = CJPayActivityUtils.getFadeInOrOutAnimRes();
            enterAnim = animArray[0];
            exitAnim = animArray[1];
        }
        return this;
    }

    /**
     * Drops every value put so far and keeps a reference to the given Bundle, so later with calls
     * write into the caller's Bundle.
     */
    public CJPayBundle withBundle(@NonNull Bundle bundle) {
        this.bundle = bundle;
        return this;
    }
}
