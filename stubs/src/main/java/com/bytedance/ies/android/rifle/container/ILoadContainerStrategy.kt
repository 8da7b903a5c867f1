// Stand-in for the Rifle hybrid-container SDK (container.ILoadContainerStrategy): how and where a page is loaded.
package com.bytedance.ies.android.rifle.container

import android.content.Context

interface ILoadContainerStrategy {
    fun getType(): ContainerType

    fun getContext(): Context
}
