/*
 * Reports gallery analytics events for one item, comment and reply, identified by the constructor
 * ids. Every public method except logFavoriteExpressionAdd copies the optional prefix Bundle, adds
 * event-specific keys, then passes it through fillCommonParams before posting it via
 * AppLogService. As a result, the shared keys set there win over same-named keys from the prefix
 * or the caller, and nothing is posted when the prefix is null. logFavoriteExpressionAdd instead
 * builds its event with the AppLogEvent builder and does not use the prefix.
 */
package com.evsaria.android.m_gallery

import android.os.Bundle
import android.os.SystemClock
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_sharecontroller.model.ShareTarget
import com.evsaria.android.social.base.applog.AppLogService

/**
 * An id above 0 counts as present. An id of 0 or below is left out of the common parameters, or
 * sent as an empty string by logFavoriteExpressionAdd.
 */
class GalleryLogger(private val itemId: Long, private val commentId: Long,
                    private val replyId: Long, private val mEventPrefix: Bundle?) {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The three download methods differ only in event name. All of them go through
     * logInteractEvent, which records is_share as a boolean.
     */
    fun logDownload(isShare: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isShare) 1 else 0).toByte()), this, changeQuickRedirect, false, 14398).isSupported) {
            return
        }
        logInteractEvent(isShare, "download")
    }

    fun logDownloadSuccess(isShare: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isShare) 1 else 0).toByte()), this, changeQuickRedirect, false, 14391).isSupported) {
            return
        }
        logInteractEvent(isShare, "download_success")
    }

    fun logDownloadCancel(isShare: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isShare) 1 else 0).toByte()), this, changeQuickRedirect, false, 14405).isSupported) {
            return
        }
        logInteractEvent(isShare, "download_cancel")
    }

    /**
     * Sends its event even when mEventPrefix is null. For example, itemId 42, commentId 0 and
     * replyId -1 give item_id "42", comment_id "" and reply_id "".
     */
    fun logFavoriteExpressionAdd(eventModule: String, isGif: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventModule, (if (isGif) 1 else 0).toByte()), this, changeQuickRedirect, false, 14401).isSupported) {
            return
        }
        AppLogEvent.Builder.newInstance("favorite_expression_add").apply {
            setBelong("cell_interact")
            setType("click")
            setModule(eventModule)
            setPage("black_detail")
            setExtra("expression_type", if (isGif) "gif" else "pic")
            setExtra("item_id", if (itemId > 0) "$itemId" else "")
            setExtra("comment_id", if (commentId > 0) "$commentId" else "")
            setExtra("reply_id", if (replyId > 0) "$replyId" else "")
        }.postEvent()
    }

    fun logPicFullScreen(isGif: Boolean, uri: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isGif) 1 else 0).toByte(), uri), this, changeQuickRedirect, false, 14400).isSupported) {
            return
        }
        mEventPrefix?.let {
            // Bundle(it) copies the prefix mappings, so puts here and in the other methods leave
            // the shared prefix unchanged.
            val bundle = Bundle(it).apply {
                putString("event_belong", "cell_view")
                putString("pic_type", if (isGif) "gif" else "pic")
                putString("uri", uri)
            }
            fillCommonParams(bundle)
            AppLogService.get()?.onEventV3Bundle("pic_full_screen", bundle)
        }
    }

    /**
     * startTime must come from SystemClock.uptimeMillis, because the duration is measured on that
     * clock: a start of 10000 read at 13500 reports "3500".
     */
    fun logPageDuration(startTime: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(startTime), this, changeQuickRedirect, false, 14399).isSupported) {
            return
        }
        mEventPrefix?.let {
            val bundle = Bundle(it).apply {
                putString("event_page", "black_detail")
                putString("duration", "${SystemClock.uptimeMillis() - startTime}")
                // Unlike fillCommonParams, this writes item_id even when itemId is 0, so
                // page_duration then carries "0". A positive id is rewritten later with the same
                // string.
                putString("item_id", "$itemId")
            }
            fillCommonParams(bundle)
            AppLogService.get()?.onEventV3Bundle("page_duration", bundle)
        }
    }

    fun logDigg(isDigg: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isDigg) 1 else 0).toByte()), this, changeQuickRedirect, false, 14395).isSupported) {
            return
        }
        mEventPrefix?.let {
            val bundle = Bundle(it)
            fillCommonParams(bundle)
            // A reply or comment id above 0 selects the comment variant. For example, commentId 5,
            // replyId 0 and isDigg false give "comment_digg_cancel", while both ids at 0 and
            // isDigg true give "digg".
            val event = if (replyId > 0 || commentId > 0) {
                if (isDigg) "comment_digg" else "comment_digg_cancel"
            } else {
                if (isDigg) "digg" else "digg_cancel"
            }
            AppLogService.get()?.onEventV3Bundle(event, bundle)
        }
    }

    fun logSharePopupShow(shareInfo: ShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(shareInfo), this, changeQuickRedirect, false, 14393).isSupported) {
            return
        }
        logShareEvent("share_popup_show", shareInfo)
    }

    fun logSharePopupCancel(shareInfo: ShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(shareInfo), this, changeQuickRedirect, false, 14402).isSupported) {
            return
        }
        logShareEvent("share_popup_cancel", shareInfo)
    }

    fun logSharePopupClick(shareInfo: ShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(shareInfo), this, changeQuickRedirect, false, 14392).isSupported) {
            return
        }
        logShareEvent("share_popup_click", shareInfo)
    }

    fun logShare(shareInfo: ShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(shareInfo), this, changeQuickRedirect, false, 14403).isSupported) {
            return
        }
        logShareEvent("share", shareInfo)
    }

    private fun logShareEvent(event: String, shareInfo: ShareTarget) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, shareInfo), this, changeQuickRedirect, false, 14397).isSupported) {
            return
        }
        mEventPrefix?.let {
            val bundle = Bundle(it).apply {
                putString("event_belong", "cell_interact")
                putString("platform", shareInfo.channelName)
                putString("share_type", "cell")
                // pic_type is "emoji" only when shareModel exists and isShowIcon is true. A null
                // shareModel or a false flag gives "pic".
                putString("pic_type", if (shareInfo.shareModel?.isShowIcon == true) "emoji" else "pic")
            }
            fillCommonParams(bundle)
            AppLogService.get()?.onEventV3Bundle(event, bundle)
        }
    }

    private fun logInteractEvent(isShare: Boolean, event: String) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isShare) 1 else 0).toByte(), event), this, changeQuickRedirect, false, 14404).isSupported) {
            return
        }
        mEventPrefix?.let {
            val bundle = Bundle(it).apply {
                putString("event_belong", "cell_interact")
                putBoolean("is_share", isShare)
            }
            fillCommonParams(bundle)
            AppLogService.get()?.onEventV3Bundle(event, bundle)
        }
    }

    /**
     * Mutates and returns the same bundle, and callers rely on the mutation, not the return value.
     * Because it runs last, it overwrites event_page, event_type and event_module, so every bundle
     * event is sent with event_type "click". It adds each id only when that id is above 0 and
     * otherwise leaves any earlier value for that key untouched.
     */
    private fun fillCommonParams(bundle: Bundle): Bundle {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 14394)
        if (proxyResult.isSupported) {
            return proxyResult.result as Bundle
        }
        return bundle.apply {
            if (itemId > 0) {
                putString("item_id", "$itemId")
            }
            if (commentId > 0) {
                putString("comment_id", "$commentId")
            }
            if (replyId > 0) {
                putString("reply_id", "$replyId")
            }
            putString("event_page", "black_detail")
            putString("event_type", "click")
            // Only a prefix whose event_module equals "related_cell" keeps that value. Any other
            // or missing module becomes "cell", so a prefix module of "feed" is logged as "cell".
            putString("event_module", if (mEventPrefix != null
                    && mEventPrefix.containsKey("event_module")
                    && mEventPrefix["event_module"] == "related_cell") "related_cell" else "cell")
        }
    }
}
