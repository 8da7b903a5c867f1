/*
 * A single shared callback given to the share service. For any result or channel, null included,
 * it resumes the feed auto-play that ShareElement stops before opening the share panel.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareResult

object ShareCompletionLambda : Function2<ShareResult?, ShareChannel?, Unit> {
    override fun invoke(result: ShareResult?, channel: ShareChannel?) {
        AutoPlayEvents.reopenAutoPlay()
    }
}
