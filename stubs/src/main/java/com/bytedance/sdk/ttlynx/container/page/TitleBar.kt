// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.page.TitleBar): the navigation bar above a Lynx
// page: the bar itself, its back and more buttons and its title text.
package com.bytedance.sdk.ttlynx.container.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

abstract class TitleBar(context: Context) : FrameLayout(context) {
    open fun getTitleBar(): ViewGroup? = this

    abstract fun getBackBtn(): View?

    abstract fun getRightMoreBtn(): View?

    abstract fun getTitleTextView(): TextView?
}
