/*
 * Initializes Fresco at most once, with downsampling and the app's shared trim registry so memory
 * pressure can shrink its caches.
 */
package com.evsaria.android.shell.image

import android.content.Context
import com.evsaria.android.shell.memory.AppMemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig

/** Sets up Fresco once, its caches trimmed through the app's memory registry. */
object FrescoInitializer {
    @Volatile
    var initialized = false
        private set

    @Synchronized
    fun init(context: Context) {
        // Also returns when Fresco was set up elsewhere, marking the flag so later calls skip that
        // check.
        if (initialized || Fresco.hasBeenInitialized()) {
            initialized = true
            return
        }
        val config = ImagePipelineConfig.newBuilder(context)
            .setMemoryTrimmableRegistry(AppMemoryTrimmableRegistry.getInstance())
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(context, config)
        initialized = true
    }
}
