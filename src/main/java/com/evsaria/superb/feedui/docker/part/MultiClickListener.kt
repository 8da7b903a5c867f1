package com.evsaria.superb.feedui.docker.part

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ss.android.article.base.ui.multidigg.IMultiDiggClickView

/** A like container that MultiDiggView takes as its target: its likes and bursts go to the listener set on it. */
class MultiDiggLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), IMultiDiggClickView {
    var multiClickListener: IMultiDiggClickView? = null

    override fun performDiggClick() {
        multiClickListener?.performDiggClick()
    }

    override fun showDiggAnimation(gestureType: Int) {
        multiClickListener?.showDiggAnimation(gestureType)
    }
}

fun LinearLayout.setMultiClickListener(listener: IMultiDiggClickView) {
    (this as? MultiDiggLinearLayout)?.multiClickListener = listener
}
