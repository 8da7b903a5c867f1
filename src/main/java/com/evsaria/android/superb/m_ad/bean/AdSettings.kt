package com.evsaria.android.superb.m_ad.bean

import java.io.Serializable

/**
 * The "ad_settings" part of a Lynx feed ad's data (AdLynxFeedData): handed to the ad's Lynx
 * template as is.
 */
class AdSettings : Serializable
