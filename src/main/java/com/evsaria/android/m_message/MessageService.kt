package com.evsaria.android.m_message

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_message.IMessageService
import com.evsaria.android.i_message.MessageFilter
import com.evsaria.android.i_message.MessageHandler
import com.evsaria.android.i_message.MessageListener
import com.evsaria.android.i_message.MessagePopupListener
import com.evsaria.android.i_message.MessageSender
import com.evsaria.android.i_message.MessageSession
import com.evsaria.android.i_message.TimeRange
import com.evsaria.android.m_pushui.view.AcquireAuthActivity
import com.evsaria.android.utils.AppInfoProvider
import com.ss.android.websocket.ws.WebSocketCallback
import com.ss.android.websocket.ws.WebSocketInst
import com.ss.android.websocket.ws.input.OpenParams
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The message service: websocket messages are handed, as text, to every listener added for their
 * type (the main screen's tab refresh on type 40, the feed's cell updates on type 10); the service
 * holds the one websocket listener of each type that has listeners and gives it back when the last
 * one goes. It also keeps the listeners the main screen, the ward and the follow list add, one
 * session per name, and the app's foreground state. The app has no message tab page or message
 * API of its own: no tab, no popup, and the unread data stays empty.
 */
object MessageService : IMessageService {
    private const val SOCKET_PATH = "bds/ws"

    private var appContext: Context? = null
    private val sessions = ConcurrentHashMap<String, MessageSession>()
    private val messageListeners = CopyOnWriteArrayList<MessageListener>()
    private val wsListeners = ConcurrentHashMap<Int, CopyOnWriteArrayList<MessageSender>>()
    private val followHandlers = CopyOnWriteArrayList<MessageHandler>()
    private val wardFilters = CopyOnWriteArrayList<MessageFilter>()
    private val unread = TimeRange()

    @Volatile
    var isInBackground = false
        private set

    /** The websocket service calls this on the main thread for each message of a registered type. */
    private val wsDispatcher = WebSocketCallback.IWSMsgListener { msg ->
        val text = msg.payloadString
        if (text != null) {
            wsListeners[msg.msgType]?.forEach { it.onMessage(text) }
        }
    }

    override fun init(activity: Context) {
        appContext = activity.applicationContext
        // "http" -> "ws", "https" -> "wss"
        val url = NetworkConstants.getHttpsApiHost(true).replaceFirst("http", "ws") + SOCKET_PATH
        WebSocketInst.open(activity.applicationContext, OpenParams(url, openParams()))
    }

    /** The socket's query: the device id and the access key of the device and the signed-in user's token. */
    private fun openParams(): String {
        val did = AppInfoProvider.getDeviceId()
        val token = ServiceManager.getService(IAccountService::class.java)?.getTTToken() ?: ""
        return "device_id=" + Uri.encode(did) + "&access_key=" + WebSocketInst.getAccessKey(did, "", token)
    }

    override fun obtain(name: CharSequence): MessageSession =
        sessions.getOrPut(name.toString()) { object : MessageSession {} }

    override fun addMessageListener(listener: MessageListener) {
        messageListeners.addIfAbsent(listener)
    }

    override fun removeMessageListener(listener: MessageListener) {
        messageListeners.remove(listener)
    }

    override fun triggerAlertActively() {
    }

    override fun getTab(): Class<out Fragment>? = null

    override fun requestMessagePopup(anchorView: View, listener: MessagePopupListener) {
    }

    override fun queryUnreadMessageData(): TimeRange = unread

    override fun addWsMsgListener(messageType: Int, listener: MessageSender) {
        val list = wsListeners.getOrPut(messageType) { CopyOnWriteArrayList() }
        list.addIfAbsent(listener)
        WebSocketInst.registerWSMsgListener(wsDispatcher, messageType)
    }

    override fun removeWsMsgListener(messageType: Int, listener: MessageSender) {
        val list = wsListeners[messageType] ?: return
        list.remove(listener)
        if (list.isEmpty()) {
            wsListeners.remove(messageType)
            if (WebSocketInst.getWSMsgListeners()[messageType] === wsDispatcher) {
                WebSocketInst.unregisterSMsgListener(messageType)
            }
        }
    }

    override fun addFollowListener(handler: MessageHandler) {
        followHandlers.addIfAbsent(handler)
    }

    override fun removeFollowListener(filter: MessageHandler) {
        followHandlers.remove(filter)
    }

    override fun addWardListener(ward: MessageFilter) {
        wardFilters.addIfAbsent(ward)
    }

    override fun removeWardListener(ward: MessageFilter) {
        wardFilters.remove(ward)
    }

    override fun notifyBackgroundStateChanged(context: Context, isInBackground: Boolean) {
        this.isInBackground = isInBackground
    }

    override fun notifyActivityOnResume(activity: Activity) {
    }

    /** The first-open notification prompt: the push part's permission page. */
    override fun getNewPushDialogActivityClass(): Class<*> = AcquireAuthActivity::class.java
}
