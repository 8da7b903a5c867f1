// Stand-in for the Rifle hybrid-container SDK (container.PageModelHandler): lets a host fill the title bar from the page model.
package com.bytedance.ies.android.rifle.container

import android.view.ViewGroup
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel

interface PageModelHandler {
    fun bindTitleBar(titleBar: RifleTitleBar, pageModel: BDXPageModel) {}

    /** True when the host put its own views in the right slot. */
    fun bindRightCustomLayout(layout: ViewGroup, pageModel: BDXPageModel): Boolean = false
}
