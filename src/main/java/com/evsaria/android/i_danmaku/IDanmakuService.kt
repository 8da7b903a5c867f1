/*
 * Service contract, extending IService, for danmaku features. It covers visibility checks by
 * display scene and fullscreen state, the user's on/off switch with its observers, and factories
 * for views, dialogs, blocks and input helpers. It also covers send, query and like calls, which
 * answer through callbacks rather than return values. A typical flow gets a DanmakuPresenter from
 * a DanmakuHost, then passes that presenter into the factory, send and dialog methods.
 */
package com.evsaria.android.i_danmaku

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.base.bean.AccuseModel
import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene
import com.evsaria.android.i_danmaku.model.DanmakuEntity

/**
 * 弹幕功能提供
 */
interface IDanmakuService : IService {

    /**
     * The overlay and controller checks take the scene plus fullscreen state; the input check
     * depends on the scene alone.
     */
    fun canShowDanmaku(scene: DanmakuDisplayScene, fullscreen: Boolean): Boolean
    fun canShowDanmakuController(scene: DanmakuDisplayScene, fullscreen: Boolean): Boolean
    fun canShowDanmakuInput(scene: DanmakuDisplayScene): Boolean


    /**
     * 信息流开关
     */
    fun isFeedEnable(): Boolean

    fun canShowDanmakuFeedList(danmakuDisplayScene: DanmakuDisplayScene): Boolean

    fun canShowDanmakuControllerFeedList(scene: DanmakuDisplayScene): Boolean

    /**
     * The scene is nullable, so callers without a scene may pass null.
     */
    fun isDanmakuEnableByUser(danmakuDisplayScene: DanmakuDisplayScene?): Boolean

    fun setDanmakuEnableByUser(enableByUser: Boolean, forceUpdate: Boolean)

    /**
     * Counterpart of observerDanmakuSetting: an observer added there is removed here by passing
     * the same instance.
     */
    fun removeObserverDanmakuSetting(observer: DanmakuSettingObserver)

    fun observerDanmakuSetting(observer: DanmakuSettingObserver)

    fun tryShowPermissionTip(context: Context?, isGranted: Boolean, isFullScreen: Boolean)

    fun isEditBlockHasContent(editBlock: View): Boolean

    fun handleDanmakuSwitchStateChange(editBlock: View, isOff: Boolean)

    fun uploadSwitchState()

    /**
     * 创建弹幕视图
     */
    fun createDanmuView(context: Context): View

    /**
     * 创建点赞视图
     */
    fun createLikeFrameView(context: Context): View

    fun getDanmakuPresenter(danmakuHost: DanmakuHost): DanmakuPresenter

    fun openDanmakuInputDialog(danmakuBlock: DanmakuBlock)

    fun configDanmakuAccuseTypes(accuseTypes: List<AccuseModel>)

    fun getDanmakuAccuseTypes(): MutableList<AccuseModel>

    fun showDanmakuCloseDialog(
            context: Activity,
            function0: Runnable,
            danmakuHost: DanmakuPresenter,
            show: Boolean): Dialog

    /**
     * Takes only the presenter, whereas createInputHelper also binds an existing EditText, a
     * DanmakuBlock and the contentFull flag.
     */
    fun createSimpleInputHelper(
            context: Context,
            danmakuPresenter: DanmakuPresenter): DanmakuInputDelegate

    /**
     * Returns nothing; the outcome arrives through sendCallback, and extraParams carries extra
     * key-value entries.
     */
    fun sendDanmaku(
            context: Activity,
            text: String,
            contentFull: Boolean,
            danmakuIndex: Long,
            presenter: DanmakuPresenter,
            extraParams: Map<String, Any>,
            sendCallback: DanmakuSendCallback)

    /**
     * Here mode is an Int, but queryAllDanmaku takes it as a Long, so callers convert between the
     * two calls.
     */
    fun requestQuickDanmaku(
            currentTotalDuration: Long,
            mode: Int,
            callback: QuickDanmakuCallback)

    fun queryAllDanmaku(
            duration: Long,
            mode: Long,
            callback: DanmakuQueryCallback<List<DanmakuEntity>>)

    fun createInputHelper(
            context: Context,
            danmuEditText: EditText,
            danmakuBlock: DanmakuBlock,
            danmakuPresenter: DanmakuPresenter,
            contentFull: Boolean): DanmakuInputDelegate

    fun danmakuLikeOrDislike(
            danmakuEntity: DanmakuEntity,
            like: Boolean,
            groupId: Long,
            itemId: Long)

    fun dismissInputDialog()

    /**
     * The height is a Float; the returned listener is how callers signal that the view is shown or
     * hidden.
     */
    fun createDanmakuConfigView(
            context: Context,
            danmakuPresenter: DanmakuPresenter,
            parent: ViewGroup,
            height: Float): DanmakuConfigListener

    fun createDanmakuConfigDialog(
            context: Activity,
            danmakuPresenter: DanmakuPresenter,
            height: Float,
            anchorRight: Boolean): Dialog

    /**
     * The returned block is the one that openDanmakuInputDialog and createInputHelper accept.
     */
    fun createDanmakuBlock(
            context: Context,
            danmakuPresenter: DanmakuPresenter): DanmakuBlock

    fun isShortVideoDanmakuEnableByServer(): Boolean

    /**
     * 列表切换时调用
     */
    fun onTabSwitched()
}
