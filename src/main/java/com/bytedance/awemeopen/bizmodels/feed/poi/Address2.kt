/*
 * Gson model of an address: province, city, city code, district, full and short address, country
 * and country code. All of them are private nullable strings that stay null when their key is
 * absent.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class Address2 {
    @SerializedName("province")
    private var province: String? = null

    @SerializedName("city")
    private var city: String? = null

    @SerializedName("city_code")
    private var cityCode: String? = null

    @SerializedName("district")
    private var district: String? = null

    @SerializedName("address")
    private var address: String? = null

    @SerializedName("simple_addr")
    private var simpleAddr: String? = null

    @SerializedName("country")
    private var country: String? = null

    @SerializedName("country_code")
    private var countryCode: String? = null
}
