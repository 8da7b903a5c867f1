package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

/** Base of an element's model: the state the presenter pushes to the element's view. */
open class ElementModel
