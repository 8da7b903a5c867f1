/*
 * Pairs a report reason type id with its display text, with value equality over both fields.
 */
package com.bytedance.android.ad.reward.report

class AdReportItem(
    val reasonTypeId: Int,
    val text: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdReportItem) return false

        if (reasonTypeId != other.reasonTypeId) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // The id starts the fold, so for id 2 the hash is 62 plus the text's hash.
        var result = reasonTypeId
        result = 31 * result + text.hashCode()
        return result
    }

    /**
     * Labels the id as reason_type_id instead of the property name.
     */
    override fun toString(): String {
        return "AdReportItem(reason_type_id=$reasonTypeId, text=$text)"
    }
}
