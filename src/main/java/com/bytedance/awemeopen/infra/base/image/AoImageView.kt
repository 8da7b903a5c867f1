/*
 * An ImageView that hands loading to the AoImageService. Each loadImage overload wraps its input
 * in an ImageRequest2, binds this view to it, builds the request and passes it to createMapView
 * with this view's context.
 */
package com.bytedance.awemeopen.infra.base.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.image.AoImageService

/**
 * AoImageView 加载图片的View
 *
 */
open class AoImageView : AppCompatImageView {

    /**
     * The image service is resolved on the first loadImage call, not when the view is constructed.
     */
    private val imageServiceLazy = lazy { ServiceUtils.getBdpService<AoImageService>() }

    val imageService: AoImageService by imageServiceLazy

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    /**
     * defStyleRes is accepted here but not passed on; the superclass receives only the context,
     * attrs and defStyleAttr.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }


    /**
     * Every constructor calls this hook after super(). It is protected but not open, so subclasses
     * cannot override it.
     */
    protected fun initView() {
    }

    fun loadImage(url: String) {
        loadImage(ImageRequest2(url))
    }

    fun loadImage(urls: List<String>) {
        loadImage(ImageRequest2(urls))
    }

    /**
     * The options are bound to this view before the request is built. Callers passing their own
     * ImageRequest2 therefore get it bound to this view as a side effect.
     */
    fun loadImage(aoAppLoadImageOptions: ImageRequest2) {
        aoAppLoadImageOptions.bindView(this)
        val request = aoAppLoadImageOptions.buildRequest()
        imageService.createMapView(context, request)
    }
}
