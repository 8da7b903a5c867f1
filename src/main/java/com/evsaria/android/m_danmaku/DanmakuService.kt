/*
 * Implements the danmaku service as a process-wide singleton that hands out presenters, views,
 * input helpers, dialogs and config panels. It answers visibility questions from two setting
 * groups: the server's danmaku settings for the feed and short-video flags, and the local settings
 * for the user's switch. Network work (presenter list fetches, posting, liking, switch upload)
 * runs on one "danmaku" worker thread, so those calls run in the order they are submitted, and
 * results come back through a main-thread handler. The newest presenter is held weakly so that
 * createDanmuView can attach the next view to it, which makes the usual order getDanmakuPresenter,
 * then createDanmuView.
 */
package com.evsaria.android.m_danmaku

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.evsaria.android.R
import com.evsaria.android.base.bean.AccuseModel
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_danmaku.DanmakuBlock
import com.evsaria.android.i_danmaku.DanmakuConfigListener
import com.evsaria.android.i_danmaku.DanmakuHost
import com.evsaria.android.i_danmaku.DanmakuInputDelegate
import com.evsaria.android.i_danmaku.DanmakuPresenter
import com.evsaria.android.i_danmaku.DanmakuQueryCallback
import com.evsaria.android.i_danmaku.DanmakuSendCallback
import com.evsaria.android.i_danmaku.DanmakuSettingObserver
import com.evsaria.android.i_danmaku.IDanmakuService
import com.evsaria.android.i_danmaku.QuickDanmakuCallback
import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene
import com.evsaria.android.i_danmaku.model.DanmakuEntity
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.ToastManager
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The danmaku service. The user's switch is kept in the local danmaku settings (on until turned
 * off; a change by the user also marks user_change_danmu_switch and is uploaded); the server's
 * danmaku settings turn feed and short-video danmaku on. A scene shows danmaku when its item
 * allows them; the feed list also needs the feed switch and the user's switch. Lists, sending and
 * likes go through the danmaku API off the main thread.
 */
object DanmakuService : IDanmakuService {
    private const val KEY_USER_ENABLE = "user_danmaku_enable"
    private const val KEY_USER_CHANGED = "user_change_danmu_switch"
    private const val KEY_FEED_ENABLE = "feed_danmaku_enable"
    private const val KEY_SHORT_VIDEO_ENABLE = "short_video_danmaku_enable"

    /**
     * One single-thread executor is shared with every presenter, so a slow list fetch delays the
     * posts and likes queued behind it.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "danmaku") }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * addIfAbsent below keeps each observer registered at most once.
     */
    private val observers = CopyOnWriteArrayList<DanmakuSettingObserver>()
    private var accuseTypes: MutableList<AccuseModel> = ArrayList()
    /**
     * Weak references let a presenter or dialog be collected once its screen is gone; get() then
     * returns null and the calls that use them do nothing.
     */
    private var lastPresenter: WeakReference<DanmakuPresenterImpl>? = null
    private var inputBlock: WeakReference<DanmakuBlock>? = null

    private val settings: SettingService get() = SettingService.getInstance()

    override fun canShowDanmaku(scene: DanmakuDisplayScene, fullscreen: Boolean): Boolean = scene.canShowDanmaku

    override fun canShowDanmakuController(scene: DanmakuDisplayScene, fullscreen: Boolean): Boolean =
        canShowDanmaku(scene, fullscreen)

    /**
     * Input needs both the scene's send permission and the user's switch.
     */
    override fun canShowDanmakuInput(scene: DanmakuDisplayScene): Boolean =
        scene.canSendDanmaku && isDanmakuEnableByUser(scene)

    override fun isFeedEnable(): Boolean =
        settings.getValue(KEY_FEED_ENABLE, false, SettingKeyValues.KEY_DANMAKU_SETTINGS)

    /**
     * Needs three things: the server's feed flag, the scene allowing danmaku, and the user's
     * switch, which is on by default.
     */
    override fun canShowDanmakuFeedList(danmakuDisplayScene: DanmakuDisplayScene): Boolean =
        canShowDanmakuControllerFeedList(danmakuDisplayScene) && isDanmakuEnableByUser(danmakuDisplayScene)

    override fun canShowDanmakuControllerFeedList(scene: DanmakuDisplayScene): Boolean =
        isFeedEnable() && scene.canShowDanmaku

