/*
 * Holds a controller listener and an autoplay flag so FrescoHelper.load can apply them after it
 * has chosen a URL. build() then makes a new Fresco controller for the request and passes the
 * view's current one as the old controller. Instances come only from newBuilder(), and the setters
 * return this for chaining. One builder can build many controllers with the same settings.
 */
package com.evsaria.android.uikit.image

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.request.ImageRequest

/** A drawee controller's settings (listener, animation autoplay) before its image request is known. */
class DraweeControllerBuilderWithoutImageRequest private constructor() {
    private var listener: ControllerListener<Any>? = null
    private var autoPlayAnimations = false

    @Suppress("UNCHECKED_CAST")
    fun setControllerListener(listener: ControllerListener<*>?): DraweeControllerBuilderWithoutImageRequest {
        // The unchecked cast only widens the type to what Fresco's builder takes; null means no
        // listener.
        this.listener = listener as ControllerListener<Any>?
        return this
    }

    fun setAutoPlayAnimations(autoPlay: Boolean): DraweeControllerBuilderWithoutImageRequest {
        autoPlayAnimations = autoPlay
        return this
    }

    /** The controller for request, replacing old (the view's current controller). */
    fun build(request: ImageRequest, old: DraweeController?): DraweeController =
        Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(old)
            .setAutoPlayAnimations(autoPlayAnimations)
            .setControllerListener(listener)
            .build()

    companion object {
        // JvmStatic lets Java call newBuilder() on the class itself.
        @JvmStatic
        fun newBuilder(): DraweeControllerBuilderWithoutImageRequest = DraweeControllerBuilderWithoutImageRequest()
    }
}
