/*
 * Lynx UI element hosting a live player view supplied by ILiveSaasService, and reporting player
 * changes back to the page as custom events. The saasLiveInfo prop carries a JSON string that
 * setSaasLiveInfo parses through the service into a LiveInfo. From that it derives the numeric
 * roomId, pushes the room id into an existing player view, and passes the old and new room ids to
 * updateBinding. createView reads roomId at the moment it runs, so the room it builds for depends
 * on whether the prop arrived earlier. The ILivePlayerLynxWrapper overrides turn state and
 * duration values into onLiveStateChanged and onLivePlayerDurationChanged events.
 */
package com.evsaria.android.m_lynx.component.livePlayer

import android.content.Context
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.ttlynx.core.b.a
import com.bytedance.sdk.ttlynx.core.b.d
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.LynxCustomEvent
import com.evsaria.android.LiveInfo
import com.evsaria.android.i_live_saas.ILivePlayerLynxWrapper
import com.evsaria.android.i_live_saas.LivePlayerLiteInfo
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.utils.ContextSupplier

class LynxAdLivePlayer(context: LynxContext) : LynxUI<View>(context), ILivePlayerLynxWrapper {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Last successfully parsed info; left unchanged when the prop is blank or parsing returns
     * null.
     */
    private var liveInfo: LiveInfo? = null
    private var livePlayView: View? = null
    /**
     * Stores the raw prop string on every call, even when it is null or blank.
     */
    private var liveInfoJson:String? = null
    /**
     * Reset to 0 on every saasLiveInfo call, and stays 0 when the JSON is blank, has no room id or
     * the id is not a valid Long.
     */
    private var roomId:Long = 0
    private val lynxContext: LynxContext? = context
    /**
     * Room id most recently passed to updateBinding; empty until a room with a non-blank id has
     * been parsed.
     */
    private var currentRoomId = ""

    /**
     * Resolved once on first access through getLiveSaasService2; createView and the view update in
     * setSaasLiveInfo query ServiceManager directly instead.
     */
    private val liveSaasService: ILiveSaasService? by lazy {
        ServiceManager.getService(ILiveSaasService::class.java)
    }
    /**
     * A single listener instance is passed to d.a.b for every new room.
     */
    private val navigationListener = NavigationListener()

    fun getContext(): LynxContext? {
        return lynxContext;
    }

    override fun createView(context: Context?): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 15238)
        if (result.isSupported) {
            return result.result as View?
        }
        // roomId is still 0 here if no valid saasLiveInfo has been applied yet.
        livePlayView = ServiceManager.getService(ILiveSaasService::class.java)?.createLivePlayViewByRoom(
            context = context ?: ContextSupplier.getApplicationContext(),
            roomId = roomId,
        )
        // Falls back to an empty View so the element always has a non-null view.
        return livePlayView ?: View(context ?: ContextSupplier.getApplicationContext())
    }

    override fun getLivePlayView(): View? {
        return livePlayView
    }

    override fun notifyLiveStateChanged(liveState: Int) {
        val result = PatchProxy.proxy(arrayOf(liveState), this, changeQuickRedirect, false, 15237)
        if (result.isSupported) {
            return
        }
        // For example, liveState 2 yields the payload {"live_state": 2}.
        val event = mutableMapOf(
            "live_state" to liveState
        )
        sendEvent("onLiveStateChanged", event)
    }

    override fun notifyLivePlayDuration(duration: Long) {
        val result = PatchProxy.proxy(arrayOf(duration), this, changeQuickRedirect, false, 15233)
        if (result.isSupported) {
            return
        }
        val event = mutableMapOf(
            "player_duration" to duration
        )
        sendEvent("onLivePlayerDurationChanged", event)
    }

    @LynxProp(name = "saasLiveInfo")
    fun setSaasLiveInfo(saasLiveInfo: Dynamic?) {
        val result = PatchProxy.proxy(arrayOf(saasLiveInfo), this, changeQuickRedirect, false, 15236)
        if (result.isSupported) {
            return
        }
        val json = saasLiveInfo?.asString()
        liveInfoJson = json
        roomId = 0
        // A null or blank string returns here with roomId already reset to 0, while liveInfo and
        // currentRoomId keep their previous values.
        if (json.isNullOrBlank()) return;
        val service2 = getLiveSaasService2()
        if (service2 != null) {
            // A null parse result ends the call with only liveInfoJson and roomId changed.
            val info = service2.parseLiveInfo(json)
            if (info != null) {
                liveInfo = info
                val roomIdString = liveInfo?.roomId
                // Info without a room id is still kept in liveInfo, but the view and updateBinding
                // are left alone.
                if (roomIdString.isNullOrBlank()) return
                // For example "12345" gives roomId 12345, while "abc" throws
                // NumberFormatException, which is caught, leaves roomId at 0, and still lets the
                // view update and updateBinding run with the string.
                try {
                    roomId = roomIdString!!.toLong()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Only an already created player view is updated; otherwise the next createView
                // uses roomId.
                livePlayView?.let {
                    ServiceManager.getService(ILiveSaasService::class.java)
                        ?.updateLivePlayerViewInfo(
                            info = LivePlayerLiteInfo(roomIdString),
                            it,
                        )
                }
                // currentRoomId must still hold the previous room when updateBinding reads it, so
                // it is overwritten only afterwards; setting the same room twice passes that id to
                // both calls.
                updateBinding(currentRoomId ,roomIdString)
                currentRoomId = roomIdString
            }
        }
    }

    private fun updateBinding(oldRoomId: String,newRoomId:String?){
        // An empty old id, as on the first room, skips d.a.a.
        oldRoomId.takeIf {
            it.isNotEmpty()
        }?.let {
            d.a.a(it)
        }
        // A null or empty new id skips d.a.b.
        newRoomId?.takeIf {
            it.isNotEmpty()
        }?.let {
            d.a.b(it, navigationListener)
        }

    }

    private fun sendEvent(func: String, params: Map<String, *>) {
        val result = PatchProxy.proxy(arrayOf(func, params), this, changeQuickRedirect, false, 15239)
        if (result.isSupported) {
            return
        }
        // The sign identifies this element as the event's target for the page.
        getLynxContext().eventEmitter.sendCustomEvent(LynxCustomEvent(sign, func, params))
    }

    /**
     * Lets PatchProxy.proxy supply the service when its result is supported, otherwise returns the
     * lazily resolved one.
     */
    private fun getLiveSaasService2(): ILiveSaasService?{
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15235)
        if (result.isSupported) {
            return result.result as ILiveSaasService?
        }
        return liveSaasService
    }

    class NavigationListener : a
    {
        // Returns true for every call, whatever the arguments.
        override fun a(
            view: View?,
            annotation: String?,
            action: String?,
            pageType: String?,
            data: String?
        ): Boolean {
            return true
        }

    }
}
