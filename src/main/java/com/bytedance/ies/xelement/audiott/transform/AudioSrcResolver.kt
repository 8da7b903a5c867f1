/*
 * Builds a ResolvedAudioSrc from an XAudioSrc and hands it to the resolved callback, preferring a
 * local copy that an optional resource loader points to. Without a playUrl, only the playModel is
 * passed on. Without a loader, or whenever the loader's answer can't be used, control falls back
 * to the base class's resolve. When a loader is used, the result is delivered from inside its
 * success or failure callback rather than before resolve returns.
 */
package com.bytedance.ies.xelement.audiott.transform

import android.content.Context
import android.util.Log
import com.bytedance.ies.xelement.api.IXResourceLoader
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ies.xelement.audiott.bean.ResolvedAudioSrc
import com.bytedance.ies.xelement.audiott.bean.XAudioSrc
import java.io.File

class AudioSrcResolver protected constructor(): BaseAudioSrcResolver(null) {
    private lateinit var context: Context
    /**
     * Stays null unless assigned; while it is null, every request that has a playUrl goes straight
     * to the base resolver.
     */
    private var resourceLoader: IXResourceLoader<XResourceLoadInfo>? = null

    override fun resolve(origin: XAudioSrc?, resolved: ((ResolvedAudioSrc) -> Unit)?) {
        // 如果 origin 没有 playUrl，则只使用 playModel
        if (origin?.playUrl.isNullOrEmpty()) {
            Log.d(logTag(), "origin=$origin, origin.playUrl=${origin?.playUrl}")
            // When playModel is also null, resolved is never called, so the caller gets no answer
            // at all.
            origin?.playModel?.let {
                resolved?.invoke(ResolvedAudioSrc(playModel = it))
            }
            return
        }

        // 如果未设置 resourceLoader，则走默认加载逻辑
        val resLoader = resourceLoader
        if (resLoader == null) {
            super.resolve(origin, resolved)
            return
        }

        // 设置了 resourceLoader，则优先走它的加载逻辑
        resLoader.loadResource(
            origin?.playUrl!!,
            {
                // Only ASSET and DISK produce a result; any other type falls into the empty
                // branch, where resolved is neither called nor passed to the fallback.
                when (it.resourceType) {
                    XResourceType.ASSET -> {
                        val resPath = it.resourcePath
                        // 如果设置要从 assets 里获取，但获取不到路径，则走默认处理逻辑
                        if (resPath == null) {
                            super.resolve(origin, resolved)
                            return@loadResource
                        }

                        // 正常出现异常的场景是 resPath 非法或者不存在，则走默认处理逻辑
                        try {
                            // openFd throws when the asset is missing or can't be opened as a
                            // descriptor, which lands in the catch below and falls back. The url
                            // and model travel with the descriptor.
                            resolved?.invoke(
                                ResolvedAudioSrc(
                                    playUrl = origin.playUrl,
                                    assetForManager = context.assets.openFd(resPath),
                                    playModel = origin.playModel
                                )
                            )
                        } catch (e: Throwable) {
                            Log.e(
                                logTag(),
                                "ResourceLoader::resolve::assets::openFd=$resPath, msg=${e.message}"
                            )
                            super.resolve(origin, resolved)
                        }
                    }
                    XResourceType.DISK -> {
                        val resPath = it.resourcePath
                        // 设置要从指定磁盘路径获取，但实际不存在，则走默认处理逻辑
                        if (File(resPath!!).exists()) {
                            // The path itself is handed over rather than an open stream, so the
                            // existence check is the only guarantee that the file is there.
                            resolved?.invoke(
                                ResolvedAudioSrc(
                                    playUrl = origin.playUrl,
                                    absolutePath = resPath,
                                    playModel = origin.playModel
                                )
                            )
                        } else {
                            Log.e(
                                logTag(),
                                "ResourceLoader::resolve::disk::file is not exists::file=$resPath"
                            )
                            super.resolve(origin, resolved)
                        }
                    }
                    else -> {
                    }
                }
            },
            { throwable, _ ->
                // 如果加载异常，则走默认治理逻辑
                super.resolve(origin, resolved)
                // The fallback runs before this log line, so the base resolver may already have
                // called resolved by the time the error is logged.
                Log.e(logTag(), "ResourceLoader::reject::url=${origin?.playUrl}, msg=${throwable.message}")
            }
        )
    }
}
