/*
 * Saves a bitmap to the cache through ShareUtils and wraps the saved file in a single anonymous
 * chooser model. It then passes that model to the publish service together with the top activity,
 * so publishing starts at once. publishBitmap checks, in order, for a bitmap, a non-empty path,
 * the file on disk, a top activity, the service and the model, and it stops before publishing at
 * the first check that fails. The model's file-based getters read the file on each call, so path
 * and size reflect the file when the service asks, not when the model was built.
 */
package com.evsaria.android.m_sharecontroller.utils

import android.content.Context
import android.graphics.Bitmap

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.i_chooser.IChooserModel
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.utils.ActivityStackManager

import java.io.File

/**
 * Wraps a bitmap as one chooser model for publishing. It returns the saved image's path, or null at
 * the first missing piece.
 */
object SharePublisher {

    /**
     * Consulted only by publishBitmap and createChooserModel; the anonymous model's getters check
     * a slot of their own.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun publishBitmap(context: Context, bitmap: Bitmap?): String? {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(context, bitmap), this, changeQuickRedirect, false, 17550)
        if (patchRet.isSupported) {
            return patchRet.result as String?
        }
        if (bitmap == null) {
            return null
        }
        // The path can come back null or empty, and a returned path is still checked on disk below
        // before it is used.
        val savePath = ShareUtils.saveBitmapToCache(context, bitmap)
        if (savePath.isNullOrEmpty()) {
            return null
        }
        val saveFile = File(savePath)
        if (!saveFile.exists()) {
            return null
        }
        val publishService = ServiceManager.getService(IPublishService::class.java)
        // If there is no top activity, the method returns null here, even though the bitmap has
        // already been written to the cache.
        val activity = ActivityStackManager.getTopActivity() ?: return null
        if (publishService == null) {
            return null
        }
        // Width and height come from the in-memory bitmap, not from the saved file.
        val chooserModel = createChooserModel(saveFile, bitmap.width, bitmap.height) ?: return null
        val publishSourceParams =
                IPublishService.PublishSourceParams(ListIdUtil.getDefaultFeedListId(), "game", "game")
        publishSourceParams.count = 2
        val chooserModelList = ArrayList<IChooserModel>()
        chooserModelList.add(chooserModel)
        publishSourceParams.chooserModels = chooserModelList
        // savePath is returned straight after this call, without waiting for any result from the
        // service.
        publishService.publishImmediately(activity, publishSourceParams)
        return savePath
    }

    /**
     * Returns null only for a null file or through the redirect. Otherwise the model captures the
     * file and both sizes, and its getters compute their values on every read.
     */
    private fun createChooserModel(file: File?, imageWidth: Int, imageHeight: Int): IChooserModel? {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(file, imageWidth, imageHeight), this, changeQuickRedirect, false, 17549)
        if (patchRet.isSupported) {
            return patchRet.result as IChooserModel?
        }
        if (file == null) {
            return null
        }
        return object : IChooserModel {

            // Redirect slot of this model, separate from the publisher's
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * Values that have no source here are fixed: null image infos, an empty editor path
             * and mime type, id -1, and zero for duration and type.
             */
            override val imageInfo: ImageModel?
                get() = null

            /**
             * filePath, postUri and thumbnail all return the same absolute path of the saved file.
             */
            override val filePath: String
                get() {
                    val patchRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17545)
                    if (patchRet.isSupported) {
                        return patchRet.result as String
                    }
                    return file.absolutePath
                }

            override val editorFilePath: String
                get() = ""

            /**
             * Computed on every read, so two reads of date can return different times.
             */
            override val date: Long
                get() {
                    val patchRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17546)
                    if (patchRet.isSupported) {
                        return patchRet.result as Long
                    }
                    return System.currentTimeMillis()
                }

            override val id: Long
                get() = -1L

            /**
             * Read from disk on each access; File.length() returns 0 if the file no longer exists.
             */
            override val fileSize: Long
                get() {
                    val patchRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17544)
                    if (patchRet.isSupported) {
                        return patchRet.result as Long
                    }
                    return file.length()
                }

            override val mimeType: String
                get() = ""

            override val postUri: String
                get() {
                    val patchRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17548)
                    if (patchRet.isSupported) {
                        return patchRet.result as String
                    }
                    return file.absolutePath
                }

            override val thumbImageInfo: ImageModel?
                get() = null

            override val thumbnail: String
                get() {
                    val patchRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17547)
                    if (patchRet.isSupported) {
                        return patchRet.result as String
                    }
                    return file.absolutePath
                }

            override val duration: Long
                get() = 0

            override val type: Int
                get() = 0

            /**
             * This is the bitmap's pixel size captured at creation; for example, a 1080×1920
             * bitmap reports a width of 1080 and a height of 1920.
             */
            override val width: Int
                get() = imageWidth

            override val height: Int
                get() = imageHeight
        }
    }
}
