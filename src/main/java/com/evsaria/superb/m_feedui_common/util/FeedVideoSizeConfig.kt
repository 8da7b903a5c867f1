package com.evsaria.superb.m_feedui_common.util

/** The feed video box ratios under the name some holders use. */
typealias FeedVideoSizeConfig = VideoRatioHelper
