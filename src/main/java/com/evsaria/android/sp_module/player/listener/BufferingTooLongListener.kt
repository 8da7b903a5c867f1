package com.evsaria.android.sp_module.player.listener

/** Told when buffering has lasted too long. */
interface BufferingTooLongListener {
    fun onBufferingTooLong()
}
