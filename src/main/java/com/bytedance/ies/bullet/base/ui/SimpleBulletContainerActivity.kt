/*
 * A bullet container activity that takes its bid from the bullet context, caches view lookups by
 * id, and passes onStop through ActivityLifecycleHook.
 */
package com.bytedance.ies.bullet.base.ui

import android.view.View
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity

class SimpleBulletContainerActivity : AbsBulletContainerActivity() {
    override fun getBid(): String {
        return getBulletContext()?.bid ?: super.getBid()
    }

    private var viewCache: HashMap<Int, View>? = null
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that found nothing is stored as null, so the next call for that id searches the
        // views again.
        val cacheView = viewCache!![id]
        if (cacheView == null) {
            val findViewById = findViewById<View>(id)
            viewCache!![id] = findViewById
            return findViewById
        }
        return cacheView
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * This does not call super; callSuperOnStop exposes the base onStop instead.
     */
    override fun onStop() {
        ActivityLifecycleHook.onStop(this)
    }
}
