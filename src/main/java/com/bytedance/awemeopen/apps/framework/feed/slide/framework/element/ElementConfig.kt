package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

/**
 * Where an element sits in its group. Configs give their slot as a type, an order or a primary
 * value; the group reads it back as [position], and sorts elements sharing a position by
 * [priorityInPosition]. An element that hides others lists them in [excludeElements].
 */
interface ElementConfig {

    fun getType(): Int = -1

    fun order(): Int = getType()

    fun primaryValue(): Int = order()

    fun secondaryValue(): Int = -1

    fun groupType(): Int = 0

    fun children(): Array<ElementConfig> = emptyArray()

    fun position(): Int = primaryValue()

    fun priorityInPosition(): Int = secondaryValue()

    fun priorityInExclude(): Int = -1

    fun excludeElements(): List<ElementConfig>? = null
}
