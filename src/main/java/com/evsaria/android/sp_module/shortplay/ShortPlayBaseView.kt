/*
 * Base for a view inflated from a subclass-supplied layout into a container. attachTo inflates the
 * layout, adds the root and then calls onInflated, so contentView is already set inside that hook.
 * detach removes the root again. The layout id is fetched once through a lazy delegate and cached.
 */
package com.evsaria.android.sp_module.shortplay

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import java.util.concurrent.atomic.AtomicBoolean

abstract class ShortPlayBaseView(val activity: Activity) : Updatable {

    /* 视图根布局 */
    var contentView: View? = null
        private set
    private var parentContainer: ViewGroup? = null

    private val inflated = AtomicBoolean(false)

    /** 布局资源id */
    @LayoutRes
    abstract fun provideLayoutRes(): Int

    /** 布局加载结束，初始化视图 */
    abstract fun onInflated()

    val visible = AtomicBoolean(false)

    open fun attachTo(container: ViewGroup) {
        // Once inflated, later calls return early, even after detach, so this method does not
        // re-add the view.
        if (inflated.get()) return
        contentView = LayoutInflater.from(activity)
            .inflate(layoutRes, container, false)
        container.addView(contentView)
        onInflated()
        inflated.set(true)
        parentContainer = container
    }

    val isVisible: Boolean
        get() = visible.get()

    open fun detach() {
        // Does nothing before attachTo; inflated stays true afterwards.
        parentContainer?.removeView(contentView)
    }

    private val resIdLazy by lazy(LayoutResProvider(this))
    val layoutRes: Int
        get() = resIdLazy

    private class LayoutResProvider(private val view: ShortPlayBaseView) : () -> Int {
        override fun invoke(): Int = resolveLayoutRes()

        private fun resolveLayoutRes(): Int {
            val id = view.provideLayoutRes()
            return id
        }
    }
}
