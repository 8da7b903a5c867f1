/*
 * Lets view setup code assign padding, backgrounds, text attributes and images with property
 * syntax. Each padding setter passes the other sides' current values back unchanged, so only the
 * named side or axis changes. Properties whose getter carries the ERROR-level deprecation are
 * write-only. Any read of them fails to compile, so they can only stand on the left of an
 * assignment.
 */
package com.ss.android.ad.splash.brick.ext

import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.ss.android.ad.splash.brick.internal.BrickInternal
import kotlin.DeprecationLevel

inline val View.displayMetrics: DisplayMetrics get() = resources.displayMetrics

/**
 * One value pads every side equally. For example, padding = 8 sets 8 on left, top, right and
 * bottom.
 */
inline var View.padding: Int
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(value) {
        setPadding(value, value, value, value)
    }

inline var View.topPadding: Int
    get() = paddingTop
    set(value) {
        setPadding(paddingLeft, value, paddingRight, paddingBottom)
    }

inline var View.bottomPadding: Int
    get() = paddingBottom
    set(value) {
        setPadding(paddingLeft, paddingTop, paddingRight, value)
    }

inline var View.leftPadding: Int
    get() = paddingLeft
    set(value) {
        setPadding(value, paddingTop, paddingRight, paddingBottom)
    }

/**
 * Start and end read paddingStart and paddingEnd and write through setPaddingRelative, so in a
 * right-to-left layout start is the right side. These accessors are marked as needing API level
 * JELLY_BEAN_MR1 or later.
 */
inline var View.startPadding: Int
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    get() = paddingStart
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    set(value) {
        setPaddingRelative(value, paddingTop, paddingEnd, paddingBottom)
    }

inline var View.rightPadding: Int
    get() = paddingRight
    set(value) {
        setPadding(paddingLeft, paddingTop, value, paddingBottom)
    }

inline var View.endPadding: Int
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    get() = paddingEnd
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    set(value) {
        setPaddingRelative(paddingStart, paddingTop, value, paddingBottom)
    }

/**
 * Top and bottom receive the same value, and left and right keep their current padding.
 */
inline var View.paddingVertical: Int
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(value) {
        setPadding(paddingLeft, value, paddingRight, value)
    }

/**
 * Left and right receive the same value, and top and bottom keep their current padding.
 */
inline var View.paddingHorizontal: Int
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(value) {
        setPadding(value, paddingTop, value, paddingBottom)
    }

inline var View.backgroundColor: Int
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(@ColorInt value) {
        setBackgroundColor(value)
    }

inline var View.backgroundDrawable: Drawable
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(@ColorInt value) {
        // The suppression only silences the deprecation warning on the framework setter.
        @Suppress("deprecation")
        setBackgroundDrawable(value)
    }

inline var TextView.textColor: Int
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(@ColorInt value) {
        setTextColor(value)
    }

inline var TextView.textSizeDip: Float
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(value) {
        // The size is in density-independent pixels rather than sp, so the user's font-scale
        // setting does not change it. For example, 14f renders the same at any font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, value)
    }

inline var ImageView.imageDrawable: Drawable?
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(value) {
        // Assigning null clears the image.
        setImageDrawable(value)
    }

inline fun TextView.shadowLayer(radius: Float, dx: Float, dy: Float, color: Int) =
    setShadowLayer(radius, dx, dy, color)

/**
 * These return the View visibility constants, not the view's current state. Write view.visibility
 * = view.gone to hide the view and free its layout space.
 */
inline val View.gone get() = View.GONE

inline val View.invisible get() = View.INVISIBLE

inline val View.visible get() = View.VISIBLE
