/*
 * Tracks one video view's danmaku on the main thread. prepareScene resets state and, when the
 * scene's cell id has changed, fetches that cell's list on the given executor and posts it back
 * through the main handler. Changes such as seek, play, stop, switch, visibility and speed call
 * render, which filters the sorted list to a time window and hands it to the attached DanmakuView.
 * DanmakuService attaches that view through the view property. loadedFor guards against stale
 * fetches: a reply is used only while its cell id is still current.
 */
package com.evsaria.android.m_danmaku

import android.os.Handler
import android.os.Looper
import com.evsaria.android.R
import com.evsaria.android.i_danmaku.DanmakuCallback
import com.evsaria.android.i_danmaku.DanmakuPresenter
import com.evsaria.android.i_danmaku.DanmakuReporter
import com.evsaria.android.i_danmaku.GroupIdProvider
import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene
import com.evsaria.android.i_danmaku.model.DanmakuEntity
import com.evsaria.android.i_danmaku.model.QuickDanmakuEntity
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject
import java.util.concurrent.Executor

/**
 * The danmaku of one video view: the scene's list (loaded from the server when a scene is prepared),
 * the video's position, and what that puts on screen: the danmaku whose time lies in the last
 * on-screen span (option SPEED_DURATION, seconds) before the position, while danmaku are switched on,
 * visible and not stopped. A danmaku the user sent is shown at once.
 */
class DanmakuPresenterImpl(private val executor: Executor) : DanmakuPresenter {

    /**
     * Fetch results arrive on the executor thread; posting through this handler keeps every field
     * touched only on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var scene = DanmakuDisplayScene()
    private var groupIdProvider: GroupIdProvider = object : GroupIdProvider {
        override fun getGroupId(): Long = scene.cellId
    }
    /**
     * Setting the view renders at once, so a view attached after the list loaded shows the current
     * window without waiting for progress.
     */
    internal var view: DanmakuView? = null
        set(value) {
            field = value
            render()
        }
    private var list: List<DanmakuEntity> = emptyList()
    /**
     * 0 means no list is loaded or loading; a failed fetch puts it back to 0 so the next
     * prepareScene for that cell tries again.
     */
    private var loadedFor = 0L
    private var position = 0L
    private var playing = false
    private var stopped = false
    private var switchEnabled = true
    private var visible = true
    private val speeds = HashMap<Int, Float>()

    private val callback = object : DanmakuCallback {
        override fun onDismiss() {}

        override fun onDanmakuSent(success: Boolean, danmakuIndex: String, errorHint: String) {
            if (!success) {
                ContextSupplier.getApplicationContext()?.let {
                    // An empty server hint falls back to the generic failure string.
                    ToastManager.showSystemToast(it, errorHint.ifEmpty { it.getString(R.string.danmaku_send_failed) })
                }
            }
        }
    }

    private val reporter = object : DanmakuReporter {
        override fun reportSwitch(enable: Boolean, scene: String, page: String) {
            val params = JSONObject()
            // Scene extras are copied first, so status, position and enter_from below overwrite
            // extras with those names; the scene parameter here is a plain string, not this.scene.
            this@DanmakuPresenterImpl.scene.extraParams.forEach { (k, v) -> params.put(k, v) }
            params.put("status", if (enable) "on" else "off")
            params.put("position", scene)
            params.put("enter_from", page)
            AppLogService.get()?.onEventV3("danmaku_switch", params)
        }
    }

    /** The video position (ms) the presenter is at. */
    fun currentPosition(): Long = position

    override fun prepareScene(scene: DanmakuDisplayScene, position: Long) {
        this.scene = scene
        this.position = position
        stopped = false
        val cellId = scene.cellId
        // Preparing the same cell again keeps the list and skips the fetch; only a new cell id
        // clears it.
        if (loadedFor != cellId) {
            loadedFor = cellId
            list = emptyList()
            executor.execute {
                val result = DanmakuApi.fetchList(cellId)
                mainHandler.post {
                    // If the user moved to another cell meanwhile, loadedFor differs and the reply
                    // is dropped.
                    if (loadedFor == cellId && result.isSuccess) {
                        list = ordered(result.data ?: emptyList())
                        render()
                    } else if (loadedFor == cellId) {
                        loadedFor = 0L
                    }
                }
            }
        }
        // Renders at once with whatever list is present (empty for a new cell), so danmaku from
        // the previous scene leave the screen.
        render()
    }

