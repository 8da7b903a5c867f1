// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the page UI params of the BDX schema (title and nav bar).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.NavBtnTypeParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.ies.bullet.service.sdk.param.UIColorParam

open class BDXPageModel : ISchemaModel {
    var title: StringParam = StringParam()
    var titleColor: UIColorParam = UIColorParam()
    var hideNavBar: BooleanParam = BooleanParam(false)
    var navBarColor: UIColorParam = UIColorParam()
    var titleBarStyle: IntegerParam = IntegerParam(0)
    var hideStatusBar: BooleanParam = BooleanParam(false)
    var statusFontDark: BooleanParam = BooleanParam(false)
    var navBtnType: NavBtnTypeParam = NavBtnTypeParam()
    var transStatusBar: BooleanParam = BooleanParam(false)
    var shouldFullScreen: BooleanParam = BooleanParam(false)

    override fun initWithData(schemaData: ISchemaData) {
        title = StringParam(schemaData, "title", null)
        titleColor = UIColorParam(schemaData, "title_color", null)
        hideNavBar = BooleanParam(schemaData, "hide_nav_bar", false)
        navBarColor = UIColorParam(schemaData, "nav_bar_color", null)
        titleBarStyle = IntegerParam(schemaData, "title_bar_style", 0)
        hideStatusBar = BooleanParam(schemaData, "hide_status_bar", false)
        statusFontDark = BooleanParam(schemaData, "status_font_dark", false)
        navBtnType = NavBtnTypeParam(schemaData, "nav_btn_type", null)
        transStatusBar = BooleanParam(schemaData, "trans_status_bar", false)
        shouldFullScreen = BooleanParam(schemaData, "should_full_screen", false)
    }
}
