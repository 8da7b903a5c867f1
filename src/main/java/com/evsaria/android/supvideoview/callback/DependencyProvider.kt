package com.evsaria.android.supvideoview.callback

/** The video view's DependencyProvider, imported by some holders from this package. */
typealias DependencyProvider = com.evsaria.android.supvideoview.dependency.DependencyProvider
