/*
 * Decodes an image file at a size that fits the editor container, makes a mutable copy and hands
 * it to a photo editor, reporting every failure through EditFailCallback. decodeAndEdit reads only
 * the image bounds first, asks computeImageSize for a target size, derives a sample size from it,
 * then decodes for real and calls startEdit. findContainer must run before startEdit, because the
 * builder takes the container field. The editor's result goes to editCallback, and destroyEditor
 * releases the editor kept in photoEditor.
 */
package com.evsaria.android.m_photoeditorui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.ss.android.photoeditor.PhotoEditor
import com.ss.android.photoeditor.base.IPhotoEditor
import com.ss.android.photoeditor.base.PhotoEditorCommonParams
import java.io.File
import kotlin.jvm.JvmOverloads

/**
 * The failure callback may be invoked from decodeAndEdit directly or later from the editor's
 * result callback.
 */
class PhotoEditPresenter @JvmOverloads constructor(private val activity: Activity,
                          private val imageUri: String,
                          private val viewDependency: EditFailCallback,
                          private var commonParams: PhotoEditorCommonParams? = null) : BitmapCallbacks.Callbacks {
    private var container: FrameLayout? = null
    /**
     * Null until startEdit has run, so destroyEditor does nothing before then.
     */
    private var photoEditor: IPhotoEditor? = null
    private var editCallback: BitmapCallbacks.Callbacks.BitmapListener? = null

    @SuppressLint("CheckResult")
    fun decodeAndEdit() {
        findContainer()
        val editView: View = activity.findViewById(R.id.photoeditor_container)

        val originFile = File(imageUri)
        // This pass fills only outWidth and outHeight without allocating pixels; if the file can't
        // be read they stay negative and computeImageSize then returns null.
        val option = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(originFile.path, option)
        val width = option.outWidth
        val height = option.outHeight
        val display: IntArray? = computeImageSize(editView, width, height)
        if (display == null) {
            viewDependency.onEditFailed()
            return
        }
        val options = BitmapFactory.Options()
        // Integer division of the original width by the target width; for example 4000 / 1080
        // gives 3, and an image smaller than the view gives 1.
        options.inSampleSize = option.outWidth / display[0]
        val originBitmap = BitmapFactory.decodeFile(originFile.path, options)
        if (originBitmap == null) {
            viewDependency.onEditFailed()
            return
        }
        // The copy is mutable and in ARGB_8888; the original is recycled only when copy returned a
        // different object, so the bitmap passed on is never a recycled one.
        var resultBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (originBitmap != resultBitmap) {
            originBitmap.recycle()
        }
        if (resultBitmap == null) {
            viewDependency.onEditFailed()
        } else {
            startEdit(resultBitmap)
        }
    }

    private fun startEdit(bitmap: Bitmap) {
        // The editor is kept so destroyEditor can release it; a null final bitmap counts as a
        // failure, otherwise the result is forwarded only if editCallback is set.
        photoEditor = PhotoEditor.Builder()
                .setContext(activity)
                .setPhotoEditorContainer(container)
                .setOriginBitmap(bitmap)
                .build()
                .startEdit({ finalBitmap, hasEdit ->
                    if (finalBitmap == null) {
                        viewDependency.onEditFailed()
                    } else {
                        editCallback?.onResult(finalBitmap, hasEdit)
                    }
                }, commonParams)
    }

    fun destroyEditor() {
        photoEditor?.destroy()
    }

    private fun findContainer() {
        container = activity.findViewById(R.id.photoeditor_container)
    }

    companion object ScreenSizeHelper {
        /**
         * Returns the width and height the image should be shown at, or null when either comes out
         * as zero or negative. A view not yet laid out has size 0, so the screen size is used
         * instead. An image smaller than the view in both directions keeps its own size. Otherwise
         * it is scaled to fit keeping its aspect ratio: a 4000x3000 image in a 1080x1920 view has
         * wScale 1.333, and 1920 * 1.333 exceeds 1080, so the result is 1080x810.
         */
        private fun computeImageSize(view: View, imgWidth: Int, imgHeight: Int): IntArray? {
            val ret = IntArray(2)
            var viewWidth = view.width
            var viewHeight = view.height
            var screenWidth = getScreenWidth(view.context)
            var screenHeight = getScreenHeight(view.context)
            if (viewWidth <= 0) {
                viewWidth = screenWidth
            }
            if (viewHeight <= 0) {
                viewHeight = screenHeight
            }
            if (imgHeight < viewHeight && imgWidth < viewWidth) {
                ret[0] = imgWidth
                ret[1] = imgHeight
            } else {
                val wScale: Float = imgWidth.toFloat() / imgHeight
                var height: Int = viewHeight
                var width: Int = viewWidth
                // images relatively wider than the view are fitted to the width, the others to the height
                if (height * wScale > width) {
                    ret[1] = (width / wScale).toInt()
                    ret[0] = width
                } else {
                    ret[1] = height
                    ret[0] = (height * wScale).toInt()
                }
            }
            if (ret[0] <= 0 || ret[1] <= 0) {
                return null
            }
            return ret
        }

        /**
         * Both screen helpers read the default display metrics in pixels.
         */
        fun getScreenWidth(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }
    }

    interface EditFailCallback {
        fun onEditFailed()
    }
}
