/*
 * Docker dependency that handles an ad click from a source, event type and refer, with an optional
 * AdActionHandler that defaults to null.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdClickHandler : IDockerDependency {
    fun handleAdClick(source: Int, eventType: String, refer: String, callback: AdActionHandler? = null): Boolean
}
