/*
 * Docker dependency that is also a View.OnClickListener, so it can be set directly on a view.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.View
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdClickableDependency : View.OnClickListener, IDockerDependency
