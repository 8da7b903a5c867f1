package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

/** Base of an element's events: what its view reports back to the element's presenter. */
open class ElementEvent
