/*
 * Base for strategies whose ViewStub is already inflated. The inflated view is identified only by
 * its hash code, and getType reports VIEW_BY_STUB_INFLATED_HASH_CODE. By default the layout params
 * are not adjusted (null is returned), and the result is auto-released on detach.
 */
package com.bytedance.ies.android.rifle.container

import android.view.ViewGroup
import androidx.annotation.Keep

/**
 * container的加载策略，传入 ViewStub，并且该ViewStub已经被inflated
 *
 * 加载结束后根据needAutoReleaseWhenDetached 的值控制是否由view在detach之后自动释放加载结果
 *
 * @property viewHashCodeByStubInflated inflated的view对应的hashCode
 */
@Keep
abstract class ContainerViewStubInflatedStrategy : ILoadContainerStrategy {

    override fun getType() = ContainerType.VIEW_BY_STUB_INFLATED_HASH_CODE

    abstract fun getViewHashCodeByStubInflated() : Int


    /**
     * 根据当前的LayoutParams修改它的宽高
     *
     * @param currentLayoutParams 当前的LayoutParams
     * @return 返回调整后的LayoutParams
     */
    open fun adjustLayoutParams(currentLayoutParams: ViewGroup.LayoutParams?): ViewGroup.LayoutParams? = null

    open fun needAutoReleaseWhenDetached() : Boolean = true


}
