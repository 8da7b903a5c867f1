/*
 * Gson model of PoiInfo records: ids, names, ratings, counts, location strings, several
 * ImageModel2 covers and icons, plus nested PoiShowInfo, PoiBackendType, PoiLandlordInfo,
 * PoiProductSimpleInfo, Address2, ShareInfo and PoiExtJsonStruct objects. Primitive fields keep
 * their defaults when a key is missing, while nullable fields stay null.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.bytedance.awemeopen.bizmodels.feed.share.ShareInfo
import com.bytedance.awemeopen.bizmodels.repo.StringJsonAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class PoiInfo {
    @SerializedName("icon_on_info")
    private var iconOnInfo: ImageModel2? = null

    /**
     * Long with a default of 0. Gson skips a JSON null for a primitive field, so the value stays
     * 0.
     */
    @SerializedName("poi_type")
    private var poiType: Long = 0

    @SerializedName("poi_voucher")
    private val poiVoucher: String? = null

    @SerializedName("poi_subtitle")
    private val poiSubtitle: String? = null

    @SerializedName("poi_subtitle_type")
    private var poiSubtitleType = 0

    @SerializedName("poi_card")
    private val poiCard: PoiShowInfo? = null

    @SerializedName("poi_backend_type")
    private val poiBackendType: PoiBackendType? = null

    /**
     * rating and cost default to 0.0 when absent, so a real 0.0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("rating")
    private var rating = 0.0

    @SerializedName("cost")
    private var cost = 0.0

    @SerializedName("poi_rank_desc")
    private val poiRankDesc: String? = null

    @SerializedName("business_area_name")
    private val businessAreaName: String? = null

    /**
     * Flags mix kinds: booleans such as is_local_city sit next to Int flags such as
     * is_show_halfcard and has_rate. A JSON value of the wrong kind makes Gson fail the whole
     * parse.
     */
    @SerializedName("is_local_city")
    private val isLocalCity = false

    @SerializedName("option_name")
    private val optionName: String? = null

    /**
     * Counts come in two forms: collected_count and view_count are strings, while user_count and
     * item_count are Ints.
     */
    @SerializedName("collected_count")
    private val collectedCount: String? = null

    @SerializedName("voucher_release_areas")
    private val voucherReleaseAreas: List<String>? = null

    @SerializedName("is_show_halfcard")
    private val isShowHalfcard = 0

    @SerializedName("is_candidate")
    private val isCandidate = false

    @SerializedName("has_rate")
    private val hasRate = 0

    /**
     * The element type is Any, so Gson fills this list with its generic maps, lists, numbers and
     * strings rather than a model class.
     */
    @SerializedName("icon_service_type_list")
    private val iconServiceTypeList: List<Any>? = null

    @SerializedName("item_tag")
    private val itemTag: String? = null

    @SerializedName("guess_expect")
    private var guessExpect = 0

    @SerializedName("dou_landlord_info")
    private val douLandlordInfo: PoiLandlordInfo? = null

    @SerializedName("product_simple")
    private var productSimple: PoiProductSimpleInfo? = null

    @SerializedName("with_recommend_tag")
    private val withRecommendTag = 0

    /**
     * Gson uses StringJsonAdapterFactory for this field instead of its default reflection over
     * PoiExtJsonStruct.
     */
    @SerializedName("ext_json")
    @JsonAdapter(StringJsonAdapterFactory::class)
    private val extJson: PoiExtJsonStruct? = null

    @SerializedName("within_geo_fence")
    private val withinGeoFence = false

    @SerializedName("poi_id")
    private val poiId: String? = null

    @SerializedName("poi_name")
    private val poiName: String? = null

    @SerializedName("type_code")
    private val typeCode: String? = null

    @SerializedName("is_top_recommend")
    private val isTopRecommend = false

    @SerializedName("user_count")
    private var userCount = 0

    @SerializedName("item_count")
    private var itemCount = 0

    @SerializedName("view_count")
    private val viewCount: String? = null

    @SerializedName("share_info")
    private val shareInfo: ShareInfo? = null

    /**
     * Five cover sizes, each its own nullable ImageModel2.
     */
    @SerializedName("cover_hd")
    private var coverHd: ImageModel2? = null

    @SerializedName("cover_large")
    private var coverLarge: ImageModel2? = null

    @SerializedName("cover_medium")
    private var coverMedium: ImageModel2? = null

    @SerializedName("cover_thumb")
    private var coverThumb: ImageModel2? = null

    @SerializedName("cover_item")
    private var coverItem: ImageModel2? = null

    @SerializedName("address_info")
    private val addressInfo: Address2? = null

    @SerializedName("is_admin_area")
    private val isAdminArea = false

    @SerializedName("distance")
    private val distance: String? = null

    @SerializedName("icon_type")
    private val iconType = 0

    /**
     * Longitude, latitude and distance are kept as strings, not numbers.
     */
    @SerializedName("poi_longitude")
    private val poiLongitude: String? = null

    @SerializedName("poi_latitude")
    private val poiLatitude: String? = null

    @SerializedName("collect_stat")
    private var collectStat = 0

    @SerializedName("expand_type")
    private val expandType: Long = 0

    @SerializedName("icon_on_map")
    private var iconOnMap: ImageModel2? = null

    @SerializedName("icon_on_entry")
    private var iconOnEntry: ImageModel2? = null
}
