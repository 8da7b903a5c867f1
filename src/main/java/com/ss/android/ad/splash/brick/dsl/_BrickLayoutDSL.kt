/*
 * Provides builder helpers that create typed layout params for FrameLayout, RelativeLayout and
 * LinearLayout, and chainable helpers that add RelativeLayout rules. The layout receiver only
 * chooses which LayoutParams type is built; the params are not attached to anything, so the caller
 * must set them on a child view. Each rule helper calls addRule on the same params and returns it,
 * so calls can be chained inside an init block such as lparams(MATCH_PARENT, WRAP_CONTENT) {
 * below(titleId); alignParentLeft() }.
 */
package com.ss.android.ad.splash.brick.dsl

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi

/**
 * Being inline, the init lambda is inlined at the call site, and it runs on the new params before
 * they are returned.
 */
inline fun FrameLayout.lparams(width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit):
        FrameLayout.LayoutParams {
    return FrameLayout.LayoutParams(width, height).apply {
        init()
    }
}

inline fun RelativeLayout.lparams(width: Int, height: Int,
                                  init: RelativeLayout.LayoutParams.() -> Unit): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(width, height).apply {
        init()
    }
}

inline fun LinearLayout.lparams(width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit):
        LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height).apply {
        init()
    }
}

/**
 * The subject is the id of a sibling view in the same RelativeLayout. addRule stores one value per
 * verb, so calling the same helper twice keeps the last subject.
 */
fun RelativeLayout.LayoutParams.above(subject: Int) = apply { addRule(RelativeLayout.ABOVE, subject) }
fun RelativeLayout.LayoutParams.below(subject: Int) = apply { addRule(RelativeLayout.BELOW, subject) }
fun RelativeLayout.LayoutParams.alignBaseline(subject: Int) = apply { addRule(RelativeLayout.ALIGN_BASELINE, subject) }
fun RelativeLayout.LayoutParams.alignTop(subject: Int) = apply { addRule(RelativeLayout.ALIGN_TOP, subject) }
fun RelativeLayout.LayoutParams.alignBottom(subject: Int) = apply { addRule(RelativeLayout.ALIGN_BOTTOM, subject) }

fun RelativeLayout.LayoutParams.leftOf(subject: Int) = apply { addRule(RelativeLayout.LEFT_OF, subject) }
fun RelativeLayout.LayoutParams.rightOf(subject: Int) = apply { addRule(RelativeLayout.RIGHT_OF, subject) }
fun RelativeLayout.LayoutParams.alignLeft(subject: Int) = apply { addRule(RelativeLayout.ALIGN_LEFT, subject) }
fun RelativeLayout.LayoutParams.alignRight(subject: Int) = apply { addRule(RelativeLayout.ALIGN_RIGHT, subject) }

/**
 * Marked for API 17 because the start and end rule constants only exist from that level, which
 * lets lint flag calls on older devices.
 */
@RequiresApi(17)
fun RelativeLayout.LayoutParams.startOf(subject: Int) = apply { addRule(RelativeLayout.START_OF, subject) }

@RequiresApi(17)
fun RelativeLayout.LayoutParams.endOf(subject: Int) = apply { addRule(RelativeLayout.END_OF, subject) }

@RequiresApi(17)
fun RelativeLayout.LayoutParams.alignStart(subject: Int) = apply { addRule(RelativeLayout.ALIGN_START, subject) }

@RequiresApi(17)
fun RelativeLayout.LayoutParams.alignEnd(subject: Int) = apply { addRule(RelativeLayout.ALIGN_END, subject) }

/**
 * For parent rules, the subject acts as a flag: RelativeLayout.TRUE turns the rule on and 0 leaves
 * it off. The overload with no argument always passes TRUE.
 */
