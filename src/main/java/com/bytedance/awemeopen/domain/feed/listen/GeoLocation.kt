/*
 * Holds a mutable latitude and longitude pair, both starting at 0.0.
 */
package com.bytedance.awemeopen.domain.feed.listen

class GeoLocation {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
