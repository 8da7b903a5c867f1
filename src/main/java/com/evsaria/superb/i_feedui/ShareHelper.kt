package com.evsaria.superb.i_feedui

/**
 * The feed's share configuration that IFeedUIService.createShareHelper hands out (FeedConfigHolder).
 */
interface ShareHelper
