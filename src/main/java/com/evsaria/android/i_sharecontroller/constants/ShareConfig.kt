/*
 * Supplies sharing-platform identifiers as read-only properties of a single object, each backed by
 * a private string that starts empty. Every getter gets its value from an Android string resource
 * through ContextSupplier.applicationContext, so that context must be ready before any property is
 * read. Most getters store the string in their backing field on first read and return the stored
 * copy afterwards. The two Douyin getters only read their fields and never write them.
 */
package com.evsaria.android.i_sharecontroller.constants

import android.text.TextUtils

import com.ss.android.i_sharecontroller.R
import com.evsaria.android.utils.ContextSupplier

object ShareConfig {

    /**
     * For both Douyin fields the empty string means "not set". No code in this object assigns
     * either field, so a read falls through to the resource unless the field holds a value.
     */
    private var DOUYIN_CLIENT_KEY = ""
    private var DOUYIN_PLATFORM_ID = ""
    val douYinClentKey: String
        get() = if (DOUYIN_CLIENT_KEY.isEmpty()) {
            ContextSupplier.applicationContext.getString(R.string.tiktok_client_key)
        } else {
            DOUYIN_CLIENT_KEY
        }

    val douYinPlatfromId: String
        get() = if (DOUYIN_PLATFORM_ID.isEmpty()) {
            ContextSupplier.applicationContext.getString(R.string.tiktok_platfrom_id)
        } else {
            DOUYIN_PLATFORM_ID
        }

    /**
     * The getters from here down share one pattern: the first read that finds the field empty
     * fills it from the resource, and later reads return that stored string.
     */
    private var WECHAT_APP_ID = ""
    val wechatAppId: String
        get() {
            // TextUtils.isEmpty is true for both null and the empty string. If the resource itself
            // is empty, the field stays empty and the resource is looked up again on every read.
            if (TextUtils.isEmpty(WECHAT_APP_ID)) {
                // The assignment happens inside the getter, so reading the property changes object
                // state. There is no lock, so two threads reading for the first time can each load
                // the resource and assign the field.
                WECHAT_APP_ID = ContextSupplier.applicationContext.getString(R.string.wechat_app_id)
            }
            return WECHAT_APP_ID
        }

    private var WECHAT_APP_ID_SHARE = ""
    val wechatAppIdShare: String
        get() {
            if (TextUtils.isEmpty(WECHAT_APP_ID_SHARE)) {
                WECHAT_APP_ID_SHARE = ContextSupplier.applicationContext.getString(R.string.wechat_app_id_share)
            }
            return WECHAT_APP_ID_SHARE
        }

    private var WECHAT_PLATFORM_APP_ID = ""
    val wechatPlatformAppId: String
        get() {
            if (TextUtils.isEmpty(WECHAT_PLATFORM_APP_ID)) {
                WECHAT_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.wechat_platform_app_id)
            }
            return WECHAT_PLATFORM_APP_ID
        }

    private var QQ_CLIENT_ID = ""
    val QQClientId: String
        get() {
            if (TextUtils.isEmpty(QQ_CLIENT_ID)) {
                QQ_CLIENT_ID = ContextSupplier.applicationContext.getString(R.string.qq_client_id)
            }
            return QQ_CLIENT_ID
        }

    private var QQ_CLIENT_ID_SHARE = ""
    val QQClientIdShare: String
        get() {
            if (TextUtils.isEmpty(QQ_CLIENT_ID_SHARE)) {
                QQ_CLIENT_ID_SHARE = ContextSupplier.applicationContext.getString(R.string.qq_client_id_share)
            }
            return QQ_CLIENT_ID_SHARE
        }

    private var QQ_PLATFORM_APP_ID = ""
    val QQPlatformAppId: String
        get() {
            if (TextUtils.isEmpty(QQ_PLATFORM_APP_ID)) {
                QQ_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.qq_platform_app_id)
            }
            return QQ_PLATFORM_APP_ID
        }

    private var LINE_CHANNEL_ID = ""
    val lineClientId: String
        get() {
            if (TextUtils.isEmpty(LINE_CHANNEL_ID)) {
                LINE_CHANNEL_ID = ContextSupplier.applicationContext.getString(R.string.line_channel_id)
            }
            return LINE_CHANNEL_ID
        }

    private var LINE_PLATFORM_APP_ID = ""
    val linePlatformAppId: String
        get() {
            if (TextUtils.isEmpty(LINE_PLATFORM_APP_ID)) {
                LINE_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.line_platform_app_id)
            }
            return LINE_PLATFORM_APP_ID
        }

    private var FACEBOOK_PLATFORM_APP_ID = ""
    val facebookPlatformAppId: String
        get() {
            if (TextUtils.isEmpty(FACEBOOK_PLATFORM_APP_ID)) {
                FACEBOOK_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.facebook_platform_app_id)
            }
            return FACEBOOK_PLATFORM_APP_ID
        }

    private var KAKAO_PLATFORM_APP_ID = ""
    val kakaoPlatformAppId: String
        get() {
            if (TextUtils.isEmpty(KAKAO_PLATFORM_APP_ID)) {
                KAKAO_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.kakao_platform_app_id)
            }
            return KAKAO_PLATFORM_APP_ID
        }

    private var GOOGLE_CHANNEL_ID = ""
    val googleClientId: String
        get() {
            if (TextUtils.isEmpty(GOOGLE_CHANNEL_ID)) {
                GOOGLE_CHANNEL_ID = ContextSupplier.applicationContext.getString(R.string.google_channel_id)
            }
            return GOOGLE_CHANNEL_ID
        }

    private var GOOGLE_PLATFORM_APP_ID = ""
    val googlePlatformAppId: String
        get() {
            if (TextUtils.isEmpty(GOOGLE_PLATFORM_APP_ID)) {
                GOOGLE_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.google_platform_app_id)
            }
            return GOOGLE_PLATFORM_APP_ID
        }


    /**
     * Once loaded, the value stays in the field for the life of the object. A different resource
     * value seen later through the context, for example after a configuration change, is not
     * picked up.
     */
    private var TWITTER_CHANNEL_ID = ""
    val twitterClientId: String
        get() {
            if (TextUtils.isEmpty(TWITTER_CHANNEL_ID)) {
                TWITTER_CHANNEL_ID = ContextSupplier.applicationContext.getString(R.string.twitter_channel_id)
            }
            return TWITTER_CHANNEL_ID
        }

    private var TWITTER_PLATFORM_APP_ID = ""
    val twitterPlatformAppId: String
        get() {
            if (TextUtils.isEmpty(TWITTER_PLATFORM_APP_ID)) {
                TWITTER_PLATFORM_APP_ID = ContextSupplier.applicationContext.getString(R.string.twitter_platform_app_id)
            }
            return TWITTER_PLATFORM_APP_ID
        }
}
