/*
 * Draws a filled red quadrilateral along the left edge, then a bitmap over it shifted 4 dp to the
 * left. The bitmap is decoded once, when the view is built. The shape runs along the top for about
 * 11 dp and along the bottom for 1 dp, so its right side slopes across the full view height.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue
import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import kotlin.math.roundToInt

private fun Number.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

class LightningView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lightningBitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.aos_cps_shopping_card_lightening)

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.parseColor("#FE2C55")
        path.moveTo(0f, 0f)
        // The 11 dp width is rounded to whole pixels, while the 1 dp bottom point stays
        // fractional.
        path.lineTo(11.dpToPx().roundToInt().toFloat(), 0f)
        path.lineTo(1.dpToPx(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
        // The path is reset because the next onDraw would otherwise add to the old contour.
        path.reset()
        // The reset clears the red color, so the bitmap is drawn without that fill color.
        paint.reset()
        canvas.drawBitmap(lightningBitmap, (-4).dpToPx(), 0f, paint)
    }
}
