/*
 * Declares an empty interface, usable only as a type tag.
 */
package com.bytedance.awemeopen.export.api.series

interface SeriesTag {

}
