/*
 * Builds ad-related URLs once, when the object is first accessed. These are a back-flow URL under
 * the app scheme and API paths appended to the HTTPS host constant, with no separator added
 * between them.
 */
package com.evsaria.android.superb.m_ad

import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import kotlin.jvm.JvmField

object AdApiUrls {
    @JvmField
    val appScheme: String = AppConfig.getAppScheme()
    /**
     * Computed once from appScheme when the object is initialised.
     */
    @JvmField
    val backFlowUrl: String = "${appScheme}://ad_jump/back_flow"
    @JvmField
    val dislikeUrl: String = "${NetworkConstants.API_HOST_WITH_HTTPS}api/ad/v1/dislike/"
    @JvmField
    val privacyUrl: String = "${NetworkConstants.API_HOST_WITH_HTTPS}api/ad/feedback/privacy/page"
    // The dislike and privacy urls as the dislike menus name them.
    @JvmField
    val DISLIKE_URL: String = dislikeUrl
    @JvmField
    val PRIVACY_URL: String = privacyUrl
    @JvmField
    val commentUrl: String = "${NetworkConstants.API_HOST_WITH_HTTPS}api/ad/v1/comment/"
    @JvmField
    val bannerUrl: String = "${NetworkConstants.API_HOST_WITH_HTTPS}api/ad/v1/banner/"
    @JvmField
    val patchUrl: String = "${NetworkConstants.API_HOST_WITH_HTTPS}api/ad/v1/patch/"
}
