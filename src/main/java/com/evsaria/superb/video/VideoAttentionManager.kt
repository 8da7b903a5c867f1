/*
 * Tracks attention for one video id at a time. registerCallback ends the current vid for its
 * callbacks, then startAttention records the new vid and its single callback, signals start and
 * posts a delayed timeout message to a main-thread handler. stopAttention for that same vid
 * cancels the message and reports the end. If the message fires first, handleMessage reports a
 * timeout instead.
 */
package com.evsaria.superb.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

object VideoAttentionManager : Handler.Callback {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Bound to the main looper with this object as its callback, so the timeout message is handled
     * on the main thread by handleMessage.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper(), this)
    private var currentVid: String? = null
    private val callbacks = mutableSetOf<WeakReference<VideoAttentionCallback>>()
    private var active: Boolean = false

    fun registerCallback(vid: String, weakAttentionCallBack: WeakReference<VideoAttentionCallback>) {
        if (PatchProxy.proxy(arrayOf(vid, weakAttentionCallBack), this, changeQuickRedirect, false, 36290).isSupported) {
            return
        }
        // Ends the previous vid for the callbacks that are about to be replaced; when no vid is
        // current, each iteration is skipped.
        callbacks.forEach { it.get()?.onAttentionEnd(currentVid ?: return@forEach) }
        startAttention(vid, weakAttentionCallBack)
    }

    fun stopAttention(vid: String) {
        if (PatchProxy.proxy(arrayOf(vid), this, changeQuickRedirect, false, 36288).isSupported) {
            return
        }
        // A stop for any other vid is ignored, so it cannot end the attention of the vid that is
        // now current.
        if (vid == currentVid) {
            timeoutHandler.removeMessages(1001)
            currentVid = null
            callbacks.forEach { it.get()?.onAttentionEnd(vid) }
            callbacks.clear()
            active = false
        }
    }

    private fun startAttention(vid: String, reference: WeakReference<VideoAttentionCallback>) {
        if (PatchProxy.proxy(arrayOf(vid, reference), this, changeQuickRedirect, false, 36291).isSupported) {
            return
        }

        // Clearing first keeps at most one callback and one pending timeout at a time.
        callbacks.clear()
        timeoutHandler.removeMessages(1001)

        currentVid = vid
        callbacks.add(reference)
        active = true
        val callback = reference.get()
        callback?.onAttentionStart()
        // Reports a timeout for this vid after 10 seconds unless stopped before
        timeoutHandler.sendMessageDelayed(Message.obtain().also { msg ->
            msg.what = 1001
            msg.obj = currentVid
        }, 10000L)
    }

    override fun handleMessage(msg: Message): Boolean {
        val result = PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 36287)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (msg.what) {
            1001 -> {
                // A timeout only resets active and leaves currentVid and callbacks in place, so a
                // later stopAttention for that vid still sends onAttentionEnd.
                if (currentVid != null) {
                    callbacks.forEach { it.get()?.onAttentionTimeout(msg.obj as String) }
                }
                active = false
            }
        }
        return true
    }

}
