/*
 * Latitude and longitude pair; both are read-only and start at 0.0.
 */
package com.bytedance.awemeopen.common.core.preload.request

class GeoLocation {
    val latitude: Double = 0.0
    val longitude: Double = 0.0
}
