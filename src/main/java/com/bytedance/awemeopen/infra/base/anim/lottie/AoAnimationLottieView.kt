/*
 * Shows an animation from an AoAnimationService inside an image view, with a fallback image when
 * there is nothing to play or loading fails. The controller's drawable becomes the view's image.
 * Assigning config chooses a loading path by resource mode: the composition is either built at
 * once or taken from an async task that this view listens to. When a composition arrives,
 * setComposition wires it into the controller and scales it to the config's clip bounds. Errors
 * show fallbackRes and go to config.onError. Under async loading, frame requests wait in
 * pendingTasks until CompositionListener marks the view ready and runs them.
 */
package com.bytedance.awemeopen.infra.base.anim.lottie

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import com.bytedance.awemeopen.servicesapi.image.ImageLoadRequest
import com.bytedance.awemeopen.servicesapi.image.ImageResultCallback
import com.bytedance.awemeopen.servicesapi.ui.AnimationBounds
import com.bytedance.awemeopen.servicesapi.ui.AnimationController
import com.bytedance.awemeopen.servicesapi.ui.AnimationTask
import com.bytedance.awemeopen.servicesapi.ui.AoAnimatable
import com.bytedance.awemeopen.servicesapi.ui.AoAnimationService
import com.bytedance.awemeopen.servicesapi.ui.ResultListener
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArraySet
import java.util.zip.ZipInputStream
import kotlin.math.min

open class AoAnimationLottieView : AppCompatImageView, AoAnimatable {
    /**
     * Looked up from BdpManager on first access. Each constructor reads it straight away, so the
     * lookup happens during construction.
     */
    val animService: AoAnimationService by lazy {
        BdpManager.getInst().getService(AoAnimationService::class.java)
    }
    /**
     * Controller obtained from the service. Its drawable is set as this view's image in every
     * constructor and again in start.
     */
    private val animHelper: AnimationController
    /**
     * Set to true by CompositionListener when an async composition arrives, and read by
     * postWhenReady to choose between posting now and queueing. Nothing in this class sets it back
     * to false.
     */
    @Volatile
    private var isReady = false
    /**
     * Cached copy of the value forwarded to the controller. The getters return these cached
     * fields, not the controller's values.
     */
    private var repeatMode: Int = 1
    private var repeatCount: Int = 0
    private val compositionListener: CompositionListener
    private val errorListener: ErrorListener
    /**
     * An Int is shown as a drawable resource and a non-empty String is loaded as an image URL; any
     * other type is ignored. Each config assignment overwrites it with the config's fallback.
     */
    private var fallbackRes: Any? = null
    /**
     * Null while an async task is pending, after a switch to EMPTY, or when the task is replaced.
     */
    private var composition: AnimationBounds? = null
    /**
     * Current async load. Its listeners are removed before it is replaced, so only the latest task
     * can deliver into this view.
     */
    private var compositionTask: AnimationTask? = null
    /**
     * The setter compares against old, which holds the previous config. The field is assigned
     * before loading, so every check below sees old against new.
     */
    var config: AoAnimConfig = AoAnimConfig.getDefault()
        set(value) {
            val old = field
            field = value
            fallbackRes = value.getFallbackRes()
            // Runs on every assignment, even when the resource is unchanged, so only the new
            // config's animator listener stays attached.
            animHelper.removeAllAnimatorListeners()
            animHelper.addAnimatorListener(value.getAnimatorListener())
            // Reload only when the resource mode or the resource itself changed
            if (value.getResMode() == old.getResMode()) {
                when (value.getResMode()) {
                    AoAnimConfig.ResMode.URL,
                    AoAnimConfig.ResMode.ASSET,
                    AoAnimConfig.ResMode.JSON_STRING -> {
                        // String resources are compared by value. Assigning a config with the same
                        // URL again refreshes the fallback and listener but does not reload.
                        if (value.getRes() as String != old.getRes() as String) {
                            loadConfigComposition(value)
                        }
                    }

                    AoAnimConfig.ResMode.RAW_RES -> {
                        // Raw resource ids are compared as Int values.
                        if (value.getRes() as Int != old.getRes() as Int) {
                            loadConfigComposition(value)
                        }
                    }

                    AoAnimConfig.ResMode.JSON_STREAM,
                    AoAnimConfig.ResMode.ZIP_STREAM -> {
                        // Streams use equals, which is identity unless the stream class overrides
                        // it. A new stream object therefore reloads even when its content is the
                        // same.
                        if (value.getRes() != old.getRes()) {
                            loadConfigComposition(value)
                        }
                    }

                    // From EMPTY to EMPTY there is no task to clear, so only the fallback image is
                    // shown again.
                    AoAnimConfig.ResMode.EMPTY -> loadFallbackImage()

                    else -> {}
                }
            } else if (value.getResMode() == AoAnimConfig.ResMode.EMPTY) {
                // Drops the old task and composition; setComposition(null) also cancels the
                // controller before the fallback is shown.
                setCompositionTask(null)
                loadFallbackImage()
            } else {
                // When the mode changes to a non-empty one, the resource is loaded without
                // comparing it to the old one.
                loadConfigComposition(value)
            }
        }
    /**
     * Runnables queued by postWhenReady before the first composition arrives. The copy-on-write
     * set lets CompositionListener remove entries while it iterates.
     */
    private val pendingTasks = CopyOnWriteArraySet<Runnable>()

