package com.evsaria.android.main

/**
 * An Activity that has a bottom bar the feed can style, show and hide.
 */
interface IBottomBarHost {
    val bottomBarController: IBottomBarController?
}
