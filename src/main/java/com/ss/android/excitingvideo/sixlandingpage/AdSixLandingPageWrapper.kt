package com.ss.android.excitingvideo.sixlandingpage

/** The landing page shown under the reward video ("six" landing page), made by the host's factory. */
interface AdSixLandingPageWrapper
