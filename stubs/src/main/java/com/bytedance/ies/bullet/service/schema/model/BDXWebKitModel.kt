// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit params of the BDX schema.
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam

open class BDXWebKitModel : KitSchemaModel() {
    var disableHardwareAccelerate: BooleanParam = BooleanParam(false)
    var useWebTitle: BooleanParam = BooleanParam(true)
    var navBarVisible: BooleanParam = BooleanParam(true)
    var webTitle: StringParam = StringParam()
    var softwareLayer: Boolean = false
        private set

    override fun initWithData(schemaData: ISchemaData) {
        super.initWithData(schemaData)
        disableHardwareAccelerate = BooleanParam(schemaData, "disable_hardware_accelerate", false)
        useWebTitle = BooleanParam(schemaData, "use_webview_title", true)
        navBarVisible = BooleanParam(schemaData, "show_nav_bar", true)
        webTitle = StringParam(schemaData, "title", null)
        softwareLayer = BooleanParam(schemaData, "software_layer", false).value ?: false
    }
}
