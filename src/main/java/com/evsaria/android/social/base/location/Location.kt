/*
 * Pairs a platform location with address text fields, and bases equality, hashing and text output
 * on those twelve constructor properties. The superclass is built as a copy of the wrapped
 * location, so coordinates and other platform fields start from it. Each override first calls
 * PatchProxy.proxy and returns the patch's result when it reports isSupported.
 */
package com.evsaria.android.social.base.location

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 位置信息，在系统Location之上附带地址字段.
 */
data class Location(val location: android.location.Location, val address: String?,
                    val country: String?, val administrativeArea: String?,
                    val subAdministrativeArea: String?, val city: String?, val district: String?,
                    val street: String?, val streetNum: String?, val floor: String?,
                    val locationMs: Long?, val poi: String?) : android.location.Location(location) {
    companion object {
        /**
         * This is passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 20685)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            // True for the same reference, or for another Location whose twelve properties all
            // match. Inherited fields changed after construction, such as the latitude the
            // converter sets, take part only through the wrapped location.
            this === other || other is Location
                    && location == other.location
                    && address == other.address
                    && country == other.country
                    && administrativeArea == other.administrativeArea
                    && subAdministrativeArea == other.subAdministrativeArea
                    && city == other.city
                    && district == other.district
                    && street == other.street
                    && streetNum == other.streetNum
                    && floor == other.floor
                    && locationMs == other.locationMs
                    && poi == other.poi

        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20684)
        return if (patch.isSupported) {
            patch.result as Int
        } else {
            // Folds the same twelve properties that equals compares, so equal objects hash alike,
            // and a null property adds 0. With every nullable property null, the result is the
            // wrapped location's hash times 31 to the 11th power, wrapping on Int overflow.
            var result = location.hashCode()
            result = 31 * result + (address?.hashCode() ?: 0)
            result = 31 * result + (country?.hashCode() ?: 0)
            result = 31 * result + (administrativeArea?.hashCode() ?: 0)
            result = 31 * result + (subAdministrativeArea?.hashCode() ?: 0)
            result = 31 * result + (city?.hashCode() ?: 0)
            result = 31 * result + (district?.hashCode() ?: 0)
            result = 31 * result + (street?.hashCode() ?: 0)
            result = 31 * result + (streetNum?.hashCode() ?: 0)
            result = 31 * result + (floor?.hashCode() ?: 0)
            result = 31 * result + (locationMs?.hashCode() ?: 0)
            result = 31 * result + (poi?.hashCode() ?: 0)
            result
        }
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20687)
        return if (patch.isSupported) {
            patch.result as String
        } else {
            "Location(location=$location, address=$address, country=$country, administrativeArea=$administrativeArea, subAdministrativeArea=$subAdministrativeArea, city=$city, district=$district, street=$street, streetNum=$streetNum, floor=$floor, locationMs=$locationMs, poi=$poi)"

        }
    }
}
