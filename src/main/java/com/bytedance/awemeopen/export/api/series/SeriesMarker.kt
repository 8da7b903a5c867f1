/*
 * Declares an empty interface, usable only as a type marker.
 */
package com.bytedance.awemeopen.export.api.series

interface SeriesMarker {

}
