/*
 * Fetches the shop promotions for one video and turns the reply into a PromotionResponse. It
 * builds query parameters from the arguments, the settings and the common params, then sends the
 * request. The body is parsed with Gson, filling promotions from the raw promotion string if the
 * list came back empty. Failures are caught and returned rather than thrown, as an ApiResult keyed
 * by the video id.
 */
package com.bytedance.awemeopen.domain.promotion

import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2 as UrlBuilder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.headers.CommonParams2 as CommonParams
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import org.json.JSONArray

/**
 * promotion 请求实现类
 *
 * 实现功能：
 * 1. 应用promotion 请求公参，addCommonParams
 * 2. 发起请求
 */

object PromotionFetcher {

  private var promotionUrl: String = "https://aweme.snssdk.com/aweme/v2/shop/promotion/"


  fun fetchPromotion(
    awemeId: String,
    accessToken: String,
    openId: String,
    authorOpenId: String,
    hostAppId: String,
    ecomSDKVersion: String,
    enterFrom: String
  ): Pair<String, ApiResult<PromotionResponse>> {
    var response: PromotionResponse? = null
    var exception: Exception? = null
    var logId: String? = null
    try {
      val queryParams = mutableMapOf<String, String>().apply {

        put(
          "ecom_appid",
          SettingsManager.getSettings("ao_shopping_card_config")?.optString("ao_shop_ecom_appid", "7386") ?: "7386"
        )
        put("ecom_sdk_version", ecomSDKVersion)
        put("aweme_id", awemeId)
        put("open_id", openId)
        put("author_open_id", authorOpenId)
        put("enter_from", enterFrom)

        // Common params are added after the call-specific ones.
        CommonParams.addCommonParams(this)
      }
      val url = UrlBuilder.buildUrlWithParams(promotionUrl, queryParams)
      val bodyParams = mutableMapOf<String, String>()

      // The body map is empty. The third map repeats the ids and adds the access token and the
      // host app id.
      val promotionResp = AoNetFacade.requestWithParams(
        url, bodyParams,
        mapOf(
          "aweme_id" to awemeId,
          "open_id" to openId,
          "author_open_id" to authorOpenId,
          "authorization" to accessToken,
          "aid" to hostAppId,
          "enter_from" to enterFrom,
          "ecom_appid" to (queryParams["ecom_appid"] ?: "7386"),
          "ecom_sdk_version" to ecomSDKVersion,
          "app_id" to hostAppId
        )
      )

      val throwable = promotionResp.throwable
      // A thrown Exception wins. An unsuccessful reply with no throwable leaves both response and
      // exception null.
      if (throwable is Exception) {
        exception = throwable
      } else if (promotionResp.isSuccessful()) {
        val jsonString = promotionResp.stringBody()
        response = GsonHolder.gson.fromJson(jsonString, PromotionResponse::class.java)

        // promotions 为空时，从 promotion 字符串中解析
        if (response?.promotions.isNullOrEmpty() && !response?.promotion.isNullOrEmpty()) {
          val promotionElement = response?.promotion ?: "[]"
          response?.promotions = parsePromotions(JSONArray(promotionElement))
        }
        // The inner try makes a failure reading the logid header yield null. Otherwise the outer
        // catch would record an exception next to an already parsed response.
        logId = try {
          promotionResp?.headers?.getValue("x-tt-logid")
        } catch (t: Throwable) {
          null
        }
        AoLog.info("AuthorRep", "Shop Promotion Result logid: $logId")
      }
    } catch (t: Throwable) {
      // Only Exceptions are recorded. Any other Throwable leaves exception null.
      if (t is Exception) {
        exception = t
      }
    }

    return awemeId to ApiResult<PromotionResponse>(response, exception)
  }

  /**
   * Each array element is turned back into text and parsed alone. A malformed element throws here,
   * and fetchPromotion's outer catch records it.
   */
  private fun parsePromotions(promotions: JSONArray): List<DetailPromotion> {
    val result = mutableListOf<DetailPromotion>()
    for (i in 0 until promotions.length()) {
      val promotionStr = promotions.get(i)
      val promotion = GsonHolder.gson.fromJson(promotionStr.toString(), DetailPromotion::class.java)
      result.add(promotion)
    }
    return result
  }

}
