/*
 * Supplies two optional integer settings; either getter may return null.
 */
package com.bytedance.awemeopen.export.api.settings

interface IntegerSettings {

    /**
     * 获取第一个参数
     */
    fun getFirstValue(): Int?

    /**
     * 获取第二个参数
     */
    fun getSecondValue(): Int?
}
