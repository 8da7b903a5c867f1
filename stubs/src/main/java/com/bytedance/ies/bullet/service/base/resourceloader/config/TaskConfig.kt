// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the options of one resource request (access key, channel, bundle, loaders).
package com.bytedance.ies.bullet.service.base.resourceloader.config

import com.bytedance.ies.bullet.service.base.resourceloader.TaskContext

open class TaskConfig @JvmOverloads constructor(var accessKey: String = "") {
    var channel: String = ""
    var bundle: String = ""
    var bid: String = ""
    var resTag: String = ""
    var cdnUrl: String = ""
    /** Whether the loader may fetch the bundle from cdnUrl when no local copy is found. */
    var useCdnLoader: Boolean = false
    /** Whether the bundled-assets and Gecko loaders may serve the request. */
    var useAssetsLoader: Boolean = true
    var useGeckoLoader: Boolean = true
    var useInteraction: Int = 0
    var dynamic: Int? = null
    var loaderConfig: LoaderConfig? = null
    var taskContext: TaskContext? = null

    /** Sets the dynamic (how the loader may update the resource) from Java and Kotlin callers alike. */
    fun setDynamic(value: Int) {
        dynamic = value
    }

    /** Copies every option of [other] into this config; gives this config. */
    fun from(other: TaskConfig): TaskConfig {
        accessKey = other.accessKey
        channel = other.channel
        bundle = other.bundle
        bid = other.bid
        resTag = other.resTag
        cdnUrl = other.cdnUrl
        useCdnLoader = other.useCdnLoader
        useAssetsLoader = other.useAssetsLoader
        useGeckoLoader = other.useGeckoLoader
        useInteraction = other.useInteraction
        dynamic = other.dynamic
        loaderConfig = other.loaderConfig
        taskContext = other.taskContext
        return this
    }
}
