package com.ss.android.excitingvideo.sixlandingpage

/** The host's maker of the landing page under the reward video. */
interface AdSixLandingPageWrapperFactory {
    fun create(): AdSixLandingPageWrapper?
}
