// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.RifleViewFactory): inflates the container's layouts.
package com.bytedance.ies.android.rifle.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object RifleViewFactory {
    @JvmStatic
    fun inflate(context: Context, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, root, attachToRoot)
}
