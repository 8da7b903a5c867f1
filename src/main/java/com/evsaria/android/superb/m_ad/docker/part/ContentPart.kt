package com.evsaria.android.superb.m_ad.docker.part

/**
 * The media (images, video cover, live cover) of an ad note cell. AdFeedCellImagePart does this
 * job; ContentPart is the name the Pangle note docker gives it.
 */
typealias ContentPart = AdFeedCellImagePart
