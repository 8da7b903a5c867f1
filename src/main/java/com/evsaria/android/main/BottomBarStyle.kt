package com.evsaria.android.main

/**
 * Colour scheme of the main bottom bar: LIGHT over ordinary pages, DARK over immersive feed pages.
 */
enum class BottomBarStyle {
    LIGHT,
    DARK
}
