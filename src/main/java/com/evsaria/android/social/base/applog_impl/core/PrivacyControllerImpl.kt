package com.evsaria.android.social.base.applog_impl.core

import com.evsaria.android.social.base.applog.config.PrivacyController

/** Whether the user granted the minimal privacy agreement, and the common params it limits. */
open class PrivacyControllerImpl : PrivacyController {
    @Volatile
    private var grant = false
    @Volatile
    private var params: Array<String> = emptyArray()

    override fun isPrivacyGrant(): Boolean = grant

    override fun setPrivacyGrant(grand: Boolean) {
        grant = grand
    }

    override fun setPrivacyCommonParams(params: Array<String>?) {
        this.params = params ?: emptyArray()
    }

    override fun getPrivacyCommonParams(): Array<String> = params
}
