/*
 * Generic callback type with no members. Its three mode constants, 1 to 3, are private to the
 * companion.
 */
package com.evsaria.android.i_danmaku

/**
 * 查询所有弹幕
 */
interface DanmakuQueryCallback<T> {

    companion object {

        private const val MODE_FIRST = 1

        private const val MODE_SECOND = 2

        private const val MODE_THIRD = 3
    }
}
