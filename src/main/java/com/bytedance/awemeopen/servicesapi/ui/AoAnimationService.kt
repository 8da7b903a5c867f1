package com.bytedance.awemeopen.servicesapi.ui

import android.content.Context
import com.bytedance.bdp.bdpbase.service.IBdpService
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * The host's animation (Lottie) service, looked up once by AoAnimServiceHolder. The create* calls
 * build a composition on the calling thread (throwing on failure); the load/warmUp/preload calls
 * return a task that reports later. cacheKey names the composition in the host's cache.
 */
interface AoAnimationService : IBdpService {
    /** A fresh controller (and its drawable) for one view. */
    fun getAnimationDrawable(): AnimationController

    /** False when the system's animator duration scale is 0 (animations switched off). */
    fun isAnimationEnabled(): Boolean

    fun createAnimation(context: Context, rawRes: Int): AnimationBounds
    fun loadAnimation(context: Context, rawRes: Int): AnimationTask?

    fun createAnimationFromPath(context: Context, assetPath: String): AnimationBounds
    fun warmUpAnimation(context: Context, assetPath: String): AnimationTask?

    fun createAnimationFromUrl(context: Context, url: String): AnimationBounds
    fun preloadAnimation(context: Context, url: String): AnimationTask?

    fun createAnimationFromZipStream(stream: ZipInputStream, cacheKey: String?): AnimationBounds
    fun loadAnimationFromZipStream(stream: ZipInputStream, cacheKey: String?): AnimationTask?

    fun createAnimationFromJson(json: String, cacheKey: String?): AnimationBounds
    fun loadAnimationFromJson(json: String, cacheKey: String?): AnimationTask?

    fun createAnimationFromStream(stream: InputStream, cacheKey: String?): AnimationBounds
    fun loadAnimationFromStream(stream: InputStream, cacheKey: String?): AnimationTask?
}
