/*
 * Mixin whose default ViewGroup extensions create a plain ImageView, run the setup block, then
 * apply the id and attach the view with the given params.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes

interface ImageViewBuilder {

    fun ViewGroup.imageView(
        @IdRes id: Int?,
        lparams: ViewGroup.LayoutParams,
        initAction: (ImageView.() -> Unit)?
    ): ImageView {
        // Here context is the receiver ViewGroup's context, since the extension receiver takes
        // precedence over the interface property.
        val imageView = ImageView(context)
        initAction?.invoke(imageView)
        if (id != null) imageView.id = id
        addView(imageView, lparams)
        return imageView
    }

    fun ViewGroup.imageView(
        lparams: ViewGroup.LayoutParams,
        initAction: (ImageView.() -> Unit)?
    ): ImageView {
        return imageView(null, lparams, initAction)
    }

    val context: Context
}
