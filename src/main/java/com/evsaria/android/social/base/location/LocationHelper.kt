/*
 * Wraps a location client and turns its results into this package's Location, both for reads on
 * demand and for pushed updates. getLastLocation and onLocationChanged both go through
 * LocationConverter.convert, which hands the work to the shared converter instance. Updates go out
 * to the registered listeners, and stopListening empties that list and stops the client.
 */
package com.evsaria.android.social.base.location

import com.bytedance.bdlocation.BDLocation
import com.bytedance.bdlocation.client.BDLocationClient
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LocationHelper : BDLocationClient.LocationNotification {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 转换器.
         */
        private val converter = LocationConverter()
    }

    /**
     * 定位客户端.
     */
    private val client = BDLocationClient("BDLocationHelper")

    /**
     * 定位监听器.
     */
    private val listeners = arrayListOf<LocationListener>()

    /**
     * 获取最近一次的位置信息
     */
    fun getLastLocation(): Location? {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20677)
        return if (patch.isSupported) {
            patch.result as Location?
        } else {
            // Gives null when the client has no last known location.
            LocationConverter.convert(converter, client.lastKnowLocation)
        }
    }

    /**
     * stop listening.
     */
    fun stopListening() {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20683)
        if (!patch.isSupported) {
            // Listeners are cleared before the client stops. A failure in stopLocation, which the
            // catch swallows, still leaves no listener to call.
            try {
                listeners.clear()
                client.stopLocation()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * new location received, convert and callback listeners.
     */
    override fun onLocationChanged(newLocation: BDLocation?) {
        val patch = PatchProxy.proxy(arrayOf(newLocation), this, changeQuickRedirect, false, 20674)
        if (!patch.isSupported) {
            synchronized(listeners) {
                for (it in listeners) {
                    // Conversion runs once per listener, so each listener receives its own
                    // Location object. A null update reaches every listener as null.
                    it.onLocation(LocationConverter.convert(converter, newLocation))
                }
            }
        }
    }

    /**
     * 定位数据转换器.
     */
    class LocationConverter {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            fun convert(converter : LocationConverter, location : BDLocation?): Location? {
                val patch = PatchProxy.proxy(arrayOf(converter, location), null, changeQuickRedirect, true, 20664)
                return if (patch.isSupported) {
                    patch.result as Location?
                } else {
                    converter.convertLocation(location)
                }
            }
        }

        /**
         * 将BDLocation转换成Location
         */
        private fun convertLocation(location: BDLocation?): Location? {
            val patch = PatchProxy.proxy(arrayOf(location), this, changeQuickRedirect, false, 20665)
            return if (patch.isSupported) {
                patch.result as Location?
            } else {
                location?.run {
                    // The BDLocation itself is the wrapped platform location, and the address
                    // fields are read from it. The coordinates are then set again on the new
                    // object, qualified with this@run because unqualified names inside apply refer
                    // to the new Location.
                    return@run Location(this, address, country, administrativeArea, subAdministrativeArea, city, district, street, streetNum, floor, getLocationMs(), poi).apply {
                        latitude = this@run.getLatitude()
                        longitude = this@run.getLongitude()
                    }
                }
            }
        }
    }
}
