/*
 * Supplies the optional digged and undigged icon resources, and DiggElement needs both of them to
 * choose DiggButtonElement.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

interface DiggLayoutConfig : SlideConfig {
    fun getDiggedIcon(): Int?
    fun getUndiggedIcon(): Int?
}
