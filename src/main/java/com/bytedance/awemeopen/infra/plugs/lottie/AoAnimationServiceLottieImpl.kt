/*
 * Adapts Lottie to the SDK's animation service. Compositions come from LottieCompositionFactory
 * out of a raw resource, asset, URL, zip stream, JSON string or JSON stream. They are either
 * loaded on the calling thread and returned as LottieBounds, or loaded in the background and
 * returned as an AnimationTask whose listeners receive LottieBounds or the error. A
 * LottieController then plays a composition: setBoundsProvider hands it the composition, and play,
 * pause, stop and the frame, repeat and scale setters act on its one LottieDrawable.
 */
package com.bytedance.awemeopen.infra.plugs.lottie

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.provider.Settings
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.LottieTask
import com.bytedance.awemeopen.servicesapi.ui.AnimationBounds
import com.bytedance.awemeopen.servicesapi.ui.AnimationController
import com.bytedance.awemeopen.servicesapi.ui.AnimationTask
import com.bytedance.awemeopen.servicesapi.ui.AoAnimationService
import com.bytedance.awemeopen.servicesapi.ui.ResultListener
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import java.io.InputStream
import java.util.zip.ZipInputStream

/** The SDK's animation service over Lottie: compositions from Lottie's factory, played by a LottieDrawable. */
@BdpServiceImpl(services = [AoAnimationService::class])
class AoAnimationServiceLottieImpl : AoAnimationService {

    /**
     * Each call makes a new controller with its own drawable; it shows nothing until
     * setBoundsProvider gives it a composition.
     */
    override fun getAnimationDrawable(): AnimationController = LottieController()

    override fun isAnimationEnabled(): Boolean {
        val context = ApplicationHolder.getApplication()
        // Animations count as off only when the system animator duration scale is 0; 1 is assumed
        // when the setting is missing.
        return Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
    }

    /**
     * Every source comes in a pair: the first form blocks and returns the composition's bounds or
     * throws, the second returns a task that loads in the background.
     */
    override fun createAnimation(context: Context, rawRes: Int) = sync(LottieCompositionFactory.fromRawResSync(context, rawRes))
    override fun loadAnimation(context: Context, rawRes: Int): AnimationTask? = LottieAnimationTask(LottieCompositionFactory.fromRawRes(context, rawRes))

    override fun createAnimationFromPath(context: Context, assetPath: String) = sync(LottieCompositionFactory.fromAssetSync(context, assetPath))
    override fun warmUpAnimation(context: Context, assetPath: String): AnimationTask? = LottieAnimationTask(LottieCompositionFactory.fromAsset(context, assetPath))

    override fun createAnimationFromUrl(context: Context, url: String) = sync(LottieCompositionFactory.fromUrlSync(context, url))
    override fun preloadAnimation(context: Context, url: String): AnimationTask? = LottieAnimationTask(LottieCompositionFactory.fromUrl(context, url))

    override fun createAnimationFromZipStream(stream: ZipInputStream, cacheKey: String?) = sync(LottieCompositionFactory.fromZipStreamSync(stream, cacheKey))
    override fun loadAnimationFromZipStream(stream: ZipInputStream, cacheKey: String?): AnimationTask? = LottieAnimationTask(LottieCompositionFactory.fromZipStream(stream, cacheKey))

    override fun createAnimationFromJson(json: String, cacheKey: String?) = sync(LottieCompositionFactory.fromJsonStringSync(json, cacheKey))
    override fun loadAnimationFromJson(json: String, cacheKey: String?): AnimationTask? = LottieAnimationTask(LottieCompositionFactory.fromJsonString(json, cacheKey))

    override fun createAnimationFromStream(stream: InputStream, cacheKey: String?) = sync(LottieCompositionFactory.fromJsonInputStreamSync(stream, cacheKey))
    override fun loadAnimationFromStream(stream: InputStream, cacheKey: String?): AnimationTask? = LottieAnimationTask(LottieCompositionFactory.fromJsonInputStream(stream, cacheKey))

    /**
     * A LottieResult holds either a value or an exception; the exception is rethrown as is, and
     * the IllegalStateException covers a result holding neither.
     */
    private fun sync(result: LottieResult<LottieComposition>): AnimationBounds {
        val composition = result.value ?: throw (result.exception ?: IllegalStateException("no composition"))
        return LottieBounds(composition)
    }

