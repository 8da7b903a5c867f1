/*
 * A predicate that tells whether a docker data item equals the one cell fixed at construction, for
 * use where a Function1 is expected; a PatchProxy redirect may supply the Boolean instead.
 */
package com.evsaria.superb.feedui.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import kotlin.jvm.functions.Function1

internal class CellEqualityPredicate(private val cell: IDockerData<*>) : Function1<IDockerData<*>, Boolean> {

    override fun invoke(item: IDockerData<*>): Boolean {
        val result = PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 34129)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            // Compares using the incoming item's equals.
            item == cell
        }
    }


    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
