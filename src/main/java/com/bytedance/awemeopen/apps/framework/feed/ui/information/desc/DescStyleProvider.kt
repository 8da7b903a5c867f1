/*
 * Style configuration telling DescElement whether to show the mix-episode description.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

interface DescStyleProvider: SlideConfig {

    fun isMixStyleEnabled(): Boolean
}