    constructor(context: Context) : super(context) {
        // The controller must exist before setImageDrawable and before any config assignment,
        // because the config setter uses it.
        animHelper = animService.getAnimationDrawable()
        setImageDrawable(animHelper.getDrawable())
        this.compositionListener = CompositionListener()
        this.errorListener = ErrorListener()
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        animHelper = animService.getAnimationDrawable()
        setImageDrawable(animHelper.getDrawable())
        this.compositionListener = CompositionListener()
        this.errorListener = ErrorListener()
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        animHelper = animService.getAnimationDrawable()
        setImageDrawable(animHelper.getDrawable())
        this.compositionListener = CompositionListener()
        this.errorListener = ErrorListener()
        initialize()
    }

    /**
     * Called last by each constructor, after the listeners exist. Its body is empty.
     */
    fun initialize() {

    }

    fun getFallbackRes(): Any? {
        return fallbackRes
    }

    /**
     * Only replaces the stored value and does not redraw. The next fallback display uses it,
     * unless a later config assignment overwrites it first.
     */
    fun setFallbackRes(fallbackRes: Any?) {
        this.fallbackRes = fallbackRes
    }

    /**
     * Loading happens inside the config setter. Assigning the same resource in the same mode does
     * not reload it.
     */
    fun setAnimationConfigAndStartLoad(config: AoAnimConfig) {
        this.config = config
    }

    fun cancelAnimation() {
        // Calls the controller's stop, whereas stop() from AoAnimatable calls pause.
        animHelper.stop()
    }

    fun getRepeatMode(): Int {
        return repeatMode
    }

    fun setRepeatMode(repeatMode: Int) {
        this.repeatMode = repeatMode
        animHelper.setRepeatMode(repeatMode)
    }

    private fun setScale(scale: Float) {
        animHelper.setScale(scale)
    }

    private fun getScale(): Float {
        return animHelper.getScale()
    }

    fun getRepeatCount(): Int {
        return repeatCount
    }

    fun setRepeatCount(repeatCount: Int) {
        this.repeatCount = repeatCount
        animHelper.setRepeatCount(repeatCount)
    }

