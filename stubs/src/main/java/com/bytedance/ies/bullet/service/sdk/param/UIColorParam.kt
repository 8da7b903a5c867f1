// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a colour schema param ("#RRGGBB", "RRGGBB" or
// "AARRGGBB" hex), its value a colour int.
package com.bytedance.ies.bullet.service.sdk.param

import android.graphics.Color
import com.bytedance.ies.bullet.service.schema.ISchemaData

class UIColorParam : Param<Int> {
    @JvmOverloads
    constructor(value: Int? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: Int?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): Int? {
        val text = raw.trim()
        if (text.isEmpty()) return null
        return try {
            Color.parseColor(if (text.startsWith("#")) text else "#$text")
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