fun RelativeLayout.LayoutParams.alignParentLeft(subject: Int) = apply { addRule(RelativeLayout.ALIGN_PARENT_LEFT, subject) }
fun RelativeLayout.LayoutParams.alignParentLeft() = apply { addRule(RelativeLayout.ALIGN_PARENT_LEFT) }

fun RelativeLayout.LayoutParams.alignParentTop(subject: Int) = apply { addRule(RelativeLayout.ALIGN_PARENT_TOP, subject) }
fun RelativeLayout.LayoutParams.alignParentTop() = apply { addRule(RelativeLayout.ALIGN_PARENT_TOP) }

fun RelativeLayout.LayoutParams.alignParentRight(subject: Int) = apply { addRule(RelativeLayout.ALIGN_PARENT_RIGHT, subject) }
fun RelativeLayout.LayoutParams.alignParentRight() = apply { addRule(RelativeLayout.ALIGN_PARENT_RIGHT) }

fun RelativeLayout.LayoutParams.alignParentBottom(subject: Int) = apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, subject) }
fun RelativeLayout.LayoutParams.alignParentBottom() = apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }

/**
 * Centering follows the same flag convention as the parent-alignment helpers above, with the
 * overload without arguments turning the rule on.
 */
fun RelativeLayout.LayoutParams.centerInParent(subject: Int) = apply { addRule(RelativeLayout.CENTER_IN_PARENT, subject) }
fun RelativeLayout.LayoutParams.centerInParent() = apply { addRule(RelativeLayout.CENTER_IN_PARENT) }

fun RelativeLayout.LayoutParams.centerHorizontal(subject: Int) = apply { addRule(RelativeLayout.CENTER_HORIZONTAL, subject) }
fun RelativeLayout.LayoutParams.centerHorizontal() = apply { addRule(RelativeLayout.CENTER_HORIZONTAL) }

fun RelativeLayout.LayoutParams.centerVertical(subject: Int) = apply { addRule(RelativeLayout.CENTER_VERTICAL, subject) }
fun RelativeLayout.LayoutParams.centerVertical() = apply { addRule(RelativeLayout.CENTER_VERTICAL) }

/**
 * The start and end parent helpers need API 17 for the same reason as the sibling start and end
 * helpers.
 */
@RequiresApi(17)
fun RelativeLayout.LayoutParams.alignParentStart(subject: Int) = apply { addRule(RelativeLayout.ALIGN_PARENT_START, subject) }

@RequiresApi(17)
fun RelativeLayout.LayoutParams.alignParentStart() = apply { addRule(RelativeLayout.ALIGN_PARENT_START) }

@RequiresApi(17)
fun RelativeLayout.LayoutParams.alignParentEnd(subject: Int) = apply { addRule(RelativeLayout.ALIGN_PARENT_END, subject) }

@RequiresApi(17)
fun RelativeLayout.LayoutParams.alignParentEnd() = apply { addRule(RelativeLayout.ALIGN_PARENT_END) }

/**
 * The overloads without a size default both dimensions to WRAP_CONTENT, and the sized overloads
 * pass width and height through unchanged.
 */
fun FrameLayout.lparams() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
fun FrameLayout.lparams(width: Int, height: Int) = FrameLayout.LayoutParams(width, height)
/**
 * Combines the WRAP_CONTENT default with an init block, so rules can be added without giving a
 * size.
 */
inline fun FrameLayout.lparams(init: FrameLayout.LayoutParams.() -> Unit) =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { init() }

fun RelativeLayout.lparams() = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
fun RelativeLayout.lparams(width: Int, height: Int) = RelativeLayout.LayoutParams(width, height)
inline fun RelativeLayout.lparams(init: RelativeLayout.LayoutParams.() -> Unit)
        = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { init() }

fun LinearLayout.lparams() = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
fun LinearLayout.lparams(width: Int, height: Int) = LinearLayout.LayoutParams(width, height)
inline fun LinearLayout.lparams(init: LinearLayout.LayoutParams.() -> Unit) =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { init() }
