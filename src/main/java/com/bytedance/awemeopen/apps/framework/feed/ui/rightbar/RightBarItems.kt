/*
 * Six ElementConfig singletons, typeOne through typeSix, whose getType returns 1 through 6 in that
 * order.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig

object RightBarItems {

    /**
     * Each anonymous object is created once, when RightBarItems is first accessed, so the configs
     * can be told apart either by reference or by their getType value.
     */
    val typeOne = object : ElementConfig {
        override fun getType(): Int {
            return 1
        }
    }

    val typeTwo = object : ElementConfig {
        override fun getType(): Int {
            return 2
        }
    }

    val typeThree = object : ElementConfig {
        override fun getType(): Int {
            return 3
        }
    }

    val typeFour = object : ElementConfig {
        override fun getType(): Int {
            return 4
        }
    }

    val typeFive = object : ElementConfig {
        override fun getType(): Int {
            return 5
        }
    }

    val typeSix = object : ElementConfig {
        override fun getType(): Int {
            return 6
        }
    }
}
