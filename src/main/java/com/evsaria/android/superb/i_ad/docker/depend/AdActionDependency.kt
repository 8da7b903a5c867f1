/*
 * Docker dependency that adds state-change, show and hide callbacks on top of the utilities of
 * AdUtilsDependency.
 */
package com.evsaria.android.superb.i_ad.docker.depend

interface AdActionDependency : AdUtilsDependency {
    fun onStateChanged(state: Int)
    fun onShow()
    fun onHide()
}
