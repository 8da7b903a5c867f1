package com.evsaria.android.superb.m_ad

import com.evsaria.android.superb.i_ad.interfaces.AdSwitchListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether a splash is on screen (AdService.onSplashShow/onSplashDismiss); the listeners hear each
 * change, not a repeat of the same state.
 */
class SplashVisibleObserver {

    @Volatile
    private var visible = false
    private val listeners = CopyOnWriteArrayList<AdSwitchListener>()

    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        if (this.visible == visible) {
            return
        }
        this.visible = visible
        listeners.forEach { it.onSwitchChanged(visible) }
    }

    fun addListener(listener: AdSwitchListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AdSwitchListener) {
        listeners.remove(listener)
    }
}
