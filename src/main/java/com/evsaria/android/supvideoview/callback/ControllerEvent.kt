package com.evsaria.android.supvideoview.callback

/** The video view's ControllerEvent, imported by some holders from this package. */
typealias ControllerEvent = com.evsaria.android.supvideoview.dependency.ControllerEvent
