package com.evsaria.android.popupinfo

import android.os.Handler
import android.os.Looper
import com.evsaria.android.popup.PopupInfoLoadListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Popup information by popup type (1: the popups of a cold start). Whoever loads it hands the
 * result to onPopupInfoLoaded; the listeners of that type hear it on the main thread. A listener
 * registered with replayLast also hears the last result at once when one is already there.
 */
object PopupInfoManager {
    private class Result(val success: Boolean, val infos: List<JSONObject>)

    private val listeners = HashMap<Int, CopyOnWriteArrayList<PopupInfoLoadListener>>()
    private val lastResults = HashMap<Int, Result>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Synchronized
    fun registerListener(type: Int, replayLast: Boolean, listener: PopupInfoLoadListener) {
        val list = listeners.getOrPut(type) { CopyOnWriteArrayList() }
        if (!list.addIfAbsent(listener)) return
        if (replayLast) {
            lastResults[type]?.let { result -> listener.onLoaded(result.success, result.infos) }
        }
    }

    @Synchronized
    fun unregisterListener(type: Int, listener: PopupInfoLoadListener) {
        listeners[type]?.remove(listener)
    }

    fun onPopupInfoLoaded(type: Int, success: Boolean, infos: List<JSONObject>) {
        val result = Result(success, infos)
        val targets = synchronized(this) {
            lastResults[type] = result
            listeners[type]?.toList().orEmpty()
        }
        val dispatch = Runnable { targets.forEach { it.onLoaded(result.success, result.infos) } }
        if (Looper.myLooper() == Looper.getMainLooper()) dispatch.run() else mainHandler.post(dispatch)
    }
}
