package com.evsaria.android.utils

/** The docker holders' dependency container under the name the pangolin holders use. */
typealias DependencyCenter = DependencyContainer
