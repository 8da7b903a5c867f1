/*
 * Loads Lottie animations into a view from resources downloaded per channel through
 * GeckoXBusinessHelper, and falls back to a bundled asset animation wherever a step fails.
 * loadAnimation tries three sources in order: a composition already in memory, then a dark.zip or
 * white.zip in the channel folder, then a JSON file whose name matches the theme. File loads run
 * as a LottieTask, and its listeners apply the composition, cache it or fall back. Compositions
 * and asset delegates share one key scheme built from group and window type, and nothing in this
 * object removes map entries.
 */
package com.evsaria.android.uikit.lottie

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.g_2
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.evsaria.android.utils.GeckoXBusinessHelper
import com.evsaria.android.utils.log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.zip.ZipInputStream

object LottieCache {

    /**
     * Compositions per theme, picked by isDark, keyed by the group alone or by the group plus "_"
     * plus one of four window types, such as "g1_comment".
     */
    private val darkCompositions = HashMap<String, LottieComposition>()
    private val whiteCompositions = HashMap<String, LottieComposition>()

    /**
     * One map for both themes, keyed like the composition maps, so dark and light views of a group
     * share a delegate.
     */
    private val assetDelegates = HashMap<String, LottieAssetDelegate>()
    /**
     * Decoded bitmaps keyed by full file path, shared by every LottieAssetDelegate.
     */
    private val bitmapCache = HashMap<String, Bitmap>()

    init {
        // The handler body forwards each exception it receives to ExceptionMonitor, tagged with
        // the contents string as resId.
        val exceptionHandler = object : g_2.c {
            override fun a(exception: Exception?, contents: String?) {
                ExceptionMonitor.ensureNotReachHere(exception, "resId=${contents}")
            }
        }
        g_2.a.a().a(
            g_2.b().a(Logger.debug()).a(exceptionHandler).c()
        )
    }

    /**
     * Puts an animation on the view and reports through callback: true when a cached or loaded
     * composition is used, false when the bundled fallback is shown. fromWhere picks the cache key
     * and subfolder, and isDark picks the map and file. File loads finish in task listeners, so
     * the callback can run after this method returns.
     */
    fun loadAnimation(
        lottieAnimationView: LottieAnimationView,
        resourceGroup: String,
        resourceChannel: String,
        callback: Callback2?,
        isDark: Boolean = true,
        isRepeat: Boolean = false,
        fromWhere: String = ""
    ) {
        // This is computed first because every failure branch below needs the same fallback path.
        val animationPath = getAnimationFileName(
            resourceGroup,
            resourceChannel,
            isDark,
            fromWhere
        )
        if (TextUtils.isEmpty(resourceGroup)) {
            setAnimationFallback(lottieAnimationView, animationPath, callback, isRepeat)
            return
        }
        val compositions: HashMap<String, LottieComposition> =
            if (isDark) darkCompositions else whiteCompositions
        // For group "g1", fromWhere "reaction_digg_egg" reads "g1_reaction_digg_egg", while
        // "feed_diss" or "" reads plain "g1".
        val cacheComposition: LottieComposition? = when (fromWhere) {
            "reaction_digg_window" -> {
                compositions["${resourceGroup}_reaction_digg_window"]
            }
            "reaction_digg_egg" -> {
                compositions["${resourceGroup}_reaction_digg_egg"]
            }
            "comment" -> {
                compositions["${resourceGroup}_comment"]
            }
            "reaction_diss_window" -> {
                compositions["${resourceGroup}_reaction_diss_window"]
            }
            else -> {
                compositions[resourceGroup]
            }
        }
        // A hit still installs the asset delegate, because the composition's images are fetched
        // through it.
        if (cacheComposition != null) {
            lottieAnimationView.setImageAssetDelegate(
                getOrCreateAssetDelegate(resourceGroup, fromWhere, resourceChannel)
            )
            lottieAnimationView.setComposition(cacheComposition)
            callback?.onFinished(true)
            return
        }

        // The directory is empty when the channel is empty, not ready or has no local path.
        val baseDirectory = getChannelDirectory(resourceGroup, fromWhere, resourceChannel)
        if (TextUtils.isEmpty(baseDirectory)) {
            setAnimationFallback(lottieAnimationView, animationPath, callback, isRepeat)
            return
        }
        // The window type is inferred from the directory string; the first match wins and no match
        // gives "". Loaded compositions are stored under this value, not fromWhere. For example,
        // "comment" with an empty icon_comment folder resolves to ".../icon/", which gives "" and
        // the plain group key.
        val lastFromWhere = when {
            baseDirectory.endsWith("icon_comment" + File.separator) -> {
                "comment"
            }
            baseDirectory.contains("reaction_diss_icon") -> {
                "reaction_diss_window"
            }
            baseDirectory.contains("reaction_digg_icon") -> {
                "reaction_digg_window"
            }
            baseDirectory.contains("reaction_digg_egg") -> {
                "reaction_digg_egg"
            }
            else -> ""
        }

        // A zip takes priority over loose JSON; a dark request in ".../icon/" tries
        // ".../icon/dark.zip".
        val zipPath = getZipPath(resourceGroup, isDark, lastFromWhere, resourceChannel)
        val animFile = File(zipPath)
        if (!TextUtils.isEmpty(zipPath) && animFile.exists()) {
            loadCompositionFromFile(
                lottieAnimationView, resourceGroup, animationPath, callback,
                isRepeat, resourceChannel, compositions, animFile, lastFromWhere
            )
        } else {
            val jsonFilePath = getJsonFilePath(resourceGroup, isDark, lastFromWhere, resourceChannel)
            val jsonFile = File(jsonFilePath)
            if (jsonFile.exists()) {
                loadCompositionFromFile(
                    lottieAnimationView, resourceGroup, animationPath, callback,
                    isRepeat, resourceChannel, compositions, jsonFile, lastFromWhere
                )
            } else {
                setAnimationFallback(lottieAnimationView, animationPath, callback, isRepeat)
            }
        }
    }

