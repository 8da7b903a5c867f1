/*
 * Holds one shared ElementConfig whose primaryValue and secondaryValue both return 1, handed out
 * by getElement.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig

object BottomBarElementHolder {
    private val elementInstance = object : ElementConfig {
        override fun primaryValue() = 1

        override fun secondaryValue() = 1
    }

    fun getElement() = elementInstance
}
