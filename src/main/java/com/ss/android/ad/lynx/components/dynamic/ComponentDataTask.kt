/*
 * Runs handlers in insertion order, and the first non-null result wins. Builder sets the params
 * and appends handlers, and handle walks the chain.
 */
package com.ss.android.ad.lynx.components.dynamic

import com.ss.android.ad.lynx.components.dynamic.handler.AbsComponentDataHandler

/**
 * 组件数据加载任务
 */
class ComponentDataTask {

    private var params: ComponentDataParams? = null
    private val handlerList = mutableListOf<AbsComponentDataHandler>()

    /**
     * Assigns the params to each handler before calling canHandle, skips handlers that refuse,
     * calls onHandleFailed on a null result and moves on. An empty or all-failing list returns
     * null. With a cache miss, LruCacheHandler refuses and FetchUrlHandler runs.
     */
    fun handle(): ByteArray? {
        handlerList.forEach {
            it.params = params
            if (it.canHandle()) {
                val result = it.doHandle()
                if (result != null) {
                    it.onHandleSuccess(result)
                    return result
                } else {
                    it.onHandleFailed()
                }
            }
        }
        return null
    }

    class Builder {
        /**
         * Builder mutates this one instance, and build returns it as is, so setNext after build
         * still changes the task.
         */
        val inst = ComponentDataTask()

        fun setNext(handler: AbsComponentDataHandler): Builder {
            inst.handlerList.add(handler)
            return this
        }

        fun params(params: ComponentDataParams?): Builder {
            inst.params = params
            return this
        }

        fun build(): ComponentDataTask {
            return inst
        }
    }

}
