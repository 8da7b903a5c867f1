/*
 * Supplies a Long group id; DanmakuPresenter both accepts and returns a provider.
 */
package com.evsaria.android.i_danmaku

/**
 * 提供给Presenter 当前作品的数据信息
 */
interface GroupIdProvider {
    fun getGroupId(): Long
}
