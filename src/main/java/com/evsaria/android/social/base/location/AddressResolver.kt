/*
 * Turns the cached location into a platform Address, optionally only when a validator accepts the
 * cache. getAddress calls resolveLocation, which reads LocationCache, then maps the result through
 * toAddress, and clearCache drops the cache's helper. Every method first calls PatchProxy.proxy.
 * If the returned result reports isSupported, the method returns that result instead of running
 * its own body.
 */
package com.evsaria.android.social.base.location

import android.location.Address
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.Locale

object AddressResolver {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    
    /**
     * 获取location, 可选校验缓存有效性
     * @param timeChecker 是否校验缓存有效性
     */
    fun resolveLocation(timeChecker: Boolean): Location? {
        // 布尔参数以Byte形式传给补丁
        val patch = PatchProxy.proxy(arrayOf<Any>(if (timeChecker) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 20700)
        return if (patch.isSupported) {
            patch.result as Location?
        } else if (timeChecker) {
            //check LocationCache status
            LocationCache.validator?.run {
                if (isValid()) {
                    LocationCache.getLocation()
                } else {
                    null
                }
            }
        } else {
            //just get location data
            LocationCache.getLocation()
        }
    }


    /**
     * 获取地址信息. 默认检查缓存有效性
     */
    fun getAddress(timeChecker: Boolean = true): Address? {
        val patch = PatchProxy.proxy(arrayOf<Any>(if (timeChecker) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 20690)
        return if (patch.isSupported) {
            patch.result as Address?
        } else {
            resolveLocation(timeChecker).toAddress()
        }
    }

    /**
     * 将自定义的Location转成系统Address
     */
    fun Location?.toAddress(): Address? {
        // The receiver Location goes to the patch as the argument, and the resolver object goes as
        // the instance.
        val patch = PatchProxy.proxy(arrayOf(this), this@AddressResolver, changeQuickRedirect, false, 20703)
        return if (patch.isSupported) {
            patch.result as Address?
        } else {
            this?.run {
                Address(Locale.getDefault()).apply {
                    // This is qualified with this@run because an unqualified latitude inside apply
                    // would name the new Address's own property.
                    latitude = this@run.getLatitude()
                    longitude = this@run.getLongitude()
                    adminArea = administrativeArea
                    subAdminArea = subAdministrativeArea
                    locality = city
                    subLocality = district
                    thoroughfare = street
                }.run {
                    // The built address is returned only when both coordinate flags report set;
                    // otherwise the result is null.
                    if (hasLatitude() and hasLongitude()) this else null
                }
            }
        }
    }

    fun clearCache(){
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20706)
        if (!patch.isSupported) {
            LocationCache.clear()
        }
    }


}
