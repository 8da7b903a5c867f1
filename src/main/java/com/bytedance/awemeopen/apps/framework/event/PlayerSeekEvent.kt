package com.bytedance.awemeopen.apps.framework.event

/** Callers name the seek event PlayerSeekEvent; it is AosPlayerSeekEvent (aid, seekTo). */
typealias PlayerSeekEvent = AosPlayerSeekEvent
