/*
 * Wraps an aweme so it can serve as a ShareCallback.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.share.ShareCallback

class AwemeShareData(val aweme: Aweme) : ShareCallback {
}
