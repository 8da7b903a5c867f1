/*
 * Hands out integer view types from 100000 upward, reusing returned types first in the order they
 * were recycled. Every issued value therefore stays in 100000..110000, the range isValid accepts.
 */
package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter

import java.util.LinkedList

internal class ViewTypePool {
    companion object {

    }

    private var nextViewType = 100000
    private val recycledTypes = LinkedList<Int>()

    fun obtain(): Int {
        return if (recycledTypes.size > 0) {
            recycledTypes.removeFirst()
        } else {
            nextViewType.also {
                // The check runs before the increment, so 110000 itself is issued and the next
                // fresh request throws, allowing 10001 fresh types.
                if (it > 110000) {
                    throw IllegalStateException("Your viewType is too much,it's impossible in common")
                }
                nextViewType++
            }
        }
    }

    /**
     * Neither duplicates nor the range are checked, so a type recycled twice can be handed out
     * twice.
     */
    fun recycle(viewType: Int) {
        recycledTypes.addLast(viewType)
    }

    fun isValid(viewType: Int) = viewType in 100000..110000
}
