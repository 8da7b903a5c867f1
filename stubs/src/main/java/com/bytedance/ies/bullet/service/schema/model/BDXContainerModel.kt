// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the container params of the BDX schema (background
// colour, loading and error views).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.UIColorParam

open class BDXContainerModel : ContainerSchemaModel() {
    var bgColor: UIColorParam = UIColorParam()
    var showLoading: BooleanParam = BooleanParam(true)
    var showError: BooleanParam = BooleanParam(true)
    var loadingBgColor: UIColorParam = UIColorParam()

    override fun initWithData(schemaData: ISchemaData) {
        super.initWithData(schemaData)
        bgColor = UIColorParam(schemaData, "container_bg_color", null)
        showLoading = BooleanParam(schemaData, "show_loading", true)
        showError = BooleanParam(schemaData, "show_error", true)
        loadingBgColor = UIColorParam(schemaData, "loading_bg_color", null)
    }
}
