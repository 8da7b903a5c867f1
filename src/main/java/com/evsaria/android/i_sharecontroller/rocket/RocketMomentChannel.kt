package com.evsaria.android.i_sharecontroller.rocket

import android.content.Context

/**
 * Passes the default scene (1 unless patched), unlike the friend channel's scene 0.
 */
class RocketMomentChannel(context: Context, appId: String) : RocketShareChannel(context, appId, RocketShareChannel.getDefaultScene())
