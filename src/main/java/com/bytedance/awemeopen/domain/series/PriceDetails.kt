/*
 * Gson-mapped pricing for a series: its id, a unit price, a segment-unlock flag and a list of
 * package prices.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class PriceDetails : Cloneable {
    @SerializedName("series_id")
    private var seriesId: Long = 0

    @SerializedName("unit_price")
    private val unitPrice: Long = 0

    @SerializedName("segment_unlock")
    private val segmentUnlock = false

    /**
     * The elements are typed Any, so Gson fills them with its generic forms: maps for objects,
     * lists, Doubles for numbers, and strings.
     */
    @SerializedName("package_price")
    private var packagePrice: List<Any>? = null

    /**
     * Only the series id can be changed after parsing.
     */
    fun setSeriesId(seriesId: Long) {
        this.seriesId = seriesId
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
