package com.evsaria.android.uikit.image

import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageInfo
import com.ss.android.image.IImageUrlInfo

/**
 * Loads images into drawee views from the app's image models (first non-empty URL).
 */
object FrescoHelper {

    @JvmStatic
    fun load(view: SimpleDraweeView?, image: IImageInfo?) {
        load(view, image?.imageUrlList)
    }

    @JvmStatic
    fun load(view: SimpleDraweeView?, urls: List<IImageUrlInfo>?) {
        if (view == null) return
        val url = urls?.firstOrNull { !it.url.isNullOrEmpty() }?.url
        view.setImageURI(if (url == null) null else Uri.parse(url), null)
    }
}
