package com.evsaria.android.supvideoview.callback

/** The video view's EndEvent, imported by some holders from this package. */
typealias EndEvent = com.evsaria.android.supvideoview.dependency.EndEvent
