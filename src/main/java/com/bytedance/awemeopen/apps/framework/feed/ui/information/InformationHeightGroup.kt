/*
 * Carries two lateinit callbacks the panel reads for description-expand top and bottom-bar height.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.ElementGroup

class InformationHeightGroup : ElementGroup() {

    lateinit var descExpandTopY: () -> Int
    lateinit var getBottomBarHeight: () -> Int
}
