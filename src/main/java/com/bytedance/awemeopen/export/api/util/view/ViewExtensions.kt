package com.bytedance.awemeopen.export.api.util.view

import android.view.View
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils

/** ViewVisibilityUtils as extensions, the form the SDK's presenters import. */
fun View.show() = ViewVisibilityUtils.show(this)

fun View.hide() = ViewVisibilityUtils.hide(this)

fun View.isVisible(): Boolean = ViewVisibilityUtils.isVisible(this)
