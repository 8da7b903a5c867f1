/*
 * Docker dependency that reports a duration in milliseconds as a Long.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdDurationProvider : IDockerDependency {
    fun getDurationMs(): Long
}
