/*
 * Stores the soft-keyboard height measured in each orientation, hands it back to comment UI, and
 * shows or hides the keyboard for a view. saveKeyboardHeight checks and clamps a height, then
 * writes it to a preferences store under one key per orientation. getKeyboardHeight reads those
 * keys and falls back to 260dp in portrait or 235dp in landscape until a save has happened. The
 * portrait cap maxKeyboardHeight is shared state that a portrait save with a context replaces.
 * Show and hide first use the application's input method manager, and use the one from the passed
 * context only when that call reports failure.
 */
package com.bytedance.awemeopen.apps.framework.comment.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import kotlin.math.roundToInt

object KeyboardUtils2 {
    private val spStore by lazy {
        SharedPrefs.getPreferences(name = "CommentKeyboardKeva")
    }

    private val defaultPortrait by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 260f,
            Resources.getSystem().displayMetrics
        ).roundToInt() // 260dp
    }
    private val defaultLandscape by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 235f,
            Resources.getSystem().displayMetrics
        ).roundToInt() // 235dp
    }

    private val mApplication by lazy {
        ApplicationHolder.getApplication()
    }

    /**
     * Starting portrait cap is 75% of the screen height left after subtracting a visible
     * navigation bar and the status bar, computed when the object is first used; e.g. 2400 - 0 -
     * 100 = 2300 px gives 1725.
     */
    private var maxKeyboardHeight =
        ((ScreenUtils2.getScreenHeight(mApplication) -
                ScreenUtils2.getNavBarHeightIfVisible(mApplication) -
                ScreenUtils2.getStatusBarHeight(mApplication)) * 0.75f).toInt()

    @JvmStatic
    fun saveKeyboardHeight(
        ctx: Context?, height: Int, isPortrait: Boolean,
        addPading: Boolean,
        adjust: Int,
    ) {
        if (height <= 100) return // 不超过100视为非法值

        if (isPortrait) {
            ctx?.also {
                // Replaces the cap with 75% of the full screen height, with no bar subtraction, so
                // it can be larger than the starting value.
                maxKeyboardHeight = (ScreenUtils2.getScreenHeight(ctx) * 0.75f).toInt()
            }
            // Order matters: padding is added first, then the cap, then the 260dp floor, so the
            // floor wins when the cap is below it; e.g. at density 3, 700 + 120 = 820, under an
            // 1800 cap, above the 780 floor, stored as 820.
            val keyboardHeight =
                if (addPading) {
                    height + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 40f,
                        Resources.getSystem().displayMetrics
                    ).roundToInt() // 40dp
                } else {
                    height
                }.let { realHeight ->
                    minOf(realHeight, maxKeyboardHeight)
                }.let { realHeight ->
                    maxOf(realHeight, defaultPortrait)
                }.let {
                    // A positive adjust is added after clamping, so the stored value can exceed
                    // the cap.
                    if (adjust > 0) it + adjust else it
                }
            spStore.edit().putInt("keyboard_height_portrait", keyboardHeight).apply()
        } else {
            // Landscape ignores padding, cap and adjust; only the 235dp floor applies.
            val keyboardHeight = maxOf(height, defaultLandscape)
            spStore.edit().putInt("keyboard_height_landscape", keyboardHeight).apply()
        }
    }

    @JvmStatic
    fun getKeyboardHeight(
        isLandscape: Boolean = false,
        ignoreMinimum: Boolean = true,
    ): Int {
        return if (isLandscape) {
            spStore.getInt("keyboard_height_landscape", defaultLandscape)
        } else {
            spStore.getInt("keyboard_height_portrait", defaultPortrait).let {
                if (ignoreMinimum) {
                    it
                } else {
                    // The floor is the rounded pixel size of 1dp times 299.5, truncated; at
                    // density 2 that is 599 px.
                    maxOf(
                        it,
                        (TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1f,
                            Resources.getSystem().displayMetrics
                        ).roundToInt() * 299.5).toInt()
                    )
                }
            }.toInt()
        }
    }

    @JvmStatic
    fun hideKeyboard(view: View?, activity: Context?) {
        view ?: return

        val imm: InputMethodManager =
            ApplicationHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (imm.hideSoftInputFromWindow(view.windowToken, 0) != true) {
            activity?.run {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            }?.apply {
                hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    @JvmStatic
    fun showKeyboard(view: View?, activity: Context?) {
        val imm: InputMethodManager =
            ApplicationHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) != true) {
            activity?.run {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            }?.apply {
                showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
