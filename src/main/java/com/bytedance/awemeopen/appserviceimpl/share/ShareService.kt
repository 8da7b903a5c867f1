/*
 * Implements the app's share interface by delegating to a share panel manager that is created on
 * first use. Both the availability check and share requests go to that one instance.
 */
package com.bytedance.awemeopen.appserviceimpl.share

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.share.ShareCallback
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareResult
import com.bytedance.awemeopen.common.share.ShareService as IShareService
import com.bytedance.awemeopen.domain.share.SharePanelManager as InternalShareDomain
import org.json.JSONObject

class ShareService : IShareService {

    private val internalShareDomainLazy = lazy {
        InternalShareDomain()
    }

    private val internalShareDomain: InternalShareDomain get() = internalShareDomainLazy.value

    override fun isShareEnabled(): Boolean {
        return internalShareDomain.isAvailable()
    }

    override fun share(
        activity: Activity,
        id: Long,
        shareTitle: String,
        shareDesc: String,
        shareUrl: String,
        thumbUrl: String?,
        shareHelper: ShareCallback,
        extra: JSONObject?,
        dismissCallback: (ShareResult?, ShareChannel?) -> Unit) {
        // Shows the share panel rather than sharing directly. The id is passed as awemeId,
        // thumbUrl as shareCover and extra as extras, and the dismiss callback is handed on
        // unchanged.
        internalShareDomain.showSharePanel(
            activity = activity,
            awemeId = id,
            shareTitle = shareTitle,
            shareDesc = shareDesc,
            shareUrl = shareUrl,
            shareCover = thumbUrl,
            shareHelper = shareHelper,
            extras = extra,
            dismissCallback = dismissCallback,
        )
    }
}
