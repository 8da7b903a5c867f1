/*
 * Decides whether a touch point lies in a side strip of the screen. x must be below 12% or above
 * 88% of the screen width, and y must be above the usable height minus 58dp. A null context, zero
 * width or too small a height gives false.
 */
package com.bytedance.awemeopen.apps.framework.feed.helper

import android.content.Context

import com.bytedance.awemeopen.apps.framework.utils.dpToPx
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2

object EdgeTouchHelper {

    fun isEdgeTouch(context: Context?, x: Float, y: Float): Boolean {
        context ?: return false
        val screenWidth = ScreenUtils2.getScreenWidth(context)
        val screenHeight = ScreenUtils2.getScreenHeight(context) - ScreenUtils2.getNavBarHeightIfVisible(context)

        val leftEdgeMaxFloat = screenWidth * 0.12f
        val rightEdgeMinFloat = screenWidth * 0.88f

        val statusBarHeight = dpToPx(context, 58f)

        val isVisibleEdge =
            leftEdgeMaxFloat > 0f && screenHeight - statusBarHeight > 0f && screenHeight - statusBarHeight > y

        // On a 1080px wide screen, x < 129.6 or x > 950.4 counts as an edge, provided y passes the
        // height check.
        val isEdgeTouch =
            isVisibleEdge && (x < leftEdgeMaxFloat || x > rightEdgeMinFloat)
        return isEdgeTouch
    }
}