    /**
     * Does nothing when fallbackRes is null or is neither an Int nor a String.
     */
    private fun loadFallbackImage() {
        val f = fallbackRes ?: return
        if (f is Int) {
            setImageResource(f)
        } else if (f is String) {
            val f1 = f
            if (!TextUtils.isEmpty(f1)) {
                // The callbacks are empty, so the result of the fallback load is not passed on.
                // The image service loads into this view as the request's target view.
                val request = ImageLoadRequest()
                request.url = f1
                request.listener = object : ImageResultCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailure(e: Exception) {}
                }
                request.targetView = this
                BdpManager.getInst()
                    .getService(AoImageService::class.java)
                    .createMapView(context, request)
            }
        }
    }

    /**
     * Each mode has two paths. Sync builds the composition now and sends exceptions to
     * errorListener; async hands the service's task to setCompositionTask. The resource must have
     * the type its mode expects. In sync branches a failed cast happens inside the try, so it
     * reaches errorListener; in async branches it is thrown to the caller.
     */
    private fun loadConfigComposition(config: AoAnimConfig) {
        when (config.getResMode()) {
            // The sync paths never set isReady. postWhenReady checks isSync first, so frame
            // requests are not queued in that case.
            AoAnimConfig.ResMode.RAW_RES -> if (config.isSync) {
                try {
                    setComposition(
                        animService.createAnimation(context, config.getRes() as Int)
                    )
                } catch (e: Exception) {
                    // Runs on the calling thread: it shows the fallback and then calls
                    // config.onError.
                    errorListener.onResult(e)
                }
            } else {
                setCompositionTask(
                    animService.loadAnimation(context, config.getRes() as Int)
                )
            }

            AoAnimConfig.ResMode.ASSET -> if (config.isSync) {
                try {
                    setComposition(
                        animService.createAnimationFromPath(
                            context,
                            config.getRes() as String
                        )
                    )
                } catch (e: Exception) {
                    errorListener.onResult(e)
                }
            } else {
                setCompositionTask(
                    animService.warmUpAnimation(context, config.getRes() as String)
                )
            }

            AoAnimConfig.ResMode.URL -> if (config.isSync) {
                try {
                    setComposition(
                        animService.createAnimationFromUrl(context, config.getRes() as String)
                    )
                } catch (e: Exception) {
                    errorListener.onResult(e)
                }
            } else {
                setCompositionTask(
                    animService.preloadAnimation(context, config.getRes() as String)
                )
            }

            AoAnimConfig.ResMode.ZIP_STREAM -> if (config.isSync) {
                try {
                    setComposition(
                        animService.createAnimationFromZipStream(
                            config.getRes() as ZipInputStream, config.getRes().toString()
                        )
                    )
                } catch (e: Exception) {
                    errorListener.onResult(e)
                }
            } else {
                setCompositionTask(
                    animService.loadAnimationFromZipStream(
                        config.getRes() as ZipInputStream, config.getRes().toString()
                    )
                )
            }

            AoAnimConfig.ResMode.JSON_STRING -> if (config.isSync) {
                try {
                    setComposition(
                        animService.createAnimationFromJson(
                            config.getRes() as String, config.getRes().toString()
                        )
                    )
                } catch (e: Exception) {
                    errorListener.onResult(e)
                }
            } else {
                setCompositionTask(
                    animService.loadAnimationFromJson(
                        config.getRes() as String, config.getRes().toString()
                    )
                )
            }

            AoAnimConfig.ResMode.JSON_STREAM -> if (config.isSync) {
                try {
                    setComposition(
                        animService.createAnimationFromStream(
                            config.getRes() as InputStream, config.getRes().toString()
                        )
                    )
                } catch (e: Exception) {
                    errorListener.onResult(e)
                }
            } else {
                setCompositionTask(
                    animService.loadAnimationFromStream(
                        config.getRes() as InputStream, config.getRes().toString()
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Clears the composition first, then removes both listeners from the old task so it can no
     * longer call setComposition, then attaches them to the new task. A null task only clears.
     */
    private fun setCompositionTask(task: AnimationTask?) {
        setComposition(null)
        if (compositionTask != null) {
            compositionTask!!.removeSuccessListener(compositionListener)
            compositionTask!!.removeFailureListener(errorListener)
        }
        // The chained add calls mean the stored task is whatever addFailureListener returns. It is
        // null when task is null.
        compositionTask = task?.addSuccessListener(compositionListener)
            ?.addFailureListener(errorListener)
    }

    /**
     * A non-null composition is wired into the controller and optionally scaled. Null cancels the
     * controller.
     */
    private fun setComposition(composition: AnimationBounds?) {
        this.composition = composition
        composition?.let {
            animHelper.setDrawableCallback(this)
            animHelper.setBoundsProvider(it)
            // The clip bounds come from this.config, which already holds the config being loaded.
            val clip = this.config.getClipBounds()
            if (clip != null) {
                // Shrink the animation so that it fits into the target bounds
                var scaleF = 1f
                val ww = it.bounds.width().toFloat()
                if (ww > 0 && clip.width() > 0) {
                    scaleF = min(scaleF, clip.width().toFloat() / ww)
                }
                val hh = it.bounds.height().toFloat()
                if (hh > 0 && clip.height() > 0) {
                    scaleF = min(scaleF, clip.height().toFloat() / hh)
                }
                Log.d(TAG, "res:w=$ww,h=$hh, target=$clip, scale=$scaleF")
                // Applied only when clip bounds exist; otherwise the controller keeps whatever
                // scale it already had.
                animHelper.setScale(scaleF)
            }
        } ?: run {
            animHelper.cancel()
        }
    }

    override fun start() {
        // Puts the controller's drawable back, because loadFallbackImage may have replaced the
        // image in the meantime.
        setImageDrawable(animHelper.getDrawable())
        animHelper.play()
    }

    override fun stop() {
        // Pauses rather than stops; cancelAnimation calls the controller's stop.
        animHelper.pause()
    }

    override fun isRunning(): Boolean {
        return animHelper.isRunning()
    }

    fun setImagesAssetsFolder(str: String) {
        animHelper.setAssetPath(str)
    }

    fun setFrameRange(fromFrame: Int, toFrame: Int) {
        // Forwarded at once, without the readiness queue that setFrame uses.
        animHelper.setFrameRange(fromFrame, toFrame)
    }

    fun setFrame(frame: Int) {
        // When the service reports animations as disabled, the frame is set immediately with no
        // delay or queueing.
        if (animService.isAnimationEnabled()) {
            // Frame 0 is shown as frame 1 first, the requested frame follows after a short delay
            if (frame == 0) {
                animHelper.setFrame(1)
            }
            postWhenReady(10) {
                animHelper.setFrame(frame)
            }
        } else {
            animHelper.setFrame(frame)
        }
    }

    // Runs the block after the delay, or queues it while the view is not ready yet
    private fun postWhenReady(delay: Long, block: () -> Unit) {
        // Sync configs already have their composition by the time a frame is requested, so the
        // block is always posted directly.
        if (config.isSync) {
            AoPool.postDelayed(
                Runnable {
                    block.invoke()
                },
                delay
            )
        } else {
            if (isReady) {
                AoPool.postDelayed(
                    Runnable {
                        block.invoke()
                    },
                    delay
                )
            } else {
                // The queued runnable posts the block only when it is drained, so the 10 ms delay
                // counts from the composition's arrival.
                pendingTasks.add(
                    Runnable {
                        AoPool.postDelayed(
                            Runnable {
                                block.invoke()
                            },
                            delay
                        )
                    }
                )
            }
        }
    }

    private inner class CompositionListener : ResultListener<AnimationBounds>() {
        override fun onResult(result: AnimationBounds) {
            // The composition is set before isReady and before the drain, so queued frame requests
            // act on the loaded composition.
            setComposition(result)
            isReady = true
            // Each entry is removed before it runs. Calls made during the drain see isReady as
            // true and post directly instead of queueing.
            pendingTasks.forEach {
                pendingTasks.remove(it)
                it.run()
            }
        }
    }

    private inner class ErrorListener : ResultListener<Throwable>() {
        override fun onResult(e: Throwable) {
            // Shows the fallback first, then reports to the config current at the time of the
            // error, which may be newer than the one that failed.
            loadFallbackImage()
            config.onError(e)
        }
    }

    companion object {
        /**
         * Used only by the scale log in setComposition.
         */
        private const val TAG = "AoAnimationViewImpl"
    }
}
