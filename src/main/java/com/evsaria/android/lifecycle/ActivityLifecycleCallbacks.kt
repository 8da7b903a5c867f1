package com.evsaria.android.lifecycle

/** Activity lifecycle callbacks with every method empty, under the name some callers use. */
typealias ActivityLifecycleCallbacks = SimpleActivityLifecycleCallbacks
