package com.evsaria.android.supvideoview.callback

/** The video view's BeginEvent, imported by some holders from this package. */
typealias BeginEvent = com.evsaria.android.supvideoview.dependency.BeginEvent
