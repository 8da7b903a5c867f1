package com.evsaria.superb.m_feedui_common.util.ratio

/** The feed video box ratios, imported by some holders from this package. */
typealias VideoRatioHelper = com.evsaria.superb.m_feedui_common.util.VideoRatioHelper
