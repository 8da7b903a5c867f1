// Stands in for the live SaaS plugin's service (the Mira plugin com.evsaria.android.m_live_saas, not rebuilt):
// until init (the plugin installed) no live room opens; after it, entering a room (by its log params, or by an
// ad's live info naming it) opens the plain live-room page (LiveRoomActivity). Live cells are skipped, the
// follow view is empty; parsing of the app's own live info and the status views still work.
package com.evsaria.android.m_live_saas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.mira.Mira
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.ILiveSaasDepend
import com.evsaria.android.LiveInfo
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_live_saas.LivePlayerLiteInfo
import com.evsaria.android.i_live_saas.LiveSaasInfoLite
import com.evsaria.android.i_live_saas.model.FollowViewResult
import com.evsaria.android.i_live_saas.model.LiveLogParams
import com.evsaria.android.m_live_saas.api.ILiveStatueChangeListener
import com.evsaria.android.m_live_saas.api.IShortPlayLivePlayerController
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Process-wide state. personalRecommend follows init and notifyPersonalRecommendChange, and
 * initialized gates every room opening through openRoom. pluginAvailable asks Mira separately, so
 * it can be true while initComplete is still false.
 */
object LiveSaasService : ILiveSaasService {
    const val PLUGIN_PACKAGE = "com.evsaria.android.m_live_saas"
    private val gson = Gson()
    /**
     * Volatile, so the write in init is seen by openRoom and initComplete when they run on another
     * thread.
     */
    @Volatile
    private var initialized = false
    @Volatile
    private var personalRecommend = true
    private var depend: ILiveSaasDepend? = null

    /**
     * initialized is written last, after the recommendation flag and the dependency are stored.
     */
    override fun init(needPersonalRecommend: Boolean, context: Context, saasDepend: ILiveSaasDepend) {
        personalRecommend = needPersonalRecommend
        depend = saasDepend
        initialized = true
    }

    override fun notifyPersonalRecommendChange(needPersonalRecommend: Boolean) {
        personalRecommend = needPersonalRecommend
    }

    fun isPersonalRecommend(): Boolean = personalRecommend

    /** No live player without the plugin: an empty view of the room. */
    override fun createLivePlayViewByRoom(context: Context, roomId: Long): View =
        FrameLayout(context).apply { tag = roomId }

    /**
     * Removing first keeps at most one status view per parent, because removeLiveStatusView finds
     * it by its fixed id. The tag keeps the room string the view was made for.
     */
    override fun addLiveStatusView(context: Context, roomStr: String, parent: ViewGroup): ILiveStatusController {
        removeLiveStatusView(parent)
        val status = TextView(context).apply {
            id = R.id.live_saas_status_view
            setText(R.string.live_saas_status_living)
            tag = roomStr
        }
        parent.addView(status)
        return StatusController(status)
    }

    /**
     * A bundle without a "room" string gives an empty room string.
     */
    override fun addLiveStatusView(context: Context, params: Bundle, parent: ViewGroup): ILiveStatusController =
        addLiveStatusView(context, params.getString("room") ?: "", parent)

    override fun removeLiveStatusView(parent: ViewGroup) {
        parent.findViewById<View>(R.id.live_saas_status_view)?.let { parent.removeView(it) }
    }

    /** A controller whose room cannot play: play() reports the live finished. */
    override fun createLivePlayViewByAdModel(context: Context, adModel: Any, changeListener: ILiveStatueChangeListener): IShortPlayLivePlayerController =
        PlayerController(FrameLayout(context), changeListener)

    override fun getDirectLiveView(context: Context): View = FrameLayout(context)

