/*
 * Each lazy size keeps its lambda, and with it the context, until first read, then caches the
 * result, so later screen-width changes are not seen.
 */
package com.evsaria.superb.feedui.util

import android.content.Context

// 父级故事的布局尺寸，首次访问时计算
class StoryLayoutConfig(context: Context) {
    val STORY_HEIGHT_MOVE_GAP by lazy(StoryGapHeightLambda(context))
    val STORY_HEIGHT_EXPAND by lazy(StoryExpandHeightLambda(context))
    val STORY_MOVE_DISTANCE by lazy(StoryMoveDistanceLambda(context))

    companion object
}
