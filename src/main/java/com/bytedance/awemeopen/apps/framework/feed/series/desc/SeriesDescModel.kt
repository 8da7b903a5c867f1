/*
 * Event type for the series description element, with no members of its own.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class SeriesDescModel : ElementEvent()