    /**
     * Chooses the bundled asset for when downloaded resources can't be shown. Channel
     * "ppx_interact_egg" gives "anim_comment_like.json" for "comment", and otherwise the dark or
     * light digg file. Channel "reaction_digg_icon" with group "g1" and "reaction_digg_window"
     * gives "reaction/digg/g1.json". On other channels, "feed_diss" gives "anim_cell_dislike.json"
     * for both themes.
     */
    private fun getAnimationFileName(
        resourceGroup: String,
        resourceChannel: String,
        isDark: Boolean,
        fromWhere: String
    ): String {
        var fallbackAnimationName = "anim_cell_digg.json"
        if (TextUtils.equals(resourceChannel, "ppx_interact_egg")) {
            return if ("comment" == fromWhere) {
                "anim_comment_like.json"
            } else {
                if (isDark) {
                    fallbackAnimationName
                } else {
                    "lottie/anim_cell_white_digg.json"
                }
            }
        } else if (
            TextUtils.equals(resourceChannel, "reaction_digg_icon")
            && !TextUtils.isEmpty(resourceGroup)
            && "reaction_digg_window" == fromWhere
        ) {
            return "reaction/digg/" + resourceGroup + ".json"
        } else if (
            TextUtils.equals(resourceChannel, "reaction_diss_icon")
            && !TextUtils.isEmpty(resourceGroup)
            && "reaction_diss_window" == fromWhere
        ) {
            return "reaction/diss/" + resourceGroup + ".json"
        } else if ("feed_diss" == fromWhere) {
            fallbackAnimationName = "anim_cell_dislike.json"
        } else if (isDark) {
            return fallbackAnimationName
        } else {
            return "lottie/anim_cell_white_digg.json"
        }
        return fallbackAnimationName
    }

