package com.evsaria.android.uikit.image

/**
 * Whether a failed image may be loaded again when it is shown again; set from the settings at
 * start ("key_disable_image_reload").
 */
object ImageReloadConfig {
    var disableImageReload: Boolean = false
}