    /**
     * The scene argument is not read; the switch is one global value.
     */
    override fun isDanmakuEnableByUser(danmakuDisplayScene: DanmakuDisplayScene?): Boolean =
        settings.getValue(KEY_USER_ENABLE, true, SettingKeyValues.KEY_DANMAKU_LOCAL_SETTINGS)

    /**
     * forceUpdate marks the change as the user's own and uploads it; without it only the local
     * value changes.
     */
    override fun setDanmakuEnableByUser(enableByUser: Boolean, forceUpdate: Boolean) {
        settings.setValue(KEY_USER_ENABLE, enableByUser, SettingKeyValues.KEY_DANMAKU_LOCAL_SETTINGS)
        if (forceUpdate) {
            settings.setValue(KEY_USER_CHANGED, true, SettingKeyValues.KEY_DANMAKU_LOCAL_SETTINGS)
            uploadSwitchState()
        }
    }

    override fun removeObserverDanmakuSetting(observer: DanmakuSettingObserver) {
        observers.remove(observer)
    }

    override fun observerDanmakuSetting(observer: DanmakuSettingObserver) {
        observers.addIfAbsent(observer)
    }

    override fun tryShowPermissionTip(context: Context?, isGranted: Boolean, isFullScreen: Boolean) {
        if (!isGranted && context != null) {
            ToastManager.showSystemToast(context, R.string.danmaku_permission_tip)
        }
    }

    override fun isEditBlockHasContent(editBlock: View): Boolean =
        (editBlock as? TextView)?.text?.isNotBlank() ?: false

    override fun handleDanmakuSwitchStateChange(editBlock: View, isOff: Boolean) {
        editBlock.isEnabled = !isOff
    }

    override fun uploadSwitchState() {
        val enable = isDanmakuEnableByUser(null)
        // The value is read on the calling thread before queueing, so the upload sends the switch
        // as it was at call time.
        executor.execute { DanmakuApi.uploadSwitch(enable) }
    }

    override fun createDanmuView(context: Context): View {
        val view = DanmakuView(context)
        // Only a presenter with no view yet gets this one; if the last presenter already has a
        // view or was collected, the new view stays unattached.
        lastPresenter?.get()?.takeIf { it.view == null }?.view = view
        return view
    }

    override fun createLikeFrameView(context: Context): View = FrameLayout(context)

    override fun getDanmakuPresenter(danmakuHost: DanmakuHost): DanmakuPresenter {
        val presenter = DanmakuPresenterImpl(executor)
        // Each call makes a new presenter and replaces the remembered one.
        lastPresenter = WeakReference(presenter)
        return presenter
    }

    override fun openDanmakuInputDialog(danmakuBlock: DanmakuBlock) {
        inputBlock = WeakReference(danmakuBlock)
        danmakuBlock.show()
    }

    override fun configDanmakuAccuseTypes(accuseTypes: List<AccuseModel>) {
        this.accuseTypes = ArrayList(accuseTypes)
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by later callers.
     */
    override fun getDanmakuAccuseTypes(): MutableList<AccuseModel> = accuseTypes

    override fun showDanmakuCloseDialog(context: Activity, function0: Runnable, danmakuHost: DanmakuPresenter, show: Boolean): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(R.string.danmaku_close_confirm)
            .setPositiveButton(R.string.danmaku_close) { _, _ ->
                danmakuHost.setSwitchEnabled(false)
                // Closing stops the presenter's rendering and stores the user's switch as off,
                // with the upload; keeping only runs the callback.
                setDanmakuEnableByUser(false, true)
                function0.run()
            }
            .setNegativeButton(R.string.danmaku_keep) { _, _ -> function0.run() }
            .create()
        // With show false the dialog is built but left for the caller to show.
        if (show) {
            dialog.show()
        }
        return dialog
    }

    override fun createSimpleInputHelper(context: Context, danmakuPresenter: DanmakuPresenter): DanmakuInputDelegate =
        DanmakuInputHelper(DanmakuInputPanel(context))

