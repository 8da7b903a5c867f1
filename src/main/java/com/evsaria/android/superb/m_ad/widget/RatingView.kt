/*
 * Draws a rating as a row of star images, using a layout that has a title and a horizontal
 * container. setRating clears the row and asks splitRating for a count of full stars and a
 * half-star flag. It then adds that many full stars and at most one half star after them. Every
 * star after the first gets a left margin.
 */
package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.utils.setViewLeftMargin

class RatingView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attr, defStyle) {
    var ratingContainer: LinearLayout
    var titleTv: TextView
    /**
     * The row stays empty until setRating is called, whatever this default says.
     */
    var curRating = 5f
        private set

    /**
     * The drawables and sizes are read when each star is created, so changing them only affects
     * later setRating calls.
     */
    var fullStarRes = R.drawable.ad_ic_star_full//全星图片资源
    var halfStarRes = R.drawable.ad_ic_star_half
    var starWidth = context.resources.getDimensionPixelSize(R.dimen.ad_rating_view_star_size)
    var starHeight = context.resources.getDimensionPixelSize(R.dimen.ad_rating_view_star_size)
    var startLeftMargin = context.resources.getDimensionPixelSize(R.dimen.ad_rating_view_star_margin_start)

    init {
        LayoutInflater.from(context).inflate(R.layout.ad_rating_view_layout, this, true)
        titleTv = findViewById<TextView>(R.id.ad_tv_rating_title)!!
        ratingContainer = findViewById<LinearLayout>(R.id.ad_rating_container)!!

    }

    /**
     * Returns the view itself so calls can be chained.
     */
    fun hideTitle() : RatingView {
        this.titleTv.visibility = View.GONE
        return this@RatingView
    }

    fun setRating(cur: Float) {
        this.curRating = cur
        this.ratingContainer.removeAllViews()
        if (cur == 0f) {
            return
        }
        val pairRst = splitRating(cur)
        val fullNum = pairRst.first
        val remainNum = pairRst.second
        // A negative rating can reach this: -0.3 has remainder -0.3, integer part 0 and no
        // positive remainder, so it gives (0, 0) and the row stays empty.
        if (fullNum == 0 && remainNum == 0 || remainNum > 1) {
            return
        }
        for (i in 0 until fullNum) {
            if (i == 0) {
                ratingContainer.addView(createStarView(fullStarRes))
            } else {
                ratingContainer.addView(createStarView(fullStarRes).apply {
                    setViewLeftMargin(startLeftMargin)
                })
            }
        }
        if (remainNum == 1) {//半个
            if (fullNum <= 0) {
                ratingContainer.addView(createStarView(halfStarRes))
            } else {
                ratingContainer.addView(createStarView(halfStarRes).apply {
                    setViewLeftMargin(startLeftMargin)
                })
            }
        }


    }

    private fun createStarView(res: Int) : ImageView {
        return ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(starWidth, starHeight)
            setBackgroundResource(res)
            // Each star gets its own new id.
            id = View.generateViewId()
        }
    }

    private fun splitRating(rating: Float) : Pair<Int, Int> {
        //返回一个整数部分，半个的部分 如3.9 返回 4, 0; 如3.2返回 3,1; 2.0返回 2,0
        if (rating == 0f) {
            return Pair(0, 0)
        }
        // Kotlin's float remainder keeps the sign of the rating. A half value rounds up: 3.5 gives
        // remainder 0.5, which fails the < 0.5 test, so the result is (4, 0). A value of 0.3 gives
        // (0, 1), a single half star.
        val remain = rating % 1
        val intPart = rating.toInt()
        return if (remain < 0.5f) {
            Pair(intPart, if (remain > 0) 1 else 0)
        } else {
            Pair(intPart + 1, 0)
        }
    }


}
