/*
 * Base for strategies that load the container into a Fragment: getType reports FRAGMENT, and
 * subclasses must give the host Activity and place the created fragment through replaceFragment.
 * They may also add a lifecycle delegate and transaction parameters.
 */
package com.bytedance.ies.android.rifle.container

import android.app.Activity
import androidx.annotation.Keep
import com.bytedance.ies.android.rifle.initializer.depend.business.FragmentDelegate
import com.bytedance.ies.uikit.base.AbsFragment

/**
 * container的加载策略，传入Fragment
 *
 * @property context 宿主Activity
 * @property fragmentDelegate Fragment的生命周期回调
 * @property fragmentTransactionParams 自定义FragmentTransaction的参数
 */
@Keep
abstract class ContainerFragmentStrategy : ILoadContainerStrategy {
    override fun getType() = ContainerType.FRAGMENT

    /**
     * Narrows the inherited context to an Activity.
     */
    abstract override fun getContext(): Activity

    open fun getFragmentDelegate() : FragmentDelegate? = null

    open fun getFragmentTransactionParams() : AbsFragmentTransaction? = null

    abstract fun replaceFragment(fragment: AbsFragment)

    /**
     * 是否在Activity创建之后再执行加载流程
     */
    open fun needLoadAfterActivityCreated() : Boolean = true
}
