package com.evsaria.android.uikit.base

import android.net.Uri
import com.evsaria.android.uikit.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Cover and avatar helpers: loading an image uri into a drawee view, and a stable placeholder
 * colour per image uri (the same uri always gets the same colour, so a cover's placeholder does
 * not flicker between binds).
 */
object ImageViewUtils {
    private val placeholderColors = intArrayOf(
        R.color.uikit_placeholder_1,
        R.color.uikit_placeholder_2,
        R.color.uikit_placeholder_3,
        R.color.uikit_placeholder_4
    )

    /** The placeholder colour resource for an image uri. */
    @JvmStatic
    fun getPlaceholderColor(uri: String?): Int {
        val index = if (uri.isNullOrEmpty()) 0 else Math.floorMod(uri.hashCode(), placeholderColors.size)
        return placeholderColors[index]
    }

    @JvmStatic
    fun getBackgroundColorRes(uri: String?): Int = getPlaceholderColor(uri)

    /** Shows the uri's placeholder colour, then loads the cover image at uri. */
    @JvmStatic
    fun bindCover(view: SimpleDraweeView?, uri: String?) {
        view ?: return
        setPlaceholderColor(view, uri)
        view.setImageURI(if (uri.isNullOrEmpty()) null else Uri.parse(uri), null)
    }

    @JvmStatic
    fun setPlaceholderColor(view: SimpleDraweeView?, uri: String?) {
        view ?: return
        view.hierarchy?.setPlaceholderImage(getPlaceholderColor(uri))
    }

    /** Shows a drawable resource as the view's placeholder (and clears the loaded image). */
    @JvmStatic
    fun setPlaceholderImage(view: SimpleDraweeView?, resId: Int) {
        view ?: return
        view.hierarchy?.setPlaceholderImage(resId)
        view.setImageURI(null as Uri?, null)
    }

    @JvmStatic
    fun showImageResource(view: SimpleDraweeView?, resId: Int) {
        setPlaceholderImage(view, resId)
    }

    /** Drops the view's image (and its request), so a reused view does not show the previous one. */
    @JvmStatic
    fun resetImage(view: SimpleDraweeView?) {
        view ?: return
        view.controller = null
        view.setImageURI(null as Uri?, null)
    }

    /** The same helpers under the name some callers use. */
    object ImageLoadHelper {
        @JvmStatic
        fun getPlaceholderColor(uri: String?): Int = ImageViewUtils.getPlaceholderColor(uri)

        @JvmStatic
        fun clearImage(view: SimpleDraweeView?) = resetImage(view)

        /** The picture a view shows while its image loads (a resource). */
        @JvmStatic
        fun setPlaceholder(view: SimpleDraweeView?, resId: Int) = setPlaceholderImage(view, resId)

        @JvmStatic
        fun setLoadingPlaceholder(view: SimpleDraweeView?, resId: Int) = setPlaceholderImage(view, resId)
    }
}
