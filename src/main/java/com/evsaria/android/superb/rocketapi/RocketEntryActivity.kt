/*
 * Passes itself as both context and b_2 handler, together with the launching intent and the
 * RocketShareChannel app id, and finishes in the same onCreate. onStop is routed through
 * RocketEntryActivityStopHook.
 */
package com.evsaria.android.superb.rocketapi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rocket.android.opensdk.a.b
import com.rocket.android.opensdk.b_2
import com.rocket.android.opensdk.d
import com.evsaria.android.i_sharecontroller.rocket.RocketShareChannel

/*
* 接收 Rocket SDK 的回调 Intent，交给 SDK 分发后立即关闭
* */
class RocketEntryActivity : AppCompatActivity(), b_2 {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d.a(this, RocketShareChannel.getRocketAppId()).a(intent, this)
        finish()
    }

    /**
     * Empty body, so nothing is done here with the event.
     */
    override fun a(event: b?) {

    }

    override fun onStop() {
        RocketEntryActivityStopHook.onStop(this)
    }

    /**
     * Gives callers outside the class a way to run the base onStop, which the override above does
     * not call.
     */
    fun superOnStop() {
        super.onStop()
    }
}