    /**
     * Returns the delegate stored under the composition key scheme, and creates and stores one on
     * a miss. The key ignores channel, so a later call with another channel gets the first
     * caller's delegate.
     */
    internal fun getOrCreateAssetDelegate(
        resourceGroup: String,
        fromWhere: String,
        channel: String
    ): LottieAssetDelegate {
        var assertDelegate = when (fromWhere) {
            "reaction_digg_window" -> {
                assetDelegates["${resourceGroup}_reaction_digg_window"]
            }
            "reaction_digg_egg" -> {
                assetDelegates["${resourceGroup}_reaction_digg_egg"]
            }
            "comment" -> {
                assetDelegates["${resourceGroup}_comment"]
            }
            "reaction_diss_window" -> {
                assetDelegates["${resourceGroup}_reaction_diss_window"]
            }
            else -> {
                assetDelegates[resourceGroup]
            }
        }
        if (assertDelegate == null) {
            assertDelegate = LottieAssetDelegate(resourceGroup, fromWhere, channel)
            when (fromWhere) {
                "reaction_digg_window" -> {
                    assetDelegates["${resourceGroup}_reaction_digg_window"] =
                        assertDelegate
                }
                "reaction_digg_egg" -> {
                    assetDelegates["${resourceGroup}_reaction_digg_egg"] =
                        assertDelegate
                }
                "comment" -> {
                    assetDelegates["${resourceGroup}_comment"] =
                        assertDelegate
                }
                "reaction_diss_window" -> {
                    assetDelegates["${resourceGroup}_reaction_diss_window"] =
                        assertDelegate
                }
                else -> {
                    assetDelegates[resourceGroup] = assertDelegate
                }
            }
        }
        return assertDelegate
    }

    /**
     * Starts an asynchronous load of a zip or JSON file and wires its outcome to the listeners. If
     * the file can't be opened, the fallback is applied at once.
     */
    private fun loadCompositionFromFile(
        lottieAnimationView: LottieAnimationView,
        resourceGroup: String,
        fallbackAnimationName: String,
        callback: Callback2?,
        isRepeat: Boolean,
        channel: String,
        compositions: HashMap<String, LottieComposition>,
        file: File,
        fromWhere: String
    ) {
        // A name ending in ".zip" is read through ZipInputStream; anything else is read as JSON.
        val task = loadCompositionTask(file, file.name.endsWith(".zip"))
        if (task == null) {
            setAnimationFallback(lottieAnimationView, fallbackAnimationName, callback, isRepeat)
            return
        }
        // This listener puts the composition on the view, and the next one installs the delegate,
        // caches the composition and reports.
        task.addListener { lottieAnimationView.setComposition(it) }
        task.addListener(CompositionLoadListener<LottieComposition>(
            lottieAnimationView,
            resourceGroup,
            fromWhere,
            channel,
            compositions,
            callback,
            fallbackAnimationName,
            isRepeat
        ))
        // A failed task shows the same fallback as a null result.
        task.addFailureListener(CompositionErrorListener<Throwable>(
            lottieAnimationView,
            fallbackAnimationName,
            callback,
            isRepeat
        ))
    }

