package com.evsaria.android.superb.i_ad.interfaces

/** The ad view controller of the page on top (the page's part of the top-view splash). */
interface ITopViewController : AdViewController
