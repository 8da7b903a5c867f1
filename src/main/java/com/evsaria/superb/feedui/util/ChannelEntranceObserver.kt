/*
 * Relays every observed value to CoinVideoFloatController.handleEntrance after casting it to a
 * nullable VideoChannelEntrance, so a null value hides the float and a value of any other type
 * throws.
 */
package com.evsaria.superb.feedui.util

import androidx.lifecycle.Observer
import com.evsaria.android.i_integral.data.VideoChannelEntrance

internal class ChannelEntranceObserver<T>(private val controller: CoinVideoFloatController) : Observer<T> {
    override fun onChanged(t: T) {
        onEntranceChanged(t as VideoChannelEntrance?)
    }

    private fun onEntranceChanged(entrance: VideoChannelEntrance?) {
        CoinVideoFloatController.handleEntrance(controller, entrance)
    }
}
