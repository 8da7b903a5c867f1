/*
 * Builds analytics events with a fluent Log builder and delivers them to the IAdEventListener
 * obtained from ServiceLocator. get(baseAd) prefills the creative id, log_extra and ad extra data
 * from an ad. Callers then chain tag, label, event or params and finish with sendV1 or sendV3. All
 * values collect in one params object, with ad-specific fields nested under ad_extra_data.
 */
package com.ss.android.excitingvideo.log

import android.content.Context
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.IAdEventListener
import com.ss.android.excitingvideo.IAppContext
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.model.LiveAd
import com.ss.android.excitingvideo.utils.extensions.isNotNullOrEmpty
import com.ss.android.excitingvideo.utils.extensions.putAll
import com.ss.android.excitingvideo.utils.extensions.safePut
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 广告事件统一打点工具
 */
object AdLog {
    @JvmStatic
    fun get(): Log {
        return Log()
    }

    @JvmStatic
    fun get(baseAd: BaseAd?): Log {
        val log = get()
        baseAd?.apply {
            log.creativeId(id).logExtra(logExtra)
            // For a valid LiveAd, room_id is always written, and it falls back to an empty string
            // when there is no room.
            if (baseAd is LiveAd && baseAd.isValid) {
                log.adExtraData("room_id", baseAd.liveRoom?.id?.toString() ?: "")
                // A positive owner id wins. Otherwise, if an owner open id exists, anchor_id is
                // written empty and the open id goes into anchor_open_id.
                if ((baseAd.liveRoom?.ownerId ?: 0L) > 0L) {
                    log.adExtraData("anchor_id", baseAd.liveRoom?.ownerId?.toString())
                } else if (baseAd.rawLive?.ownerOpenId.isNotNullOrEmpty()) {
                    log.adExtraData("anchor_id", "")
                    log.adExtraData("anchor_open_id", baseAd.rawLive?.ownerOpenId)
                }
            }
            log.adExtraData(adParamsModel?.customerEventExtra)
        }
        return log
    }

    class Log {
        private var tag: String? = null
        private var eventName: String? = null
        private var label: String? = null
        private var value: Long = 0  // creativeId
        private var extValue: Long = 0  // groupId
        /**
         * Both send methods pass this payload to the listener, and ad_extra_data lives inside it
         * as a nested object.
         */
        private val params = JSONObject()

        fun tag(tag: String?): Log {
            this.tag = tag
            return this
        }

        fun label(label: String?): Log {
            this.label = label
            return this
        }

        fun creativeId(creativeId: String?): Log {
            // A null string maps to 0, while a non-numeric string makes toLong throw
            // NumberFormatException.
            this.value = creativeId?.toLong() ?: 0
            return this
        }

        fun creativeId(creativeId: Long): Log {
            this.value = creativeId
            return this
        }

        fun groupId(groupId: String?): Log {
            this.extValue = groupId?.toLong() ?: 0
            return this
        }

        fun groupId(groupId: Long): Log {
            this.extValue = groupId
            return this
        }

        fun adExtraData(jsonObject: JSONObject?): Log {
            jsonObject?.run {
                if (length() > 0) {
                    // Reuses the nested object already in params, so repeated calls add to one
                    // ad_extra_data instead of replacing it.
                    val extraData = params.optJSONObject("ad_extra_data") ?: JSONObject()
                    extraData.putAll(jsonObject)
                    params.safePut("ad_extra_data", extraData)
                }
            }
            return this
        }

        fun adExtraData(key: String?, value: Any?): Log {
            // Nothing is stored when value is null, so a null never enters the payload.
            if (key.isNotNullOrEmpty() && value != null) {
                val extraData = params.optJSONObject("ad_extra_data") ?: JSONObject()
                extraData.safePut(key, value)
                params.safePut("ad_extra_data", extraData)
            }
            return this
        }

        fun param(jsonObject: JSONObject?): Log {
            jsonObject?.run {
                if (length() > 0) {
                    params.putAll(jsonObject)
                }
            }
            return this
        }

        fun param(key: String?, value: Any?): Log {
            if (key.isNotNullOrEmpty() && value != null) {
                params.safePut(key, value)
            }
            return this
        }

        fun event(eventName: String?): Log {
            this.eventName = eventName
            return this
        }

        fun logExtra(logExtra: String?): Log {
            // Goes through param's null check, so a null logExtra (or refer below) adds nothing.
            return param("log_extra", logExtra)
        }

        fun refer(refer: String?): Log {
            return param("refer", refer)
        }

        fun isDynamicStyle(isDynamicStyle: Boolean): Log {
            if (isDynamicStyle) {
                // Only true is recorded, as dynamic_style = 1, and false leaves the key absent.
                adExtraData("dynamic_style", 1)
            }
            return this
        }

        fun fill(block: Log.() -> Unit): Log {
            // Runs block with this Log as receiver and returns the same instance, so several
            // fields can be set in one lambda.
            return apply(block)
        }

        @JvmOverloads
        fun sendV1(context: Context? = null, isAdEvent: Boolean = true) {
            // The is_ad_event flag is written before the listener lookup, so it stays in params
            // even when no listener is registered.
            if (isAdEvent) {
                putCommonAdParams()
            }
            ServiceLocator.get(IAdEventListener::class.java)?.also {
                // Falls back to the context from IAppContext. V1 passes tag, label, creative id
                // and group id as separate arguments rather than inside params.
                val ctx = context
                    ?: ServiceLocator.get(IAppContext::class.java)?.context
                it.onAdEvent(ctx, tag, label, value, extValue, null, params, 0)
            }
        }

        @JvmOverloads
        fun sendV3(context: Context? = null, isAdEvent: Boolean = true) {
            if (isAdEvent) {
                putCommonAdParams()
            }
            // V3 folds tag, label and creative id into params instead, writing each only when it
            // is non-empty or positive.
            params.safePut("category", "umeng")
            if (tag.isNotNullOrEmpty()) {
                params.safePut("tag", tag)
            }
            if (label.isNotNullOrEmpty()) {
                params.safePut("label", label)
            }
            if (value > 0) {
                params.safePut("value", value)
            }
            ServiceLocator.get(IAdEventListener::class.java)?.also {
                val ctx = context
                    ?: ServiceLocator.get(IAppContext::class.java)?.context
                it.onAdEventV3(ctx, eventName, params)
            }
        }

        private fun putCommonAdParams() {
            params.safePut("is_ad_event", "1")
        }
    }
}
