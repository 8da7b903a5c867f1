/*
 * Turns a screenshot file into a branded share image, and saves bitmaps as PNG files.
 * CroppedLoadTask hands the load to CancelableTaskManager. There, loadCroppedBitmap decodes the
 * file and trims the system bars. createShareImage then renders the result inside an inflated
 * layout with logo, slogan, capture time and a tiled watermark, and BitmapCallback gets it on the
 * UI thread. saveBitmapAsync follows the same pattern through SaveBitmapTask, which writes via a
 * media-store URI and reports the path, or null, to PathCallback on the main looper. Every method
 * of the object first lets PatchProxy decide whether to return its result instead.
 */
package com.evsaria.android.m_sharecontroller.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import bytedance.io.BdMediaFileSystem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.utils.MediaStoreUtils
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.uikit.TiledBitmapDrawable
import com.evsaria.android.manager.VisibilityManager
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.FileUriHelper
import com.evsaria.android.utils.LiteModeUtils
import com.evsaria.android.utils.TimeFormatUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

object ShareScreenshotUtils {

    /**
     * Passed to each PatchProxy.proxy call in this object; when the proxy result reports
     * isSupported, that method returns the proxy's result (or just returns) and skips its own
     * body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // Drops the status bar (on notched devices) and the navigation bar from the screenshot
    private fun loadCroppedBitmap(activity: Activity,path: String): Bitmap? {
        var patchProxyResult = PatchProxy.proxy(arrayOf(activity, path), this, changeQuickRedirect, false, 17567)
        if (patchProxyResult.isSupported) {
          return patchProxyResult.result as Bitmap?
         }
        var navigationBarHeight = getNavigationBarHeight(activity)
        // The status bar is cut only on notched devices; elsewhere the offset is 0, so the top
        // rows stay in the image.
        var statusBarHeight = if (DeviceInfoUtil.hasNotch(activity)) DeviceInfoUtil.getStatusBarHeight(activity) else 0
        var uriPath = path
        if (!uriPath.startsWith("file://")) {
            uriPath = "file://" + uriPath
        }
        // A missing file, a null stream or an undecodable stream all end here as null, in which
        // case VisibilityManager is told the original path and the method returns null.
        var bitmap = try {
            activity.contentResolver.openInputStream(Uri.parse(uriPath))?.use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options())
            }
        } catch (e: FileNotFoundException) {
            null
        } ?: run {
            VisibilityManager.onDecodeFailed(path)
            return null
        }
        // Keeps the full width and drops statusBarHeight rows at the top and navigationBarHeight
        // rows at the bottom; for example a 1080x2400 capture with bars of 84 and 126 becomes
        // 1080x2190 starting at row 84.
        bitmap = Bitmap.createBitmap(
            bitmap, 0, statusBarHeight, bitmap.width,
            bitmap.height - navigationBarHeight - statusBarHeight
        )

        return createShareImage(activity,bitmap)
    }

    /**
     * Returns the navigation bar height in pixels when the bar appears to occupy screen space,
     * otherwise 0.
     */
    fun getNavigationBarHeight(activity: Activity): Int {
        var patchProxyResult = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 17565)
        if (patchProxyResult.isSupported) {
          return patchProxyResult.result as Int
         }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            var display = activity.windowManager.defaultDisplay
            val point = Point()
            val realPoint = Point()
            display.getSize(point)
            display.getRealSize(realPoint)
            var resourceId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            var realNavigationHeight = activity.resources.getDimensionPixelSize(resourceId)
            // The gap between real and usable display height counts as a visible bar if it exceeds
            // the system dimension minus 10 px; e.g. real 2400, usable 2274, dimension 126 gives
            // 126 > 116, so 126 is returned, while a hidden bar gives a gap of 0 and falls through
            // to 0.
            if (realPoint.y - point.y > realNavigationHeight - 10) {
                return realNavigationHeight
            }
        } else {
            // Before API 17 there is no real size to compare, so a device with neither a menu key
            // nor a back key is assumed to show an on-screen bar.
            var hasPermanentMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey()
            var hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            if (!hasPermanentMenuKey && !hasBackKey) {
                var resourceId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                return activity.resources.getDimensionPixelSize(resourceId)
            }
        }
        return 0
    }

    /**
     * Runnable-like entry point as a Function0: invoking it commits the crop-and-frame work to
     * CancelableTaskManager and delivers the bitmap, or null when decoding failed, to callback
     * through activity.runOnUiThread.
     */
    class CroppedLoadTask(private val activity: Activity, private val sourcePath: String, private val callback: BitmapCallback) : Function0<Unit> {
        companion object{
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun invoke() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17560).isSupported) {
                return
            }
            CancelableTaskManager.inst().commit(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17559).isSupported) {
                        return
                    }
                    val bitmap = loadCroppedBitmap(activity, sourcePath)
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17558).isSupported) {
                                return
                            }
                            callback.onBitmapReady(bitmap)
                        }
                    })
                }
            })
        }
    }

    @SuppressLint("StringFormatInvalid")
    fun createShareImage(activity: Context,image: Bitmap):Bitmap{
        var patchProxyResult = PatchProxy.proxy(arrayOf(activity, image), this, changeQuickRedirect, false, 17572)
        if (patchProxyResult.isSupported) {
           return patchProxyResult.result as Bitmap
         }
        // Inflated with no parent, so the view is measured, laid out and drawn offscreen here
        // rather than shown.
        var layoutView = LayoutInflater.from(activity).inflate(R.layout.share_screenshot_cut_layout,null)
        var shareImage = layoutView.findViewById<ImageView>(R.id.share_screenshot_image)
        var bottomTime = layoutView.findViewById<TextView>(R.id.share_bottom_time_text)
        var bottomLogo = layoutView.findViewById<ImageView>(R.id.bottom_logo)
        var bottomSlogan = layoutView.findViewById<TextView>(R.id.bottom_slogan)
        // Lite builds get the lite logo and a slogan formatted with the app name; other builds use
        // the plain slogan and logo.
        if (LiteModeUtils.isLiteApp()) {
            bottomSlogan.text = String.format(activity.resources.getString(R.string.share_tips_market_lite),AppConfig.getAppName())
            bottomLogo.setImageDrawable(activity.resources.getDrawable(R.drawable.share_bottom_logo_lite))
        } else {
            bottomSlogan.text = activity.resources.getString(R.string.share_tips_market)
            bottomLogo.setImageDrawable(activity.resources.getDrawable(R.drawable.share_bottom_logo))
        }
        shareImage.setImageBitmap(image)
        // The footer shows the time the share image is built, not when the screenshot was taken.
        var timeString = TimeFormatUtils.formatFullTime(System.currentTimeMillis())
        bottomTime.text = activity.resources.getString(R.string.share_bottom_time_text, timeString)
        var shareWaterMark = layoutView.findViewById<ImageView>(R.id.share_water_mark)
        // The watermark resource is wrapped in TiledBitmapDrawable so it repeats across the image
        // view instead of being drawn once.
        shareWaterMark.setImageDrawable(
            TiledBitmapDrawable(
                BitmapFactory.decodeResource(
                    activity.resources, R.drawable.share_log_water_mark
                )
            )
        )
        // Width is forced to the real screen width while height is first left unspecified, so the
        // first pass finds the height the content wants.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            DeviceInfoUtil.getRealScreenWidth(activity),
            View.MeasureSpec.EXACTLY
        )
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        layoutView.measure(widthMeasureSpec, heightMeasureSpec)
        // A second pass fixes that measured height as EXACTLY, so children sized against the
        // parent's height get a definite value before layout.
        layoutView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(layoutView.measuredHeight, View.MeasureSpec.EXACTLY))
        layoutView.layout(0,0, layoutView.measuredWidth, layoutView.measuredHeight)
        // The ARGB_8888 bitmap matches the laid-out size, and drawing the view onto its canvas
        // produces the final share image.
        val bitmap = Bitmap.createBitmap(
            layoutView.width,
            layoutView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        layoutView.draw(canvas)
        return bitmap
    }

    /**
     * Receives the framed share image, or null when the source file could not be read or decoded.
     */
    interface BitmapCallback {

        fun onBitmapReady(bitmap: Bitmap?)
    }

    /**
     * Returns at once; the write happens in SaveBitmapTask and the result arrives through
     * callback.
     */
    fun saveBitmapAsync(bitmap: Bitmap, context: Context, callback: PathCallback) {
        if (PatchProxy.proxy(arrayOf(bitmap, context, callback), this, changeQuickRedirect, false, 17570).isSupported) {
            return
        }
        CancelableTaskManager.inst().commit(SaveBitmapTask(bitmap, context, callback))
    }

    /**
     * Saves the bitmap, then posts the resulting path to the main looper so PathCallback runs on
     * the main thread even when the save failed and the path is null.
     */
    class SaveBitmapTask(private val bitmap: Bitmap,private val context: Context,private val callback: PathCallback):Runnable{
        companion object{
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17562).isSupported) {
                return
            }
            val path = saveBitmapToGallery(bitmap, context)

            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17561).isSupported) {
                        return
                    }
                    callback.onPathReady(path)
                }
            })
        }
    }

    /**
     * Gets the saved file's path, or null when creating or writing the file threw.
     */
    interface PathCallback {
        fun onPathReady(path: String?)
    }


    /**
     * Writes the bitmap as PNG under DCIM plus the app's download folder via a media-store URI and
     * returns a file path for it, or null if opening or writing the stream threw.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap,context: Context): String? {
        var patchProxyResult = PatchProxy.proxy(arrayOf(bitmap, context), this, changeQuickRedirect, false, 17566)
        if (patchProxyResult.isSupported) {
          return patchProxyResult.result as String?
         }
        val relativeLocation = Environment.DIRECTORY_DCIM + AppConfig.getDownloadDir()
        // The name is the current time in milliseconds, so two saves in the same millisecond get
        // the same name.
        var fileName = System.currentTimeMillis().toString() + ".png"
        val uri = BdMediaFileSystem.createImageUri(context, fileName, "image/png", relativeLocation)
        try {
            val out = context.contentResolver.openOutputStream(uri) // 使用输出流写入文件
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out?.flush()
            out?.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // Asks the media scanner to index the relative location so the new image can show up in
        // galleries.
        MediaScannerConnection.scanFile(context, arrayOf(relativeLocation), arrayOf("image/png"), null)
        // From API 26 the path is looked up in the media store by location and name; below that, a
        // second copy is written into the app's external files folder and that copy's path is
        // returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MediaStoreUtils.getImagePath(context, relativeLocation, fileName)
        } else {
            saveBitmapToExternalDir(bitmap, context)
        }

    }

    private fun saveBitmapToExternalDir(bitmap: Bitmap,context: Context): String? {
        var patchProxyResult = PatchProxy.proxy(arrayOf(bitmap, context), this, changeQuickRedirect, false, 17573)
        if (patchProxyResult.isSupported) {
           return patchProxyResult.result as String?
         }
        // Uses the app-specific external DCIM folder plus the download subfolder, creating the
        // directories first when missing.
        val filePath = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), AppConfig.getDownloadDir())
        var fileName = System.currentTimeMillis().toString() + ".png"
        if (!filePath.exists()) {
            filePath.mkdirs()
        }
        var destFile = File(filePath, fileName)
        var index = 1
        // Picks a free name by prefixing the original file name with a counter
        while (destFile.exists() && destFile.isFile) {
            // Example: a taken "123.png" becomes "_(1)123.png", then "_(2)123.png", until a
            // name is free.
            val indexedName = String.format(Locale.getDefault(), "_(%d)%s", index, fileName)
            destFile = File(filePath, indexedName)
            index++
        }
        try {
            // Creates the empty file before opening the stream; an IOException here or while
            // writing makes the method return null.
            destFile.createNewFile()
            val out = FileOutputStream(destFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // The file is announced twice, once through MediaScannerConnection by absolute path and
        // once through the scan broadcast with the URI from FileUriHelper.
        MediaScannerConnection.scanFile(context, arrayOf(destFile.absolutePath), arrayOf("image/png"), null)
        scanMediaFile(context, FileUriHelper.toUri(context, destFile))
        return destFile.absolutePath
    }

    /**
     * Sends the media-scanner broadcast for one URI; from API 24 the intent also carries read
     * permission for that URI.
     */
    fun scanMediaFile(context: Context, uri: Uri?) {
        var patchProxyResult = PatchProxy.proxy(arrayOf(context, uri), this, changeQuickRedirect, false, 17564)
        if (patchProxyResult.isSupported) {
            return
         }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.data = uri
        context.sendBroadcast(intent)
    }
}