    /**
     * When the JSON is malformed (Gson throws a RuntimeException) or parses to null, the callback
     * is never called.
     */
    override fun parseLiveInfo(liveInfo: String, enterMethod: String, callBack: (liveInfo: LiveSaasInfoLite) -> Unit) {
        val info = try {
            gson.fromJson(liveInfo, LiveSaasInfoLite::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: return
        callBack(info)
    }

    /**
     * Always returns a LiveInfo. Bad or null JSON gives a default LiveInfo(), so callers such as
     * enterLiveRoom only need to check its fields.
     */
    override fun parseLiveInfo(roomStr: String): LiveInfo = try {
        gson.fromJson(roomStr, LiveInfo::class.java) ?: LiveInfo()
    } catch (e: RuntimeException) {
        LiveInfo()
    }

    /**
     * The player view only records the room id in its tag, as createLivePlayViewByRoom does.
     */
    override fun updateLivePlayerViewInfo(info: LivePlayerLiteInfo, livePlayer: View) {
        livePlayer.tag = info.roomId
    }

    /**
     * A room passed as an object is never opened.
     */
    override fun enterLiveRoom(context: Context, room: Any, params: AdToLiveSDKParams): Boolean = false

    /** An ad's live info names the room (room_id) and its anchor (anchor_open_id). */
    override fun enterLiveRoom(context: Context, roomStr: String, params: AdToLiveSDKParams): Boolean {
        val info = parseLiveInfo(roomStr)
        // The room id must parse as a Long. For example, "123" opens room 123, while a missing id
        // or "abc" returns false without starting anything.
        val roomId = info.roomId?.toLongOrNull() ?: return false
        return openRoom(context, roomId, info.anchorOpenId.orEmpty(), params.enterFromMerge, params.enterMethod)
    }

    override fun enterLiveRoom(context: Context, params: LiveLogParams): Boolean =
        openRoom(context, params.roomId, params.anchorId, params.enterFromMerge, params.enterMethod)

    /** Once the plugin is initialised, the live-room page opens on the room; before that nothing opens. */
    private fun openRoom(context: Context, roomId: Long, anchorId: String, enterFromMerge: String, enterMethod: String): Boolean {
        // Until init has run, every enterLiveRoom path that reaches here returns false.
        if (!initialized) return false
        val intent = Intent(context, LiveRoomActivity::class.java)
            .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, roomId)
            .putExtra(LiveRoomActivity.EXTRA_ANCHOR_ID, anchorId)
            .putExtra(LiveRoomActivity.EXTRA_ENTER_FROM_MERGE, enterFromMerge)
            .putExtra(LiveRoomActivity.EXTRA_ENTER_METHOD, enterMethod)
        // Starting an activity from a non-Activity context, such as the application context, needs
        // a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * The JSON-params overload does nothing and has no result.
     */
    override fun enterLiveRoom(context: Context, liveParams: JSONObject, params: EnterLiveAdParams) {
    }

    /** Live cells are the plugin's: without it they are skipped. */
    override fun parseCell(jsonObject: JSONObject, isContent: Boolean): Any? = null

    /**
     * False when the account service is not registered.
     */
    override fun isBindDouyin(): Boolean =
        ServiceManager.getService(IAccountService::class.java)?.getDouYinBindState() ?: false

    override fun enterLives() {
    }

    override fun pluginAvailable(): Boolean = Mira.isPluginInstalled(PLUGIN_PACKAGE)

    override fun initComplete(): Boolean = initialized

    override fun createDouYinOpenApi(activity: Activity) {
    }

    /**
     * The LiveData already holds its one value, so an observer gets it at once and never receives
     * an update.
     */
    override fun getFollowView(lifecycleOwner: LifecycleOwner, context: Context): LiveData<FollowViewResult> =
        MutableLiveData(FollowViewResult(false, true, null))

    /**
     * Posts the six log params as extras of one livesdk_live_show event.
     */
    override fun logLiveEntranceShow(params: LiveLogParams) {
        AppLogEvent.Builder.obtain("livesdk_live_show")
            .setExtras(mapOf(
                "anchor_id" to params.anchorId,
                "room_id" to params.roomId,
                "request_id" to params.requestId,
                "enter_from_merge" to params.enterFromMerge,
                "enter_method" to params.enterMethod,
                "action_type" to params.actionType))
            .postEvent()
    }

    /**
     * Show and hide only toggle the view's visibility. playAnim and stopAnim only flip the
     * animating flag.
     */
    private class StatusController(private val view: View) : ILiveStatusController {
        private var animating = false
        override fun setOnClickListener(listener: View.OnClickListener?) = view.setOnClickListener(listener)
        override fun hideStatusView() {
            view.visibility = View.GONE
        }
        override fun showStatusView() {
            view.visibility = View.VISIBLE
        }
        override fun playAnim() {
            animating = true
        }
        override fun stopAnim() {
            animating = false
        }
    }

    /**
     * Never plays: play() reports the live finished straight away, stop() reports idle, and
     * isPlaying is always false.
     */
    private class PlayerController(private val view: View, private val listener: ILiveStatueChangeListener) :
        IShortPlayLivePlayerController {
        override fun getPlayerView(): View = view
        override fun play() = listener.liveFinished()
        override fun stop() = listener.liveIDLE()
        override fun isPlaying(): Boolean = false
        override fun adjustCardHeight(liveWidthHeightRate: Float, screenWidth: Int, liveContainer: ViewGroup) {
            // Guards the division below against a zero or negative rate.
            if (liveWidthHeightRate <= 0f) return
            // The height is the screen width divided by the width-to-height rate, truncated to an
            // int. For example, 1080 / 1.7 = 635.29 gives 635.
            liveContainer.layoutParams = liveContainer.layoutParams?.apply { height = (screenWidth / liveWidthHeightRate).toInt() }
        }
    }
}
