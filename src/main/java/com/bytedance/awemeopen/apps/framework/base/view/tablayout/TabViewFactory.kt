/*
 * Contract for building a tab view from a layout resource, with LayoutInflater.inflate's
 * arguments.
 */
package com.bytedance.awemeopen.apps.framework.base.view.tablayout

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface TabViewFactory {
    fun createView(context: Context, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View
}
