package com.evsaria.android.i_danmaku

/**
 * 提供给Presenter 当前作品的数据信息
 */
interface GroupIdProvider {
    /**
     * Declared val, so users only read it, and an implementation may return a different id on each
     * access.
     */
    val groupId: Long
}
