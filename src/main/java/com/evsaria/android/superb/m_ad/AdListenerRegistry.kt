/*
 * Keeps an enabled flag and a list of switch listeners held through weak references, so
 * registering a listener does not keep it alive. setEnabled stores the flag and then notifies
 * every listener that is still reachable. addListener skips a listener that is already held, and
 * removeListener drops the first matching entry. Each mutator returns at once when PatchProxy
 * reports its call as supported.
 */
package com.evsaria.android.superb.m_ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.superb.i_ad.interfaces.AdSwitchListener
import java.lang.ref.WeakReference

class AdListenerRegistry {

    private val listeners: MutableList<WeakReference<AdSwitchListener>> = mutableListOf()
    private var enabled: Boolean = false

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        // Listeners are notified even when value equals the current flag.
        if (PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 23389).isSupported) {
            return
        }
        enabled = value
        if (listeners.isEmpty()) {
            return
        }
        // Iterates over a copy, so a listener that adds or removes itself during the callback does
        // not disturb the loop. A collected referent yields null and is skipped.
        listeners.toList().forEach {
            it.get()?.onSwitchChanged(value)
        }
    }

    fun addListener(listener: AdSwitchListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 23390).isSupported) {
            return
        }
        if (listeners.isEmpty()) {
            listeners.add(WeakReference(listener))
        } else {
            // Duplicates are found by equality with the live referent, and entries whose referent
            // was collected never match.
            val exist = listeners.any {
                it.get() == listener
            }
            if (!exist) {
                listeners.add(WeakReference(listener))
            }
        }
    }

    fun removeListener(listener: AdSwitchListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 23388).isSupported) {
            return
        }
        if (listeners.isEmpty()) {
            return
        }
        val weakReference = listeners.find {
            it.get() == listener
        }
        weakReference?.let {
            listeners.remove(it)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
