/*
 * Implements GestureController by forwarding every member to one lazily created EcomDomain. The
 * enabled check and the name come from the domain, and the two attach overloads and rebind each
 * call a different open method: page, plain open or panel.
 */
package com.bytedance.awemeopen.appserviceimpl.ecom

import android.app.Activity
import com.bytedance.awemeopen.common.core.gesture.GestureController
import com.bytedance.awemeopen.domain.ecom.EcomDomain

class EcomServiceImpl : GestureController{
    /**
     * Created on first use, so no EcomDomain exists until one of the members is called.
     */
    private val domain by lazy { EcomDomain() }
    
    override fun isEnabled(): Boolean {
        return domain.isEnabled()
    }
    
    override val name: String
        get() = domain.getEcomSchema()
    
    override fun attach(
        activity: Activity, schema: String, onEcomClose: () -> Unit,
        onShowHeightChange: (progress: Float, value: Float) -> Unit
    ) {
        domain.openEcomPage(activity, schema, onEcomClose, onShowHeightChange)
    }
    
    override fun rebind(
        activity: Activity, schema: String,
        onEcomClose: (() -> Unit)?, onShowHeightChange: ((progress: Float, value: Float) -> Unit)?
    ) {
        // Null callbacks become no-op lambdas, so the domain always receives callable functions.
        domain.openEcomPanel(activity,schema,onEcomClose ?: {},onShowHeightChange ?: { _, _ -> })
    }
    
    override fun attach(activity: Activity, schema: String) {
        domain.openEcom(activity = activity, schema = schema)
    }
    
}
