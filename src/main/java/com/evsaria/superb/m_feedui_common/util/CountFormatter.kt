/*
 * Every overload widens Int to Long and ends in format, or in orLabel, which adds the label
 * fallback. The Digg and Dislike names give the same results as Like and Diss.
 */
package com.evsaria.superb.m_feedui_common.util

/**
 * Counts on feed cells: below 10000 as digits, then in 万 and 亿 with one decimal (12345 gives
 * "1.2万"). A count of 0 or less shows the button's label instead of a number.
 */
object CountFormatter {
    private const val LABEL_LIKE = "赞"
    private const val LABEL_DISS = "踩"
    private const val LABEL_COMMENT = "评论"

    /**
     * Delegates to a library formatter with the same simple name, written with its full package
     * path because this object's name shadows it.
     */
    @JvmStatic
    fun format(count: Long): String = com.bytedance.awemeopen.infra.util.CountFormatter.format(count)

    @JvmStatic
    fun format(count: Int): String = format(count.toLong())

    /**
     * For example, 0 or -3 gives the label, and 1 gives format(1).
     */
    private fun orLabel(count: Long, label: String): String = if (count <= 0) label else format(count)

    /**
     * formatCount falls back to the like label, so it matches formatLikeCount.
     */
    @JvmStatic
    fun formatCount(count: Long): String = orLabel(count, LABEL_LIKE)

    @JvmStatic
    fun formatCount(count: Int): String = formatCount(count.toLong())

    @JvmStatic
    fun formatLikeCount(count: Long): String = orLabel(count, LABEL_LIKE)

    @JvmStatic
    fun formatLikeCount(count: Int): String = formatLikeCount(count.toLong())

    @JvmStatic
    fun formatDiggCount(count: Long): String = formatLikeCount(count)

    @JvmStatic
    fun formatDiggCount(count: Int): String = formatLikeCount(count.toLong())

    @JvmStatic
    fun formatDissCount(count: Long): String = orLabel(count, LABEL_DISS)

    @JvmStatic
    fun formatDissCount(count: Int): String = formatDissCount(count.toLong())

    @JvmStatic
    fun formatDislikeCount(count: Long): String = formatDissCount(count)

    @JvmStatic
    fun formatDislikeCount(count: Int): String = formatDissCount(count.toLong())

    @JvmStatic
    fun formatCommentCount(count: Long): String = orLabel(count, LABEL_COMMENT)

    @JvmStatic
    fun formatCommentCount(count: Int): String = formatCommentCount(count.toLong())
}
