/*
 * Rocket share channel whose scene always comes from getNoneScene().
 */
package com.evsaria.android.i_sharecontroller.rocket

import android.content.Context

class RocketFriendChannel(context: Context, appId: String) : RocketShareChannel(context, appId, RocketShareChannel.getNoneScene())
