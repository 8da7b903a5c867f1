// Stand-in for the XElement SDK (com.bytedance.ies.xelement.audiott.transform): turns an audio element's source into
// the player's model. The base resolver plays the URL as given: a file:// or absolute path is local, an
// asset:// URL an asset, anything else a direct URL (through the data loader when the source asks for it).
package com.bytedance.ies.xelement.audiott.transform

import android.content.Context
import com.bytedance.ies.xelement.audiott.bean.AudioSrcModel
import com.bytedance.ies.xelement.audiott.bean.ResolvedAudioSrc
import com.bytedance.ies.xelement.audiott.bean.XAudioSrc

interface SrcTransformer<I, O> {
    fun transform(input: I?, callback: (O?) -> Unit)
}

open class BaseAudioSrcResolver(private val context: Context?) {
    open fun logTag(): String = "AudioSrcResolver"

    open fun resolve(origin: XAudioSrc?, resolved: ((ResolvedAudioSrc) -> Unit)?) {
        val url = origin?.playUrl ?: return
        when {
            url.startsWith("file://") -> resolved?.invoke(ResolvedAudioSrc(playUrl = url, absolutePath = url.removePrefix("file://"), playModel = origin.playModel))
            url.startsWith("/") -> resolved?.invoke(ResolvedAudioSrc(playUrl = url, absolutePath = url, playModel = origin.playModel))
            url.startsWith("asset://") && context != null -> resolved?.invoke(ResolvedAudioSrc(
                playUrl = url, assetForManager = context.assets.openFd(url.removePrefix("asset://").trimStart('/')), playModel = origin.playModel))
            else -> resolved?.invoke(ResolvedAudioSrc(playUrl = url, playModel = origin.playModel))
        }
    }
}

/** Resolves the source with the base rules and makes the player's model of it. */
open class DefaultSrcTransformer(private val context: Context) : SrcTransformer<XAudioSrc, AudioSrcModel> {
    override fun transform(input: XAudioSrc?, callback: (AudioSrcModel?) -> Unit) {
        if (input == null) {
            callback(null)
            return
        }
        if (input.playUrl.isNullOrEmpty()) {
            callback(input.playModel?.let { AudioSrcModel(playModel = it) })
            return
        }
        BaseAudioSrcResolver(context).resolve(input) { src ->
            callback(
                when {
                    src.assetForManager != null -> AudioSrcModel(assetDescriptor = src.assetForManager)
                    src.absolutePath != null -> AudioSrcModel(localUrl = src.absolutePath)
                    input.useDataLoader -> AudioSrcModel(directUrl = src.playUrl, dataLoaderOptions = input.songId ?: src.playUrl)
                    else -> AudioSrcModel(directUrl = src.playUrl)
                }
            )
        }
    }
}
