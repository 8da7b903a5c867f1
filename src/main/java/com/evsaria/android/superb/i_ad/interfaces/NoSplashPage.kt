package com.evsaria.android.superb.i_ad.interfaces

/**
 * An activity on which no splash ad may appear when the app comes back to the foreground.
 */
interface NoSplashPage
