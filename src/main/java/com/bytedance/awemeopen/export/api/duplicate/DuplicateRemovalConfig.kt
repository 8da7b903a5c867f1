/*
 * Holds whether duplicate removal is on and over what span, clamping the given millisecond span to
 * between two minutes and ninety days whenever it is read.
 */
package com.bytedance.awemeopen.export.api.duplicate

class DuplicateRemovalConfig(

    // 是否开启去重
    // 默认不开启
    val enable: Boolean = false,

    // 去重的时间跨度，单位：ms
    // 默认 30天
    private val duplicateRemovalTimeMillisSpan: Long = 30 * 24 * 60 * 60 * 1000L
) {

    /**
     * E.g. 60000 ms reads as 120000, while the 30-day default passes through unchanged.
     */
    val duplicateRemovalSpan: Long
        get() = when {
            duplicateRemovalTimeMillisSpan < 2 * 60 * 1000L -> 2 * 60 * 1000L
            duplicateRemovalTimeMillisSpan > 90 * 24 * 60 * 60 * 1000L -> 90 * 24 * 60 * 60 * 1000L
            else -> duplicateRemovalTimeMillisSpan
        }
}
