package com.bytedance.awemeopen.apps.framework.feed.slide.framework.group

/** Base of a group's event: state shared by the elements of one group. */
open class ElementGroup
