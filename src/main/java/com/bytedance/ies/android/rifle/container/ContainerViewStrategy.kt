/*
 * Base for strategies that add the container to a given ViewGroup: getType reports
 * VIEW_BY_DYNAMIC_ADD, auto-release on detach defaults on and caching defaults off.
 */
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep

/**
 * container的加载策略，传入View
 *
 * @property containerView 直接使用addView添加的方式
 * @property layoutParams 自定义的LayoutParams
 */
@Keep
abstract class ContainerViewStrategy : ILoadContainerStrategy {
    override fun getType() = ContainerType.VIEW_BY_DYNAMIC_ADD

    /**
     * Taken from the container view, so that view must exist before the context is read.
     */
    override fun getContext() : Context = getContainerView().context

    abstract fun getContainerView() : ViewGroup

    open fun getLayoutParams() : ViewGroup.LayoutParams? = null

    open fun needAutoReleaseWhenDetached() : Boolean = true

    open fun useCache() : Boolean = false


}
