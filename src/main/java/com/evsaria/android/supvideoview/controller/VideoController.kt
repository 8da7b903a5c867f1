package com.evsaria.android.supvideoview.controller

/**
 * The host's controller of the video an ad plays in, handed through IAdService.gotoVideoLandingPage
 * to the ad landing page (AdShakeVideoViewHolder.openLandingPage). The ad code reads nothing from
 * it; callers outside a player pass null.
 */
interface VideoController