    override fun sendDanmaku(context: Activity, text: String, contentFull: Boolean, danmakuIndex: Long,
                             presenter: DanmakuPresenter, extraParams: Map<String, Any>, sendCallback: DanmakuSendCallback) {
        val scene = presenter.getDisplayScene()
        val impl = presenter as? DanmakuPresenterImpl
        // The offset is the presenter's current position, not danmakuIndex; a presenter of another
        // type sends 0.
        val offset = impl?.currentPosition() ?: 0L
        // Color and position are read as Ints (0 if missing or of another type) and kept out of
        // the extras passed on.
        val color = extraParams["color"] as? Int ?: 0
        val position = extraParams["position"] as? Int ?: 0
        // Scene extras go first, then the caller's extras overwrite any with the same key.
        val extra = HashMap<String, Any?>(scene.extraParams)
        extraParams.filterKeys { it != "color" && it != "position" }.forEach { (k, v) -> extra[k] = v }
        executor.execute {
            val result = DanmakuApi.post(scene.cellId, text, offset, color, position, extra)
            mainHandler.post {
                val sent = result.data
                // Only a success with a parsed danmaku joins the presenter's list; the callback
                // runs either way, with an empty hint on success and the server's description (or
                // empty) on failure.
                if (result.isSuccess && sent != null) {
                    impl?.addSent(sent)
                }
                presenter.getCallback().onDanmakuSent(
                    result.isSuccess, danmakuIndex.toString(), if (result.isSuccess) "" else result.description ?: ""
                )
            }
        }
    }

    /** No caller; the callback type declares nothing to hand a quick danmaku to. */
    override fun requestQuickDanmaku(currentTotalDuration: Long, mode: Int, callback: QuickDanmakuCallback) {
    }

    /** No caller; the callback type declares nothing to hand the list to (presenters load their own). */
    override fun queryAllDanmaku(duration: Long, mode: Long, callback: DanmakuQueryCallback<List<DanmakuEntity>>) {
    }

    override fun createInputHelper(
        context: Context,
        danmuEditText: EditText,
        danmakuBlock: DanmakuBlock,
        danmakuPresenter: DanmakuPresenter,
        contentFull: Boolean
    ): DanmakuInputDelegate = DanmakuInputHelper(DanmakuInputPanel(context, danmuEditText))

    override fun danmakuLikeOrDislike(danmakuEntity: DanmakuEntity, like: Boolean, groupId: Long, itemId: Long) {
        executor.execute {
            val result = DanmakuApi.digg(danmakuEntity.danmakuId, itemId, groupId, like)
            // The like count is written on the main thread; a result with no data leaves it
            // unchanged.
            result.data?.let { data -> mainHandler.post { danmakuEntity.diggCount = data.diggCount } }
        }
    }

    override fun dismissInputDialog() {
        // The reference is cleared even if the dialog was already collected.
        inputBlock?.get()?.dismiss()
        inputBlock = null
    }

    override fun createDanmakuConfigView(context: Context, danmakuPresenter: DanmakuPresenter, parent: ViewGroup, height: Float): DanmakuConfigListener {
        val panel = configPanel(context, danmakuPresenter)
        return object : DanmakuConfigListener {
            override fun onShow() {
                // The parent check keeps repeated onShow calls from adding the panel twice.
                if (panel.parent == null) parent.addView(panel)
            }

            override fun onHide() {
                (panel.parent as? ViewGroup)?.removeView(panel)
            }
        }
    }

    override fun createDanmakuConfigDialog(context: Activity, danmakuPresenter: DanmakuPresenter, height: Float, anchorRight: Boolean): Dialog {
        return Dialog(context).apply { setContentView(configPanel(context, danmakuPresenter)) }
    }

    /** The danmaku settings: the on/off switch (the user's). */
    private fun configPanel(context: Context, presenter: DanmakuPresenter): View {
        return CheckBox(context).apply {
            setText(R.string.danmaku_switch)
            isChecked = isDanmakuEnableByUser(presenter.getDisplayScene())
            // A toggle stores and uploads the user's switch and applies it to the presenter at
            // once.
            setOnCheckedChangeListener { _, checked ->
                setDanmakuEnableByUser(checked, true)
                presenter.setSwitchEnabled(checked)
            }
        }
    }

    override fun createDanmakuBlock(context: Context, danmakuPresenter: DanmakuPresenter): DanmakuBlock =
        DanmakuInputDialog(context, danmakuPresenter)

    override fun isShortVideoDanmakuEnableByServer(): Boolean =
        settings.getValue(KEY_SHORT_VIDEO_ENABLE, false, SettingKeyValues.KEY_DANMAKU_SETTINGS)

    override fun onTabSwitched() {
        dismissInputDialog()
    }
}
