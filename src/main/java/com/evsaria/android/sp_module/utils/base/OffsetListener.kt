/*
 * Callback interface that hands an implementer a pair of integer X and Y offsets.
 */
package com.evsaria.android.sp_module.utils.base

interface OffsetListener {
    fun onOffsetChanged(offsetX: Int, offsetY: Int)
}
