/*
 * Docker dependency with one method that switches visibility on or off.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdDockerVisibility : IDockerDependency {
    fun setVisible(visible: Boolean)
}
