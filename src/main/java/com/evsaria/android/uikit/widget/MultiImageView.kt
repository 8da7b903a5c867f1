/*
 * setImages rebuilds the children from scratch: one drawee per shown thumb, and a holder for each
 * drawee that carries its index and the image a tap reports. It also hands the GIF entries to the
 * shared GifPlayController. onMeasure walks the children row by row and asks the lookups for each
 * row's count and each item's size. It stores every item's rect in itemRects and measures the
 * child to exactly that size. onLayout only places children at those stored rects, so it relies on
 * a measure pass having run first, and each setter that changes a layout input requests a new
 * layout.
 */
package com.evsaria.android.uikit.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.base.model.ImageModel
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A feed cell's images in rows: how many per row comes from the count lookup (default 1 for one
 * image, 2 for two or four, else 3), sizes from the size lookup or square cells sharing the width.
 * A tap on an image reports its holder (index and image).
 */
class MultiImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    class ItemViewHolder(val view: SimpleDraweeView, val index: Int, val image: ImageModel?)

    interface OnItemViewClickListener {
        fun onItemViewClick(holder: ItemViewHolder)
    }

    interface ItemCountPerColLookup {
        fun getItemCountPerCol(imageCount: Int, colIndex: Int): Int
    }

    interface ItemSizeLookup {
        /** sizes holds the item's width and height to adjust; adjustBounds may shift it. */
        fun adjustItemSize(imageCount: Int, colIndex: Int, sizes: IntArray, adjustBounds: Rect)
    }

    /**
     * Holds the GIFs of the current images; setImages replaces its list on each call.
     */
    val gifPlayController = GifPlayController()
    private val holders = ArrayList<ItemViewHolder>()
    private var clickListener: OnItemViewClickListener? = null
    private var countLookup: ItemCountPerColLookup? = null
    private var sizeLookup: ItemSizeLookup? = null
    private var autoPlay = true
    private var useCustomWidth = false
    private var customWidth = LayoutParams.MATCH_PARENT
    /**
     * The gap between items in a row and between rows, 3dp; at density 3 that is 9 px.
     */
    private val spacing = (3 * resources.displayMetrics.density).toInt()

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setUseCustomWidth(use: Boolean) {
        useCustomWidth = use
        requestLayout()
    }

    fun setCustomViewWidth(width: Int) {
        customWidth = width
        requestLayout()
    }

    fun setItemCountPerColLookup(lookup: ItemCountPerColLookup?) {
        countLookup = lookup
        requestLayout()
    }

    fun setItemSizeLookup(lookup: ItemSizeLookup?) {
        sizeLookup = lookup
        requestLayout()
    }

    private var maxShowCount = Int.MAX_VALUE
    private var imgLimitMode = 0

    /** At most count images are shown (the rest stay for the viewer). */
    fun setMaxShowCount(count: Int) {
        // Zero or a negative count lifts the limit.
        maxShowCount = if (count > 0) count else Int.MAX_VALUE
    }

    /** How many images a cell may show: 0 all (up to the max show count), else at most 9. */
    fun setImgLimitMode(mode: Int) {
        imgLimitMode = mode
    }

    fun setOnItemViewClickListener(listener: OnItemViewClickListener?) {
        clickListener = listener
    }

    /** Shows images (thumbs are loaded; the large list is what a viewer would open). */
    fun setImages(thumbs: List<ImageModel>?, large: List<ImageModel>?) {
        removeAllViews()
        holders.clear()
        // Any non-zero mode caps at 9: a max show count of 12 gives 9, and one of 4 stays 4.
        val limit = if (imgLimitMode != 0) minOf(maxShowCount, 9) else maxShowCount
        val gifs = ArrayList<Triple<View, String, Int>>()
        thumbs.orEmpty().take(limit).forEachIndexed { index, image ->
            val view = SimpleDraweeView(context)
            // The holder reports the large image at the same index when there is one, else the
            // thumb itself.
            val holder = ItemViewHolder(view, index, large?.getOrNull(index) ?: image)
            view.setOnClickListener { clickListener?.onItemViewClick(holder) }
            // Loads the thumb's first non-empty url, falling back to its uri; autoPlay decides
            // whether animated images start on their own.
            view.controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(image.urlList?.firstOrNull { !it.url.isNullOrEmpty() }?.url ?: image.uri)
                .setAutoPlayAnimations(autoPlay)
                .build()
            holders.add(holder)
            addView(view)
            val shown = large?.getOrNull(index) ?: image
            // Whether it is a GIF is read from the same image the holder reports, and its uri
            // falls back to an empty string.
            if (shown.isGif) gifs.add(Triple(view, shown.urlList?.firstOrNull()?.url ?: shown.uri ?: "", index))
        }
        // setGifViews first stops a GIF still playing from the previous images.
        gifPlayController.setGifViews(gifs)
        requestLayout()
    }

    private fun perRow(count: Int, row: Int): Int =
        (countLookup?.getItemCountPerCol(count, row) ?: when (count) {
            1 -> 1
            2, 4 -> 2
            else -> 3
        }).coerceAtLeast(1)

    private val itemRects = ArrayList<Rect>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A custom width is used only when positive; MATCH_PARENT or WRAP_CONTENT as the custom
        // width fall back to the spec's size here.
        val available = if (useCustomWidth && customWidth > 0) customWidth else MeasureSpec.getSize(widthMeasureSpec)
        val count = childCount
        itemRects.clear()
        var top = 0
        var index = 0
        var row = 0
        var maxRight = 0
        while (index < count) {
            // The last row takes only what is left: with 5 images and 3 per row, row 0 holds 3 and
            // row 1 holds 2.
            val inRow = perRow(count, row).coerceAtMost(count - index)
            // Equal cells share the width minus the gaps: 1000 px with 9 px spacing and 3 per row
            // gives (1000 - 18) / 3 = 327 px, and a row of 2 gives (1000 - 9) / 2 = 495 px.
            val side = (available - spacing * (inRow - 1)) / inRow
            var left = 0
            var rowHeight = 0
            for (i in 0 until inRow) {
                val sizes = intArrayOf(side, side)
                val bounds = Rect()
                sizeLookup?.adjustItemSize(count, row, sizes, bounds)
                // The lookup's bounds shift the item from its slot, and the next item starts after
                // this item's right edge plus spacing, so a wider item pushes the rest of the row
                // along.
                val rect = Rect(left + bounds.left, top + bounds.top, left + bounds.left + sizes[0], top + bounds.top + sizes[1])
                itemRects.add(rect)
                getChildAt(index).measure(MeasureSpec.makeMeasureSpec(sizes[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(sizes[1], MeasureSpec.EXACTLY))
                left = rect.right + spacing
                // The tallest item, including its top shift, sets the row's height.
                rowHeight = maxOf(rowHeight, rect.bottom - top)
                maxRight = maxOf(maxRight, rect.right)
                index++
            }
            top += rowHeight + spacing
            row++
        }
        // Drops the spacing added after the last row: rows of 327 and 495 px with 9 px spacing
        // give 327 + 9 + 495 = 831 px.
        val height = if (count == 0) 0 else top - spacing
        // With WRAP_CONTENT as the custom width, the view is as wide as its rightmost item.
        val width = if (useCustomWidth && customWidth == LayoutParams.WRAP_CONTENT) maxRight else available
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Bounded by both sizes in case the children changed after the last measure.
        for (i in 0 until minOf(childCount, itemRects.size)) {
            val rect = itemRects[i]
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}
