/*
 * Forwards ecom checks and page openings to the AoEcomService that is looked up once from
 * BdpManager at construction. When no service is registered, isEnabled returns false,
 * getEcomSchema returns an empty string, and the open methods do nothing.
 */
package com.bytedance.awemeopen.domain.ecom

import android.app.Activity
import com.bytedance.awemeopen.ecom.serviceapi.AoEcomService
import com.bytedance.bdp.bdpbase.manager.BdpManager

class EcomDomain {
    private val ecomService: AoEcomService? = BdpManager.getInst().getService(AoEcomService::class.java)

    fun isEnabled(): Boolean {
        return ecomService?.isEcomEnabled ?: false
    }

    fun getEcomSchema(): String {
        return ecomService?.ecomTag ?: ""
    }

    fun openEcomPage(
        activity: Activity,
        schema: String,
        onEcomClose: () -> Unit,
        onShowHeightChange: (Float, Float) -> Unit
    ) {
        ecomService?.openProductWithCallbacks(activity, schema, onEcomClose, onShowHeightChange)
    }

    fun openEcomPanel(
        activity: Activity,
        schema: String,
        onEcomClose: () -> Unit,
        onShowHeightChange: (Float, Float) -> Unit
    ) {
        // Takes the same arguments as openEcomPage but calls the service's dialog entry point.
        ecomService?.openEcomDialog(activity, schema, onEcomClose, onShowHeightChange)
    }

    fun openEcom(activity: Activity, schema: String) {
        ecomService?.openProduct(activity, schema)
    }
}
