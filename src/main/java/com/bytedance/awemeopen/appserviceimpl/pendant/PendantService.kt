/*
 * Answers the settings-provider request for a view creator by handing back the one held by a
 * pendant domain, which is built only on the first call.
 */
package com.bytedance.awemeopen.appserviceimpl.pendant

import com.bytedance.awemeopen.bizmodels.view.ViewCreator
import com.bytedance.awemeopen.common.settings.SettingsProvider
import com.bytedance.awemeopen.domain.pendant.PendantDomain

class PendantService : SettingsProvider {

    private val pendantDomainLazy = lazy {
        PendantDomain()
    }

    private val pendantDomain: PendantDomain get() = pendantDomainLazy.value

    override fun getViewCreator(): ViewCreator {
        return pendantDomain.viewCreator
    }
}
