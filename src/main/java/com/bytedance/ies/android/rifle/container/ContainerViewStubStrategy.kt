/*
 * Base for strategies that inflate a given ViewStub: getType reports VIEW_BY_STUB_INFLATE, layout
 * params are not adjusted by default, and auto-release on detach defaults on.
 */
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.Keep

/**
 * container的加载策略，传入ViewStub
 *
 * 加载结束后根据needAutoReleaseWhenDetached 的值控制是否由view在detach之后自动释放加载结果
 *
 * @property viewStub 使用的viewStub
 *
 */
@Keep
abstract class ContainerViewStubStrategy : ILoadContainerStrategy {
    override fun getType() = ContainerType.VIEW_BY_STUB_INFLATE

    /**
     * Taken from the stub, so getViewStub must be ready whenever the context is requested.
     */
    override fun getContext() : Context = getViewStub().context

    abstract fun getViewStub() : ViewStub


    /**
     * 根据当前的LayoutParams修改它的宽高
     *
     * @param currentLayoutParams 当前的LayoutParams
     * @return 返回调整后的LayoutParams
     */
    open fun adjustLayoutParams(currentLayoutParams: ViewGroup.LayoutParams?) : ViewGroup.LayoutParams? = null

    open fun needAutoReleaseWhenDetached() : Boolean = true

    /**
     * Caching defaults on here, unlike the strategy that adds to a ViewGroup.
     */
    open fun useCache() : Boolean = true
}
