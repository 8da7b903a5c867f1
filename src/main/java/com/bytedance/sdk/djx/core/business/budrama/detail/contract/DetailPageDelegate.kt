/*
 * Docker dependency that answers whether closing is allowed and hears page enter and leave.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface DetailPageDelegate : IDockerDependency {

    fun isCloseAllowed(): Boolean

    fun onPageEnter()

    fun onPageLeave()
}