    /**
     * Opens the file and passes the stream to LottieCompositionFactory, with the absolute path as
     * the cache key argument. On success the stream is left to the task and not closed here. An
     * IOException closes it and returns null, which the caller turns into a fallback.
     */
    private fun loadCompositionTask(file: File, isZip: Boolean): LottieTask<LottieComposition>? {
        var fileInputStream: FileInputStream? = null
        try {
            fileInputStream = FileInputStream(file)
            return if (isZip) {
                LottieCompositionFactory.fromZipStream(ZipInputStream(fileInputStream), file.absolutePath)
            } else {
                LottieCompositionFactory.fromJsonInputStream(fileInputStream, file.absolutePath)
            }
        } catch (e: IOException) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
            return null
        }
    }

    /**
     * Appends dark.zip or white.zip to the channel folder, which always ends in a separator,
     * giving for example ".../icon/white.zip"; the result is empty when there is no folder.
     */
    private fun getZipPath(
        resourceGroup: String,
        isDark: Boolean,
        fromWhere: String,
        resourceChannel: String
    ): String {
        val baseDirectory = getChannelDirectory(resourceGroup, fromWhere, resourceChannel)
        if (TextUtils.isEmpty(baseDirectory)) {
            return ""
        }
        return if (isDark) "${baseDirectory}dark.zip" else "${baseDirectory}white.zip"
    }

    /**
     * The theme is matched by name: dark takes a .json without "white" in its name, light takes
     * one with it. The result is empty when nothing matches.
     */
    private fun getJsonFilePath(
        resourceGroup: String,
        isDark: Boolean,
        fromWhere: String,
        resourceChannel: String
    ): String {
        val baseDirectory = getChannelDirectory(resourceGroup, fromWhere, resourceChannel)
        if (TextUtils.isEmpty(baseDirectory)) {
            return ""
        }

        val pictureFileDirectory = File(baseDirectory)
        if (pictureFileDirectory.exists() && pictureFileDirectory.isDirectory) {
            val pictureFiles = pictureFileDirectory.listFiles()
            if (pictureFiles != null && pictureFiles.isNotEmpty()) {
                // listFiles has no defined order, so with several candidates the chosen file is
                // not fixed.
                pictureFiles.forEach {
                    if (isDark) {
                        if (it.name.endsWith(".json") && !it.name.contains("white")) {
                            return baseDirectory + it.name
                        }
                    } else {
                        if (it.name.endsWith(".json") && it.name.contains("white")) {
                            return baseDirectory + it.name
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Resolves the group's local folder, always ending in a separator, or "" when the channel is
     * empty, not ready or has no path. "comment" uses "icon_comment/", and other window types use
     * "icon/", except that channel "ppx_reaction_comment_egg" uses the base folder itself.
     */
    private fun getChannelDirectory(
        resourceGroup: String,
        fromWhere: String,
        resourceChannel: String
    ): String {
        if (TextUtils.isEmpty(resourceChannel) || !GeckoXBusinessHelper.isChannelReady(resourceChannel)) {
            return ""
        }
        val localBasePath = GeckoXBusinessHelper.getChannelPath(resourceChannel, resourceGroup)
        if (localBasePath.isEmpty()) {
            return ""
        }
        val localDirectory = when (fromWhere) {
            "comment" -> {
                val commentDirectory = localBasePath + java.io.File.separator +
                        "icon_comment" + java.io.File.separator
                // 评论目录不存在或为空时回退到 icon 目录
                File(commentDirectory).apply {
                    // Because apply is inline, this return leaves getChannelDirectory itself.
                    if (!exists() || !isDirectory || listFiles().isNullOrEmpty()) {
                        return localBasePath + File.separator + "icon" + File.separator
                    }
                }
                commentDirectory
            }

            else -> {
                if (resourceChannel == "ppx_reaction_comment_egg") {
                    localBasePath + File.separator
                } else {
                    localBasePath + File.separator + "icon" + File.separator
                }
            }
        }
        return localDirectory
    }

    /**
     * Shows the bundled asset animation at animationPath and reports false. If loading runs out of
     * memory, the error is only printed and the callback is not called.
     */
    internal fun setAnimationFallback(
        lottieAnimationView: LottieAnimationView,
        animationPath: String,
        callback: Callback2?,
        isRepeat: Boolean
    ) {
        try {
            lottieAnimationView.setAnimation(animationPath)
            callback?.onFinished(false)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }

    /**
     * Only the dark map is checked, under the plain group key, so suffixed keys and light entries
     * are not seen.
     */
    fun hasCachedComposition(resourceGroup: String) = darkCompositions[resourceGroup] != null

    /**
     * onFinished gets true when a cached or loaded composition was used, and false after the
     * fallback was set.
     */
    interface Callback2 {
        fun onFinished(canceled: Boolean)
    }

    /**
     * Supplies a composition's images from the channel folder, which is resolved again on every
     * fetch.
     */
    class LottieAssetDelegate(
        private val resourceGroup: String,
        private val fromWhere: String,
        private val channel: String
    ) :
        ImageAssetDelegate {
        override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
            val path = getChannelDirectory(
                resourceGroup,
                fromWhere,
                channel
            ) + asset.dirName + asset.fileName
            var bitmap: Bitmap? = bitmapCache[path]
            // A recycled bitmap is decoded again and replaces its map entry.
            if (bitmap != null && !bitmap.isRecycled) {
                return bitmap
            }
            val key = path
            bitmap = BitmapFactory.decodeFile(key)
            // A failed decode is not cached, so the next fetch tries the file again.
            if (bitmap == null) {
                return null
            }
            bitmapCache[key] = bitmap

            return bitmap
        }
    }
}
