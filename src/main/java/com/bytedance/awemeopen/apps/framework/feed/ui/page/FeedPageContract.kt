/*
 * Marker interface that gives the feed page its slide configuration type.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.page

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

interface FeedPageContract : SlideConfig
