/*
 * Holds per-session web-kit state as plain mutable fields with no logic of their own; every field
 * starts null except ready, which starts false.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.base.presenter.ImmersiveAdPresenter
import com.bytedance.ies.bullet.secure.SccConfig
import com.bytedance.ies.bullet.service.base.web.IWebViewDelegate
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel

class WebSessionState {
    var kitContext: ImmersiveAdPresenter? = null
    var ready = false
    var sccConfig: SccConfig? = null
    var webViewDelegate: IWebViewDelegate? = null
    var webKitModel: BDXWebKitModel? = null
    var pageModel: BDXPageModel? = null
    var settings: cellCounts? = null
}
