// Stand-in for the XElement SDK (com.bytedance.ies.xelement.audiott.bean): an audio element's source as the page gives
// it (JSON: song id, play URL, optional video-engine play model), where it was resolved to, and the model handed
// to the player (asset, local file, data-loader or direct URL, or a video model).
package com.bytedance.ies.xelement.audiott.bean

import android.content.res.AssetFileDescriptor
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

/** A video-engine model of the audio and the resolution to play. */
class PlayModel(val videoModel: VideoModel?, val resolution: Resolution = Resolution.Standard)

data class XAudioSrc(
    val songId: String? = null,
    val playUrl: String? = null,
    val useDataLoader: Boolean = false,
    @Transient val playModel: PlayModel? = null
)

class ResolvedAudioSrc(
    val playUrl: String? = null,
    val assetForManager: AssetFileDescriptor? = null,
    val absolutePath: String? = null,
    val playModel: PlayModel? = null
)

class AudioSrcModel(
    val playModel: PlayModel? = null,
    val assetDescriptor: AssetFileDescriptor? = null,
    val localUrl: String? = null,
    val directUrl: String? = null,
    /** The data loader's cache key; set when the URL is played through the data loader. */
    val dataLoaderOptions: String? = null
) {
    fun isVideo(): Boolean = playModel?.videoModel != null
    fun isAsset(): Boolean = assetDescriptor != null
    fun isLocal(): Boolean = !localUrl.isNullOrEmpty()
    fun isDataLoader(): Boolean = !directUrl.isNullOrEmpty() && !dataLoaderOptions.isNullOrEmpty()
    fun isDirectUrl(): Boolean = !directUrl.isNullOrEmpty()
}
