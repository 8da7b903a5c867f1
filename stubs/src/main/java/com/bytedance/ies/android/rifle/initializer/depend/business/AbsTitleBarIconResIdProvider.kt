// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.AbsTitleBarIconResIdProvider): the title-bar icons a host picks for each bar style; null keeps the container's own.
package com.bytedance.ies.android.rifle.initializer.depend.business

abstract class AbsTitleBarIconResIdProvider {
    open fun normalStyle(): TitleBarIconRes? = null

    open fun immersiveStyle(): TitleBarIconRes? = null

    open fun nightStyle(): TitleBarIconRes? = null
}
