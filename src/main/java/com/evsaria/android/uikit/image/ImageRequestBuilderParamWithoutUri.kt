package com.evsaria.android.uikit.image

import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** How an image is requested (decode size), kept apart from the uri so several candidate urls share it. */
class ImageRequestBuilderParamWithoutUri private constructor() {
    var resizeOptions: ResizeOptions? = null
        private set

    fun setResizeOptions(options: ResizeOptions?): ImageRequestBuilderParamWithoutUri {
        resizeOptions = options
        return this
    }

    fun applyTo(builder: ImageRequestBuilder): ImageRequestBuilder {
        resizeOptions?.let { builder.setResizeOptions(it) }
        return builder
    }

    companion object {
        @JvmStatic
        fun emptyParam(): ImageRequestBuilderParamWithoutUri = ImageRequestBuilderParamWithoutUri()
    }
}
