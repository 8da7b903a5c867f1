package com.evsaria.android.social.base.location

/** Told about each new location (null when it could not be read). */
interface LocationListener {
    fun onLocation(location: Location?)
}
