package com.evsaria.android.m_lynx.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import org.json.JSONArray
import org.json.JSONException

/**
 * The multi-image-view element: a row of image cells, one per image in showImageInfo (a JSON array of
 * {url, width, height}), at most maxShowCount of them. Each cell keeps the image's aspect ratio; the image URL is
 * kept as the cell's tag. MultiImageShadowNode measures getMultiImageView() to size the element.
 */
class LynxMultiImage(context: LynxContext?) : LynxUI<View>(context) {
    private var container: LinearLayout? = null
    private var images: List<Triple<String, Int, Int>> = emptyList()
    private var maxShowCount = Int.MAX_VALUE

    override fun createView(context: Context): View {
        return container ?: initView(context)
    }

    fun initView(context: Context): View {
        val layout = container ?: LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        container = layout
        rebuild()
        return layout
    }

    fun getMultiImageView(): View? = container

    fun setShowImageInfo(info: String) {
        images = try {
            val array = JSONArray(info)
            (0 until array.length()).mapNotNull { index ->
                array.optJSONObject(index)?.let {
                    Triple(it.optString("url"), it.optInt("width"), it.optInt("height"))
                }
            }
        } catch (e: JSONException) {
            emptyList()
        }
        rebuild()
    }

    fun setMaxShowCount(count: Int) {
        maxShowCount = if (count > 0) count else Int.MAX_VALUE
        rebuild()
    }

    private fun rebuild() {
        val layout = container ?: return
        layout.removeAllViews()
        images.take(maxShowCount).forEach { (url, width, height) ->
            val cell = object : ImageView(layout.context) {
                override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    if (width > 0 && height > 0) {
                        setMeasuredDimension(measuredWidth, measuredWidth * height / width)
                    }
                }
            }
            cell.tag = url
            cell.scaleType = ImageView.ScaleType.CENTER_CROP
            layout.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
