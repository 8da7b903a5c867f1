/*
 * Draws small rounded chapter marks across a StoryListProgressBar, one for each fractional
 * position above zero, placed along the bar's padded track. Building an instance registers it on
 * the bar through mChapterStoryProgressBarDrawer. drawChapters reads the bar's current size and
 * padding each time it paints on the canvas it is given.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.progress

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R

/**
 * 分段进度条的分段线绘制工具
 */
class ChapterProgressDrawer(
    private val mProgressBar: StoryListProgressBar
) {
    private var mChapterPositions: List<Float> = ArrayList()

    private val mChapterRect = RectF()

    private val mChapterPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(mProgressBar.context, R.color.aos_const_text_inverse)
    }

    init {
        mProgressBar.mChapterStoryProgressBarDrawer = this
    }

    fun drawChapters(canvas: Canvas) {
        val chapterWidth = 2f
        val progressBarWidth = mProgressBar.measuredWidth -
            mProgressBar.paddingLeft - mProgressBar.paddingRight
        mChapterPaint.alpha = 76
        val barHeight = 3
        val barTop =
            (mProgressBar.paddingTop + mProgressBar.mHorizontalMarginTop).toFloat()

        for (progress in mChapterPositions) {
            // The negated test also skips NaN, which fails every comparison.
            if (!(progress > 0f)) continue
            val offset = 1
            // Example: with a track 400 wide, left padding 10 and progress 0.5, x is 209, so the
            // 2-wide mark spans 209 to 211 and is centred on 210.
            val x = progressBarWidth * progress + mProgressBar.paddingLeft - offset

            mChapterRect.set(x, barTop, x + chapterWidth, barTop + barHeight)
            canvas.drawRoundRect(
                mChapterRect,
                chapterWidth,
                chapterWidth,
                mChapterPaint
            )
        }
    }

    fun isInteractive(): Boolean {
        return false
    }
}
