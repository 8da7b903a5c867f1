/*
 * Holds the builder, context, optional container factory, display mode and channel needed to
 * create a container; both lateinit fields must be assigned before they are read.
 */
package com.bytedance.sdk.ttlynx.core.container.view

import android.content.Context
import com.lynx.tasm.LynxViewBuilder

/**
 *  创建容器所需要的配置
 */
class ViewConfig() {
    /**
     *  LynxView 的构建器
     */
    lateinit var lynxViewBuilder: LynxViewBuilder

    /**
     *  容器所在的动态上下文
     */
    lateinit var context: Context

    /**
     * 创建不同类型容器的回调
     */
    var viewCreator: ((context: Context, builder: LynxViewBuilder) -> LynxContainerView)? = null

    var displayMode = 2

    /**
     * 容器所属的 channel
     */
    var channel: String = ""
}
