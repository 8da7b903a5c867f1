package com.evsaria.android.uikit.image

/**
 * Whether a failed image load may be retried (reloaded). Set at start from the bds setting
 * key_disable_image_reload (SuperbApplication's initInjectSettings task); reload stays allowed
 * until then.
 */
object ImageReloadConfig {
    @Volatile
    var disableImageReload: Boolean = false
}
