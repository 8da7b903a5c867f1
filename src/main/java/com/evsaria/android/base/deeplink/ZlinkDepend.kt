package com.evsaria.android.base.deeplink

import com.bytedance.ug.sdk.deeplink.interfaces.IZlinkDepend
import com.evsaria.android.privacy.PrivacyDialogHelper

/** What the deep-link SDK asks of the app: links are looked for only after the privacy agreement. */
class ZlinkDepend : IZlinkDepend {
    override fun isConfirmedPrivacy(): Boolean = !PrivacyDialogHelper.shouldShowPrivacyDialog()
}
