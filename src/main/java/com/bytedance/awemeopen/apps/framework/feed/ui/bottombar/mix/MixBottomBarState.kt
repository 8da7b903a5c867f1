/*
 * Config for the mix bar; a true isMixEnabled hides MixBottomBarElement.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

interface MixBottomBarState: SlideConfig {
    fun isMixEnabled(): Boolean
}
