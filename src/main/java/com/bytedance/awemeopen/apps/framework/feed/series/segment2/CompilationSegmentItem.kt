/*
 * Holds a segment's position, its start and end values and two counts, all defaulting to zero.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.segment2

data class CompilationSegmentItem(
    val position: Int = 0,
    val start: Long = 0,
    val end: Long = 0,
    val count: Int = 0,
    val segmentCount: Int = 0,
)
