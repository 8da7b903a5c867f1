/*
 * Fills its bounds with a bitmap repeated in both directions, rotated and scaled by a matrix fixed
 * at construction. With the defaults, for example, tiles keep their size and tilt by -30 degrees.
 */
package com.evsaria.android.uikit

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TiledBitmapDrawable(private val bitmap: Bitmap, private var scale: Float = 1f, private var rotation: Float = -30f) : Drawable() {

	/**
	 * Declared above init, so the delegate already exists when init assigns the shader. Placing
	 * init first would read the delegate before it is set.
	 */
	private val paint: Paint by lazy {
		val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28972)
		if (result.isSupported) {
			return@lazy result.result as Paint
		}
		Paint().apply {
			isAntiAlias = true
			style = Paint.Style.FILL
		}
	}

	init {
		var shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
		var matrix = Matrix()
		// postRotate then postScale rotates about the origin first and scales afterwards, so a
		// scale of 2 doubles the tile size on both axes.
		matrix.postRotate(rotation)
		matrix.postScale(scale, scale)
		shader.setLocalMatrix(matrix)
		paint.shader = shader
	}

	override fun draw(canvas: Canvas) {
		if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 28974).isSupported) {
			return
		}
		// The shader stays anchored to canvas coordinates, so moving the bounds does not move the
		// tiles.
		canvas.drawRect(bounds, paint)
	}

	override fun setAlpha(alpha: Int) {
		if (PatchProxy.proxy(arrayOf(alpha), this, changeQuickRedirect, false, 28973).isSupported) {
			return
		}
		invalidateSelf()
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
	}

	override fun getOpacity(): Int {
		return PixelFormat.TRANSLUCENT
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
