/*
 * Marker contract for the series description; adds nothing to SlideConfig.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

interface SeriesDescContract : SlideConfig
