/*
 * Sorts BaseDetailPromotion items by promotionSource and by the toutiao detail block, and picks
 * which title and images to show. isInValidPromotion combines the title, price, toutiao and image
 * checks to flag a promotion that has nothing to display.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.BaseDetailPromotion

fun isTaobaoSource(source: Long): Boolean {
    return source == BaseDetailPromotion.SourceType.TAOBAO.type ||
            source == BaseDetailPromotion.SourceType.TAOBAO_PHONE.type ||
            source == BaseDetailPromotion.SourceType.TAOBAO_COMMAND.type
}

fun isJingdongSource(source: Long): Boolean {
    return source == BaseDetailPromotion.SourceType.JINGDONG.type ||
            source == BaseDetailPromotion.SourceType.KAOLA.type
}

fun isKnownSourceType(source: Long?): Boolean {
    source ?: return false
    BaseDetailPromotion.SourceType.values().forEach {
        if (source?.equals(it.type) == true) return true
    }
    return false
}

fun isUnknownSource(source: Long): Boolean {
    return !isKnownSourceType(source)
}

/**
 * True for the TAOBAO*, JINGDONG and KAOLA types and for any value that matches no SourceType.
 * Only the other known types return false.
 */
fun isAnySource(source: Long): Boolean {
    return isTaobaoSource(source) || isJingdongSource(source) || isUnknownSource(source)
}

fun <T : BaseDetailPromotion> T.isThirdParty(): Boolean {
    return isAnySource(this.promotionSource)
}

fun <T : BaseDetailPromotion> T.isBuyWithoutCheck(): Boolean {
    return toutiao?.needCheck == false
}

fun <T : BaseDetailPromotion> T.isPreSaleGood(): Boolean {
    return toutiao?.preSale != null
}

fun <T : BaseDetailPromotion> T.isAppointment(): Boolean {
    return toutiao?.appointment != null
}

fun <T : BaseDetailPromotion> T.isSecKillGood(): Boolean {
    // A missing or zero currentTime means no seckill. Pre-sale or appointment goods never count as
    // seckill, even when they have a timestamp.
    return !isPreSaleGood() && !isAppointment() && (toutiao?.secKillInfo?.currentTime ?: 0L) != 0L
}

fun <T : BaseDetailPromotion> T.isGoodInSecKill(): Boolean {
    return isSecKillGood() && toutiao?.secKillInfo?.let {
        val begin = it.beginTime
        val end = it.endTime
        val now = it.currentTime
        // Both ends are inclusive. With begin 100 and end 200, this holds for now from 100 through
        // 200.
        begin <= now && end >= now
    } ?: false
}

fun <T : BaseDetailPromotion> T.isOnSale(): Boolean {
    return status == 2
}

fun <T : BaseDetailPromotion> T.preferredImages(): List<ImageModel2> {
    return when {
        !elasticImages.isNullOrEmpty() -> elasticImages!!
        !images.isNullOrEmpty() -> images!!
        else -> listOf()
    }
}

fun <T : BaseDetailPromotion> T.shortTitle(): String {
    return when {
        !TextUtils.isEmpty(elasticTitle) -> elasticTitle ?: ""
        !TextUtils.isEmpty(title) -> title ?: ""
        else -> ""
    }
}

fun <T : BaseDetailPromotion> T.isInValidPromotion(): Boolean {
    // Invalid only when all three hold: the title is blank, there are no images, and the item is
    // either third-party with minPrice at most 0 or not third-party with no toutiao.
    return shortTitle().isBlank() &&
            (isThirdParty() && minPrice <= 0 || !isThirdParty() && toutiao == null) &&
            preferredImages().isEmpty()
}
