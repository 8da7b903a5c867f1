package com.evsaria.android.superb.i_ad.interfaces

/** A page that may hand out its top-view ad controller. */
interface ITopViewControllerProvider {
    fun getTopViewController(): ITopViewController?
}
