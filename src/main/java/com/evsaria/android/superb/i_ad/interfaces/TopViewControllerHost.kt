/*
 * Exposes one AdViewController; AdSplashHost extends this interface.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface TopViewControllerHost {
    val topViewController: AdViewController
}
