package com.evsaria.android.base.mytab

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.evsaria.android.base.main.bottom.BottomTabManager
import com.evsaria.android.utils.AppLogTracker

/**
 * The red dot of the "mine" tab: who asked for it (the source sent with tab-click events), and
 * clearing it once the tab is opened. Bound to the main screen's lifecycle so a dot request left
 * at destroy does not outlive it.
 */
object MyTabRedDotManager {
    /** Kotlin callers reach the manager as MyTabRedDotManager.instance. */
    val instance: MyTabRedDotManager
        get() = this

    private var redDotSource: String = ""
    private var bound: LifecycleOwner? = null

    fun bindLifecycle(owner: LifecycleOwner) {
        if (bound === owner) return
        bound = owner
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY && bound === source) {
                    bound = null
                    redDotSource = ""
                }
            }
        })
    }

    /** Shows the dot on the mine tab for the given source; false when the tab is not built. */
    fun showRedDot(source: String): Boolean {
        val holder = BottomTabManager.getInstance().getIndicatorHolder("mine") ?: return false
        redDotSource = source
        holder.dotView?.visibility = View.VISIBLE
        AppLogTracker.logRedPointShow(source, BottomTabManager.getInstance().getCurrentTabTag())
        return true
    }

    fun getRedDotSource(): String = redDotSource

    fun resetRedDot() {
        redDotSource = ""
        BottomTabManager.getInstance().getIndicatorHolder("mine")?.dotView?.visibility = View.GONE
    }

    fun reportRedDotDisappear() {
        AppLogTracker.logEvent("my_profile_red_point_disappear", mapOf("red_from" to redDotSource))
    }
}
