/*
 * Supplies a single Int cell type; the empty companion lets extension members be declared on
 * CellTypeProvider.Companion.
 */
package com.evsaria.android.i_comment.callback

interface CellTypeProvider {
    companion object

    fun getCellType(): Int
}
