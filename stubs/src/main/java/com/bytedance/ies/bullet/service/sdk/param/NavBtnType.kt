// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.param.NavBtnType/NavBtnTypeParam): which button the
// page's nav bar shows on its right ("nav_btn_type": none, report or share).
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

enum class NavBtnType {
    NONE, REPORT, SHARE
}

class NavBtnTypeParam : Param<NavBtnType> {
    @JvmOverloads
    constructor(value: NavBtnType? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: NavBtnType?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): NavBtnType? = NavBtnType.values().firstOrNull { it.name.equals(raw.trim(), ignoreCase = true) }
}
