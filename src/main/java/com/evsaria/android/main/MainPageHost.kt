package com.evsaria.android.main

/**
 * The main screen as its tabs see it: the host of the bottom bar.
 */
interface MainPageHost : IBottomBarHost
