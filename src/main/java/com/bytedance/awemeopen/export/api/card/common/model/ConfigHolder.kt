/*
 * Wraps a nullable SmallVideoCardConfig that starts null and is exposed only through a getter.
 */
package com.bytedance.awemeopen.export.api.card.common.model

import com.bytedance.awemeopen.export.api.card.small.config.SmallVideoCardConfig

class ConfigHolder {
    private var config: SmallVideoCardConfig? = null

    fun getConfig(): SmallVideoCardConfig? = config
}
