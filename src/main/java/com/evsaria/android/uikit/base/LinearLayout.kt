package com.evsaria.android.uikit.base

/** The platform LinearLayout, imported by some holders from this package. */
typealias LinearLayout = android.widget.LinearLayout
