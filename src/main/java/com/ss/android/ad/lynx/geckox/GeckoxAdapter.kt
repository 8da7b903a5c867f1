/*
 * Wraps a lazily built geckox client that checks channels for updates, and reads channel resources
 * from the directory named by the build adapter's path. The client is built from the
 * GeckoxBuildAdapter and cached the first time tryInit succeeds, and checkUpdateChannel calls
 * tryInit itself. Existence checks and stream reads go straight to the resource directory and need
 * no client.
 */
package com.ss.android.ad.lynx.geckox

import android.content.Context
import android.util.Log

import com.bytedance.falconx.loader.GeckoResLoader
import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.model.CheckRequestBodyModel
import com.bytedance.geckox.utils.ResLoadUtils

import java.io.File
import java.io.InputStream

class GeckoxAdapter(val buildAdapter: GeckoxBuildAdapter) {

    private var geckoxClient: GeckoClient? = null

    /**
     * Reuses the cached client if one is present; otherwise builds one from the adapter and caches
     * it, so later calls skip the build.
     */
    fun tryInit(): Boolean = geckoxClient != null || (buildAdapter.buildForGeckox().apply {
        geckoxClient = this
    } != null)

    @JvmOverloads
    fun isPackageActivate(channel: String? = null, accessKey: String? = null): Boolean {
        // Both arguments default to null but are still required: a missing one throws
        // IllegalArgumentException instead of returning false.
        if (channel == null || accessKey == null) {
            throw IllegalArgumentException("channel and accessKey can not be null using geckox.")
        }
        return ResLoadUtils.checkExist(
            File(buildAdapter.path),
            accessKey,
            channel
        )
    }

    fun isActive() = geckoxClient != null

    @JvmOverloads
    fun checkUpdateChannel(channel :String?, accessKey: String? = null) {
        if (channel == null || !tryInit()) {
            return
        }
        // Maps each access key to its channels, here at most one key with one channel. For
        // example, channel "x" with no key and accessKeys ["a","b"] gives {"a": [x]}.
        val accessKeyChannels = HashMap<String, ArrayList<CheckRequestBodyModel.TargetChannel>>()
        // Without an explicit access key, fall back to the first configured one
        val temAccessKey = accessKey ?: if (buildAdapter.accessKeys.isNotEmpty()) buildAdapter.accessKeys[0] else null

       temAccessKey?.let {
           ArrayList<CheckRequestBodyModel.TargetChannel>().apply {
               add(CheckRequestBodyModel.TargetChannel(channel))
           }.apply {
               accessKeyChannels[it] = this
           }
       }

        // With no key given and none configured, the map is empty and is still passed on.
        geckoxClient?.checkUpdateMulti(accessKeyChannels)
    }


    fun getChannelFileInputStream(
        context: Context,
        accessKey: String?,
        relativePath: String
    ): InputStream? {
        // An empty key is rejected as well as null, so callers get an exception instead of a null
        // stream.
        if(accessKey == null || "" == accessKey) {
            throw IllegalArgumentException("geckox getFileInputStream accessKey can not be null or empty string")
        }
        return getGeckoxInputStream(context, accessKey, relativePath)
    }

    private fun getGeckoxInputStream(
        context: Context,
        accessKey: String,
        relativePath: String
    ): InputStream? {
        return try {
            val channelResLoader = GeckoResLoader(
                context, accessKey,
                File(buildAdapter.path)
            )
            // A new loader is made on each call. Any failure, in construction or in reading, is
            // logged at info level and returns null.
            channelResLoader.getInputStream(relativePath)
        } catch (throwable: Throwable) {
            Log.i(TAG, throwable.toString())
            null
        }
    }

    companion object {
        const val TAG = "GeckoxAdapter"

        private val DYNAMIC_DIR_PATH = File.separator + ".dynamic" + File.separator + "gecko" + File.separator


        fun geckoxDirPath(context: Context): String {
            // For example, filesDir /data/app/files gives
            // /data/app/files/webofflinex/.dynamic/gecko/, which always ends in a separator.
            return File(context.filesDir, "webofflinex").absolutePath + DYNAMIC_DIR_PATH
        }

        fun clearGeckoxOldDirCache(context: Context) {
            // Starts a new thread on each call and returns without waiting for it.
            Thread(GeckoxOldDirCacheTask(context)).start()
        }
    }


}

private class GeckoxOldDirCacheTask(val context: Context) : Runnable {
    override fun run() {
    }

}
