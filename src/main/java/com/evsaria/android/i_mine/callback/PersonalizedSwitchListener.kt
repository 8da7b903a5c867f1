/*
 * Declares a single callback receiving the Boolean isOpenSetting value.
 */
package com.evsaria.android.i_mine.callback

interface PersonalizedSwitchListener {
    fun onPersonalizedChanged(isOpenSetting: Boolean)
}