    /** Pinned danmaku (the scene's stick ids) first at the same time, else in time order. */
    private fun ordered(items: List<DanmakuEntity>): List<DanmakuEntity> {
        val stick = scene.stickBulletIds.orEmpty()
        // Sorts by offsetTime, then pinned ids before the rest; sortedWith is stable, so ties
        // among unpinned danmaku keep their incoming order.
        return items.sortedWith(compareBy<DanmakuEntity> { it.offsetTime }.thenBy { if (it.danmakuId in stick) 0 else 1 })
    }

    /** A danmaku the user just sent: it joins the list and shows now. */
    fun addSent(entity: DanmakuEntity) {
        // Danmaku for another cell are ignored, for example when the scene changed while the post
        // was in flight.
        if (entity.itemId != scene.cellId) return
        list = ordered(list + entity)
        render()
    }

    private fun render() {
        val v = view ?: return
        if (!switchEnabled || !visible || stopped) {
            v.show(emptyList())
            return
        }
        // Example: with no SPEED_DURATION value set, the span is 8 s, or 8000 ms; at position
        // 20000 the window is offsetTime in (12000, 20000].
        val span = ((speeds[SPEED_DURATION] ?: DEFAULT_DURATION_S) * 1000).toLong()
        v.show(list.filter { it.offsetTime <= position && it.offsetTime > position - span })
    }

    override fun play() {
        playing = true
        stopped = false
        render()
    }

    override fun pause() {
        playing = false
    }

    override fun resume() {
        play()
    }

    override fun stop() {
        playing = false
        stopped = true
        render()
    }

    override fun replay() {
        position = 0L
        play()
    }

    override fun clear() {
        // Empties the view without touching stopped or the list, so the next render brings the
        // window back.
        view?.show(emptyList())
    }

    override fun seek(position: Long) {
        this.position = position
        render()
    }

    override fun updateProgress(position: Long, duration: Long) {
        this.position = position
        // While paused, progress still moves position, but the screen only changes on seek or
        // another call that renders.
        if (playing) render()
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
        render()
    }

    override fun setFullScreenMode(fullScreen: Boolean) {}

    override fun setSwitchEnabled(enabled: Boolean) {
        switchEnabled = enabled
        render()
    }

    override fun getGroupIdProvider(): GroupIdProvider = groupIdProvider

    override fun setGroupIdProvider(groupIdProvider: GroupIdProvider) {
        this.groupIdProvider = groupIdProvider
    }

    override fun setDisplayScene(scene: DanmakuDisplayScene) {
        this.scene = scene
    }

    override fun getDisplayScene(): DanmakuDisplayScene = scene

    override fun getInputHint(): String = getDanmakuHint()

    override fun getDanmakuHint(): String =
        ContextSupplier.getApplicationContext()?.getString(R.string.danmaku_input_hint) ?: ""

    override fun setInputEnabled(enabled: Boolean) {}

    override fun getQuickDanmaku(): QuickDanmakuEntity? = null

    override fun getCallback(): DanmakuCallback = callback

    override fun setFeedEnabled(enabled: Boolean) {}

    override fun setShortVideoEnabled(enabled: Boolean) {}

    /**
     * Unset speeds read as 1, except the duration option, which reads as 8 seconds.
     */
    override fun getSpeed(speed: Int): Float = speeds[speed] ?: if (speed == SPEED_DURATION) DEFAULT_DURATION_S else 1f

    override fun setSpeed(speed: Int, value: Float) {
        speeds[speed] = value
        render()
    }

    /**
     * The list and loadedFor are kept, so the same cell's danmaku are still there after a reset.
     */
    override fun reset() {
        position = 0L
        playing = false
        stopped = false
        view?.show(emptyList())
    }

    override fun getReporter(): DanmakuReporter = reporter

    companion object {
        /** The speed option holding how long (s) a danmaku stays on screen. */
        private const val SPEED_DURATION = 4
        private const val DEFAULT_DURATION_S = 8f
    }
}
