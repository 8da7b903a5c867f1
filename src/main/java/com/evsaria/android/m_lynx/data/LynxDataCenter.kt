/*
 * Keeps a Lynx view and the native feed and video services in step in both directions. register
 * hands lynxEventListener to d.a.b under channelPrefix plus identifier and adds listeners to the
 * feed cell, video and follow services; unregister removes them under the same key. Incoming
 * "lynxDataChanged" JSON is validated and forwarded to notifyLynxCellDataChanged. Feed cell
 * changes not tagged "lynx" are sent to the view as "nativeDataChanged". A play state moving from
 * 3 to 0 sends "lynxShouldContinuePlay" with the last active video id.
 */
package com.evsaria.android.m_lynx.data

import android.text.TextUtils
import android.view.View

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.ttlynx.core.b.a
import com.bytedance.sdk.ttlynx.core.b.d
import com.bytedance.sdk.ttlynx.core.container.view.f
import com.lynx.react.bridge.JavaOnlyArray
import com.evsaria.android.i_video.IVideoService
import com.evsaria.android.i_video.PlayStateChangeListener
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.callback.CellChangedListener
import com.evsaria.superb.i_feedui.IFeedUIService
import com.evsaria.superb.i_feedui_common.interfaces.FeedFollowListener

import org.json.JSONObject

/**
 * Lynx的数据中心，接收客户端data的变化同步给lynx，将lynx内的操作作用到feedCellService上
 * 实现同步.
 */
class LynxDataCenter {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    private var registered: Boolean = false
    private var lynxView: f? = null
    private var feedCellService: IFeedCellService? = null
    private var videoService: IVideoService? = null
    /**
     * Holds the last play state received from IVideoService, starting at 0, and is compared with
     * the next state to spot the 3-to-0 transition.
     */
    private var playState = 0
    private var feedUiService: IFeedUIService? = null
    private val channelPrefix = "lynxDataCenter"
    private var identifier = ""


    private val lynxEventListener = object : a {
        private var quickRedirect: ChangeQuickRedirect? = null
        override fun a(
            view: View?,
            event: String?,
            type: String?,
            params: String?,
            data: String?
        ): Boolean {
            // A supported PatchProxy result supplies the return value directly, cast to Boolean,
            // and the event is not processed.
            val result = PatchProxy.proxy(arrayOf(view, event, type, params, data), this, quickRedirect, false, 15575)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Only events named "lynxDataChanged" with non-empty data are handled; every other
            // event returns false.
            if (!TextUtils.isEmpty(data) && "lynxDataChanged" == event) {
                try {
                    val dataJson = JSONObject(data)
                    val cellIdStr = dataJson.optString("cell_id")
                    var cellType = dataJson.optInt("cell_type", -1)
                    var actionType = dataJson.optInt("action_type", -1)
                    var targetActionType = -1
                    var actionResult = false
                    var count = 0L
                    // cell_id arrives as a string and is parsed with toLong. A non-numeric value
                    // throws, and the catch below turns that into false, while an empty value
                    // becomes -1.
                    val cellId = if (!TextUtils.isEmpty(cellIdStr)) cellIdStr.toLong() else -1L

                    // Missing fields fall back to -1 through the optInt and empty-string defaults,
                    // so an absent cell_id, cell_type or action_type rejects the event.
                    if (actionType < 0 || cellId < 0 || cellType < 0) {
                        return false
                    }

                    // lynx 传来的 action_type 转换为 feed 侧的 action 类型
                    when (actionType) {
                        // Type 16, which the feed side reads from isFavorite, needs only a status
                        // key; without one the event is rejected.
                        16 -> {
                            targetActionType = 16
                            if (dataJson.has("status")) {
                                actionResult = dataJson.optBoolean("status")
                            } else {
                                return false
                            }
                        }

                        // Type 2 requires both a non-negative count and a status key. For example,
                        // {"cell_id":"42","cell_type":0,"action_type":2,"count":5,"status":true}
                        // passes, but the same data without status returns false.
                        2 -> {
                            targetActionType = 2
                            count = dataJson.optLong("count", -1)
                            if (count < 0
                                || !dataJson.has("status")
                            ) {
                                return false
                            }
                            actionResult = dataJson.optBoolean("status")
                        }

                        32 -> {
                            targetActionType = 32
                            count = dataJson.optLong("count", -1)
                            if (count < 0) {
                                return false
                            }
                        }

                        // Lynx action 576 is forwarded to the feed service as 512 after the count
                        // check.
                        576 ->{
                            targetActionType = 512
                            count = dataJson.optLong("count", -1)
                            if (count < 0) {
                                return false
                            }
                        }
                    }

                    // Any action type not listed above leaves targetActionType at -1, so
                    // action_type 4, for example, returns false.
                    if (targetActionType > 0){
                        // Only cellId, cellType, actionResult and the mapped type are passed, with
                        // 0 as the last argument. If feedCellService is null, the call is skipped
                        // but true is still returned.
                        feedCellService?.notifyLynxCellDataChanged(cellId, cellType, actionResult, targetActionType, 0)
                    }else{
                        return false
                    }
                    return true
                } catch (e: Exception) {
                }
            }
            return false
        }
    }

