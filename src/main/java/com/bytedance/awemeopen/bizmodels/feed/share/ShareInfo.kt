/*
 * Gson model of the texts, links and images used when sharing content. Four fields (shareUrl,
 * shareDesc, shareLinkDesc, shareTitle) are publicly readable with private setters. The rest are
 * private with no accessor, so Gson fills them through reflection but nothing outside the class
 * can read them.
 */
package com.bytedance.awemeopen.bizmodels.feed.share

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class ShareInfo {

    @SerializedName("share_url")
    var shareUrl: String? = null
        private set

    @SerializedName("share_desc")
    var shareDesc: String? = null
        private set

    @SerializedName("share_link_desc")
    var shareLinkDesc: String? = null
        private set

    /**
     * An integer flag from the payload that stays 0 when the key is absent.
     */
    @SerializedName("bool_persist")
    private var boolPersist: Int = 0

    @SerializedName("share_title")
    var shareTitle: String? = null
        private set

    /**
     * These destination- and audience-specific description and title variants are stored as plain
     * strings with no fallback to shareDesc or shareTitle.
     */
    @SerializedName("share_weibo_desc")
    private var shareWeiboDesc: String? = null

    @SerializedName("share_title_myself")
    private var shareTitleMyself: String? = null

    @SerializedName("share_title_other")
    private var shareTitleOther: String? = null

    @SerializedName("share_toutiao_desc")
    private var shareToutiaoDesc: String? = null

    @SerializedName("share_signature_desc")
    private var shareSignatureDesc: String? = null

    @SerializedName("share_signature_url")
    private var shareSignatureUrl: String? = null

    @SerializedName("share_quote")
    private var shareQuote: String? = null

    @SerializedName("whatsapp_desc")
    private var whatsappDesc: String? = null

    /**
     * Image fields reuse ImageModel2, so each carries its own uri, URL list and dimensions rather
     * than a single URL string.
     */
    @SerializedName("share_image_url")
    private var shareImageUrl: ImageModel2? = null

    @SerializedName("share_qrcode_url")
    private var shareQrcodeUrl: ImageModel2? = null

    /**
     * Goods links are bare URL strings and, like the fields above, are readable only inside the
     * class.
     */
    @SerializedName("goods_rec_url")
    private var goodsRecUrl: String? = null

    @SerializedName("manage_goods_url")
    private var manageGoodsUrl: String? = null
}
