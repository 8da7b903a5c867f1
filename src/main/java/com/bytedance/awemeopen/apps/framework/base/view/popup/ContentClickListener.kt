/*
 * Adapts a popup-taking lambda to View.OnClickListener, so a tap on the content area invokes it
 * with the owning popup.
 */
package com.bytedance.awemeopen.apps.framework.base.view.popup

import android.view.View

internal class ContentClickListener constructor(
        private val function: (InteractivePopView) -> Unit,
        private val targetView: View,
        private val popView: InteractivePopView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        function.invoke(popView)
    }
}
