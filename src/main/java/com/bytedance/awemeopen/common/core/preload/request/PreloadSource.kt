/*
 * Holds an optional source id, read-only and always null as declared.
 */
package com.bytedance.awemeopen.common.core.preload.request

class PreloadSource {
    val sourceId: String? = null
}
