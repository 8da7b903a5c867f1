/*
 * Mixin whose default ViewGroup extensions create an AoImageView, run the setup block, apply the
 * id and attach the view with the given params.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.bytedance.awemeopen.infra.base.image.AoImageView

interface AoImageViewBuilder {

    fun ViewGroup.aoImageView(
        @IdRes id: Int?,
        lparams: ViewGroup.LayoutParams,
        initAction: (AoImageView.() -> Unit)?
    ): AoImageView {
        // Here context is the receiver ViewGroup's context, because Kotlin prefers the extension
        // receiver over the interface property.
        val imageView = AoImageView(context)
        initAction?.invoke(imageView)
        // Set after initAction, so a non-null id here overrides any id the block set.
        if (id != null) imageView.id = id
        addView(imageView, lparams)
        return imageView
    }

    fun ViewGroup.aoImageView(
        lparams: ViewGroup.LayoutParams,
        initAction: (AoImageView.() -> Unit)?
    ): AoImageView {
        return aoImageView(null, lparams, initAction)
    }

    val context: Context
}
