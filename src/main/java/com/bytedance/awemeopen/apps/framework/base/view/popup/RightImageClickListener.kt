/*
 * Adapts the right-side click lambda to View.OnClickListener for iv_right, invoking it with the
 * owning popup instead of the tapped view.
 */
package com.bytedance.awemeopen.apps.framework.base.view.popup

import android.view.View
import android.widget.ImageView

internal class RightImageClickListener constructor(
        private val function: (InteractivePopView) -> Unit,
        private val targetView: ImageView,
        private val popView: InteractivePopView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        function.invoke(popView)
    }
}