    /** A Lottie composition as the SDK sees it. */
    class LottieBounds(val composition: LottieComposition) : AnimationBounds {
        /**
         * The composition's bounds as Lottie reports them.
         */
        override val bounds: Rect get() = composition.bounds
    }

    /**
     * Lottie removes a listener by the exact LottieListener object it was given, so each SDK
     * listener's wrapper is kept in a map keyed by that listener for its removal.
     */
    private class LottieAnimationTask(private val task: LottieTask<LottieComposition>) : AnimationTask {
        private val successes = HashMap<ResultListener<AnimationBounds>, LottieListener<LottieComposition>>()
        private val failures = HashMap<ResultListener<Throwable>, LottieListener<Throwable>>()

        override fun addSuccessListener(listener: ResultListener<AnimationBounds>): AnimationTask {
            val l = LottieListener<LottieComposition> { listener.onResult(LottieBounds(it)) }
            // Each map is locked on itself, so adds and removes may come from different threads;
            // Lottie's task is called outside the lock.
            synchronized(successes) { successes[listener] = l }
            task.addListener(l)
            return this
        }

        override fun removeSuccessListener(listener: ResultListener<AnimationBounds>): AnimationTask {
            // remove returns the wrapper, or null for a listener never added, in which case the
            // task is left alone.
            synchronized(successes) { successes.remove(listener) }?.let { task.removeListener(it) }
            return this
        }

        override fun addFailureListener(listener: ResultListener<Throwable>): AnimationTask {
            val l = LottieListener<Throwable> { listener.onResult(it) }
            synchronized(failures) { failures[listener] = l }
            task.addFailureListener(l)
            return this
        }

        override fun removeFailureListener(listener: ResultListener<Throwable>): AnimationTask {
            synchronized(failures) { failures.remove(listener) }?.let { task.removeFailureListener(it) }
            return this
        }
    }

    private class LottieController : AnimationController {
        private val drawable = LottieDrawable()
        private val pauseListeners = ArrayList<Animator.AnimatorPauseListener>()

        override fun getDrawable(): Drawable = drawable
        override fun setDrawableCallback(callback: Drawable.Callback?) { drawable.callback = callback }
        /**
         * Only compositions made by this service are accepted; any other AnimationBounds is
         * silently ignored.
         */
        override fun setBoundsProvider(bounds: AnimationBounds) {
            (bounds as? LottieBounds)?.let { drawable.setComposition(it.composition) }
        }
        override fun play() = drawable.playAnimation()
        override fun pause() = drawable.pauseAnimation()
        /**
         * cancelAnimation leaves the drawable on its current frame; setting frame 0 rewinds it,
         * which cancel does not.
         */
        override fun stop() {
            drawable.cancelAnimation()
            drawable.frame = 0
        }
        override fun cancel() = drawable.cancelAnimation()
        override fun isRunning(): Boolean = drawable.isAnimating
        override fun setRepeatMode(mode: Int) { drawable.repeatMode = mode }
        /**
         * As with Android animators, a count of ValueAnimator.INFINITE (-1) loops forever and 0
         * plays once.
         */
        override fun setRepeatCount(count: Int) { drawable.repeatCount = count }
        override fun setScale(scale: Float) { drawable.scale = scale }
        override fun getScale(): Float = drawable.scale
        override fun setAssetPath(path: String) = drawable.setImagesAssetsFolder(path)
        override fun setFrameRange(fromFrame: Int, toFrame: Int) = drawable.setMinAndMaxFrame(fromFrame, toFrame)
        override fun setFrame(frame: Int) { drawable.frame = frame }
        /**
         * Null is ignored; a listener that also implements AnimatorPauseListener is registered for
         * pause and resume too and remembered in pauseListeners.
         */
        override fun addAnimatorListener(listener: Animator.AnimatorListener?) {
            listener ?: return
            drawable.addAnimatorListener(listener)
            if (listener is Animator.AnimatorPauseListener) {
                pauseListeners.add(listener)
                drawable.addAnimatorPauseListener(listener)
            }
        }
        /**
         * The remembered pause listeners are taken off one by one, then forgotten, so a later call
         * does not remove them again.
         */
        override fun removeAllAnimatorListeners() {
            drawable.removeAllAnimatorListeners()
            pauseListeners.forEach { drawable.removeAnimatorPauseListener(it) }
            pauseListeners.clear()
        }
    }
}
