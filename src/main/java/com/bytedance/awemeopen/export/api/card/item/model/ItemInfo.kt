/*
 * Holds a nullable label and a count, readable only through getters, defaulting to null and 0.
 */
package com.bytedance.awemeopen.export.api.card.item.model

class ItemInfo {
    private var label: String? = null
    private var count = 0

    fun getLabel(): String? {
        return label
    }

    fun getCount(): Int {
        return count
    }
}
