/*
 * Click listener built on FreqLimitClickListener with an interval chosen by the caller; it hands
 * each clicked view to the AdClickableDependency found in the DockerContext and drops the click
 * when none exists.
 */
package com.evsaria.android.superb.m_ad.widget

import android.view.View
import com.evsaria.android.superb.m_ad.interfaces.AdClickableDependency
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.dockerbase.misc.DockerContext

class AdDetailShareClickListener(private val dockerContext: DockerContext, interval: Long) : FreqLimitClickListener(interval) {

    override fun doClick(v: View) {
        dockerContext.getDockerDependency(AdClickableDependency::class.java)?.onClick(v)
    }
}
