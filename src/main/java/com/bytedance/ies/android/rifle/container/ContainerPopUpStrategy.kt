/*
 * Base for strategies that show the container as a popup; getType reports POPUP and the parent
 * view defaults to null.
 */
package com.bytedance.ies.android.rifle.container

import android.view.ViewGroup
import androidx.annotation.Keep

/**
 * container的加载策略，启动 PopupView
 *
 * @property containerView PopupView的父容器
 */
@Keep
abstract class ContainerPopUpStrategy : ILoadContainerStrategy {
    override fun getType() = ContainerType.POPUP

    open fun getContainerView() : ViewGroup? = null
}