    /**
     * Pushes native feed changes into the view and runs for each cell change that IFeedCellService
     * reports after register.
     */
    private val cellChangedListener = object: CellChangedListener {
        private var quickRedirect: ChangeQuickRedirect? = null
        override fun onCellChanged(cell: AbsFeedCell?, actionType: Int, source: String?) {
            if (PatchProxy.proxy(arrayOf(cell, actionType, source), this, quickRedirect, false, 15576).isSupported) return
            // Changes tagged with source "lynx" are not sent back to the view.
            if ("lynx" == (source)) return
            // Only an ItemFeedCell carries the feedItem whose relation and stats are read below;
            // other cells are ignored.
            if (cell !is ItemFeedCell) return
            val feedItem = cell.getFeedItem()
            val cellId = cell.cellId
            val cellType = cell.cellType
            // These defaults reach the JSON unchanged: type 16 sends count -1, and types 32 and
            // 576 send status false.
            var count = -1L
            var status = false
            var targetActionType = -1

            // feed 侧的 action 类型转换为 lynx 使用的 action_type
            when(actionType){
                16 -> {
                    targetActionType = 16
                    status = feedItem.getItemRelation().isFavorite
                }
                2 -> {
                    targetActionType = 2
                    count = feedItem.getStats().likeCount
                    status = feedItem.getItemRelation().isLike
                }
                32 -> {
                    targetActionType = 32
                    count = feedItem.getStats().shareCount
                }
                // Feed action 576 reads commentCount and is sent as 512, the same mapping used for
                // incoming Lynx events.
                576 -> {
                    targetActionType = 512
                    count = feedItem.getStats().commentCount
                }
            }

            if (targetActionType > 0) {
                val data = JSONObject()
                data.put("cell_type", cellType)
                // cell_id is written as a string, the same form the incoming listener parses with
                // toLong.
                data.put("cell_id", cellId.toString())
                data.put("action_type", targetActionType)
                data.put("count", count)
                data.put("status", status)
                lynxView?.let {
                    val params = JavaOnlyArray()
                    params.pushString(data.toString())
                    it.sendGlobalEvent("nativeDataChanged", params)
                }
            }
        }
    }

    /**
     * Holds the last video id seen with a non-zero play state, so the resume event can name the
     * video even though the id from a state-0 callback is never stored.
     */
    private var videoId = ""
    private val playStateListener = object : PlayStateChangeListener {
        private var quickRedirect: ChangeQuickRedirect? = null

        override fun onPlayStateChanged(videoId: String, resolution: String, playState: Int) {
            if (PatchProxy.proxy(arrayOf(videoId, resolution, playState), this, quickRedirect, false, 15577).isSupported) return
            if (lynxView == null) {
                return
            }
            // Only non-zero states update the cached id, so after state 3 for video v1 and then
            // state 0, the event still carries v1.
            if (playState != 0) {
                this@LynxDataCenter.videoId = videoId
            }
            // Until a non-zero state supplies an id, the callback returns here without recording
            // playState either.
            if(this@LynxDataCenter.videoId.isNullOrBlank()){
                return
            }
            // 状态由 3 变为 0 时通知 lynx 继续播放
            if (playState == 0 && 3 == this@LynxDataCenter.playState) {
                lynxView?.let {
                    val params = JavaOnlyArray()
                    val data = JSONObject()
                    data.put("video_id", this@LynxDataCenter.videoId)
                    params.pushString(data.toString())
                    it.sendGlobalEvent("lynxShouldContinuePlay", params)
                }
            }
            this@LynxDataCenter.playState = playState
        }

    }

    private val feedFollowListener = object: FeedFollowListener{


    }

    /**
     * Only the first call after construction or unregister takes effect; a repeat call, even with
     * another identifier or view, is ignored. Services come from ServiceManager, and when one is
     * null its listener is simply not added.
     */
    fun register(identifier: String, lynxView: f?) {
        if (PatchProxy.proxy(arrayOf(identifier, lynxView), this, quickRedirect, false, 15579).isSupported) return
        if (!registered) {
            registered = true
            this.identifier = identifier
            this.lynxView = lynxView
            d.a
                .b(channelPrefix + identifier, lynxEventListener)
            feedCellService = ServiceManager.getService(IFeedCellService::class.java)
            feedCellService?.registerCellChangedListener(cellChangedListener)
            videoService = ServiceManager.getService(IVideoService::class.java)
            videoService?.registerPlayStateChangeListener(playStateListener)
            feedUiService = ServiceManager.getService(
                IFeedUIService::class.java)
            feedUiService?.getFeedFollowManager()?.addListener("lynx",feedFollowListener)
        }
    }

    /**
     * Clears registered and removes each listener that register added, using the stored
     * identifier. lynxView and the service references are kept, so the next register overwrites
     * them.
     */
    fun unregister() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 15580).isSupported) return
        registered = false
        d.a
            .a(channelPrefix + identifier)
        feedCellService?.unregisterCellChangedListener(cellChangedListener)
        videoService?.unRegisterPlayStateChangeListener(playStateListener)
        feedUiService?.getFeedFollowManager()?.removeListener("lynx",feedFollowListener)
    }
}
