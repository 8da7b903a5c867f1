/*
 * A b.a filter whose a returns true for every item, null included.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.core.business.budrama.b
import com.bytedance.sdk.djx.model.j

internal object AcceptAllFilter : b.a {
    override fun a(item: j?): Boolean {
        return true
    }
}
