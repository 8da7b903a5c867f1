package com.bytedance.awemeopen.domain.feed.preload.framework

import androidx.annotation.Keep

@Keep
interface IAosDataPreload<T> {
    /**
     * pre load data
     *
     * @param source input data
     */
    fun preload(source: List<T>)

    /**
     * pre load data
     *
     * @param source input data
     */
    fun preload(vararg source: T)
}
