// Stand-in for the hybrid monitor SDK's blank-region grid (BlankRegionChecker, in
// com.bytedance.android.monitorV2.lynx.impl.blank): the view's area as a coarse grid of cells that the
// scan marks where content is drawn.
package com.bytedance.android.monitorV2.lynx.impl.blank

import java.util.ArrayDeque
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class BlankRegionChecker(private val width: Int, private val height: Int) {
    class Result(
        val effectiveAreaRatio: Float,
        val maxBlankAreaRatio: Float,
        val bitmap: String,
        val bitmapWidth: Int,
        val bitmapHeight: Int,
    )

    private val cell = max(1, ceil(max(width, height) / GRID.toDouble()).toInt())
    private val cols = max(1, ceil(width / cell.toDouble()).toInt())
    private val rows = max(1, ceil(height / cell.toDouble()).toInt())
    private val filled = BooleanArray(cols * rows)

    /** Marks the cells that the rectangle (view pixels) covers as showing content. */
    @Synchronized
    fun mark(left: Int, top: Int, right: Int, bottom: Int) {
        val l = max(0, left) / cell
        val t = max(0, top) / cell
        val r = min(width, right)
        val b = min(height, bottom)
        if (r <= 0 || b <= 0 || r <= left || b <= top) return
        val rc = min(cols - 1, (r - 1) / cell)
        val bc = min(rows - 1, (b - 1) / cell)
        for (y in t..bc) for (x in l..rc) filled[y * cols + x] = true
    }

    /** The share of cells with content, the largest connected blank region's share, and the grid ('1' content, '0' blank). */
    @Synchronized
    fun check(): Result {
        val total = filled.size
        val content = filled.count { it }
        var maxBlank = 0
        val seen = BooleanArray(total)
        val queue = ArrayDeque<Int>()
        for (start in 0 until total) {
            if (filled[start] || seen[start]) continue
            var size = 0
            seen[start] = true
            queue.add(start)
            while (queue.isNotEmpty()) {
                val i = queue.poll()
                size++
                val x = i % cols
                val y = i / cols
                for ((nx, ny) in arrayOf(x - 1 to y, x + 1 to y, x to y - 1, x to y + 1)) {
                    if (nx < 0 || ny < 0 || nx >= cols || ny >= rows) continue
                    val n = ny * cols + nx
                    if (!filled[n] && !seen[n]) {
                        seen[n] = true
                        queue.add(n)
                    }
                }
            }
            maxBlank = max(maxBlank, size)
        }
        val bitmap = String(CharArray(total) { if (filled[it]) '1' else '0' })
        return Result(content / total.toFloat(), maxBlank / total.toFloat(), bitmap, cols, rows)
    }

    private companion object {
        /** Cells along the longer side. */
        const val GRID = 64
    }
}
