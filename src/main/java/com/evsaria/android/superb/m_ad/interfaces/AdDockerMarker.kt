/*
 * Marker interface that adds no members to IDockerDependency and gives only a distinct type.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdDockerMarker : IDockerDependency
