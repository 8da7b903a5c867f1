package com.evsaria.android.utils

/** The app edition checks (lite or full) under the name some callers use. */
typealias AppFlavorUtils = LiteModeUtils
