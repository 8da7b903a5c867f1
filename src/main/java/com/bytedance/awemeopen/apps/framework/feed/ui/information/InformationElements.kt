package com.bytedance.awemeopen.apps.framework.feed.ui.information

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig

/**
 * The order() values are what InformationPanel compares against fifthElement (5) and thirdElement
 * (3) to decide which elements it hides, so renumbering changes that behaviour.
 */
object InformationElements {
    val rootElement = object :ElementConfig{
        override fun children(): Array<ElementConfig> {
            return getAllElements()
        }

        override fun order(): Int {
            return 1
        }

        override fun groupType(): Int {
            return 1
        }
    }
    val secondElement = object :ElementConfig{
        override fun order(): Int {
            return 2
        }
    }

    val thirdElement = object :ElementConfig{
        override fun order(): Int {
            return 3
        }
    }

    /**
     * A groupType 3 container holding seven elements. It sits inside rootElement, which also lists
     * those elements directly.
     */
    val groupElement = object :ElementConfig{
        override fun children(): Array<ElementConfig> {
            return arrayOf(secondElement,sixthElement,seventhElement,thirdElement,tenthElement,eighthElement,fifthElement)
        }

        override fun order(): Int {
            return 4
        }

        override fun groupType(): Int {
            return 3
        }
    }
    val fifthElement = object :ElementConfig{
        override fun order(): Int {
            return 5
        }
    }

    val sixthElement = object :ElementConfig{
        override fun order(): Int {
            return 6
        }
    }

    val seventhElement = object :ElementConfig{
        override fun order(): Int {
            return 7
        }
    }

    val eighthElement = object :ElementConfig{
        override fun order(): Int {
            return 8
        }
    }

    /**
     * eighthElement is a child here and also a child of groupElement.
     */
    val ninthElement = object :ElementConfig{
        override fun children(): Array<ElementConfig> {
            return arrayOf(eighthElement)
        }
        override fun order(): Int {
            return 9
        }

        override fun groupType(): Int {
            return 9
        }

    }

    val tenthElement = object :ElementConfig{
        override fun order(): Int {
            return 10
        }
    }

    /**
     * The array order differs from the order() values.
     */
    fun getAllElements():Array<ElementConfig>{
        return arrayOf(thirdElement,secondElement,sixthElement,seventhElement,eighthElement,tenthElement,groupElement,fifthElement,ninthElement)
    }
    /**
     * Slot of each information-panel element, top to bottom: ad label (0), recommend tag (1), user name
     * (second, 2), description (third, 3), risk warning (fifth, 5), music title (sixth, 6),
     * shopping card (seventh, 7), CPS card (eighth, 8), left component (tenth, 10). User name and
     * description stay at order <= 3, so they stay shown when the description expands.
     */
    val recommendTagElement = object : ElementConfig {
        override fun order(): Int {
            return 1
        }
    }

    /**
     * The ad label's own slot (0), above the recommend tag. The group lets two elements share a
     * slot only when each sets a distinct priorityInPosition, and both can show on an ad item.
     */
    val adInformationElement = object : ElementConfig {
        override fun order(): Int {
            return 0
        }
    }

    val shoppingCardConfig: ElementConfig
        get() = seventhElement

    fun recommendTagConfig(): ElementConfig = recommendTagElement

    fun musicTitleConfig(): ElementConfig = sixthElement

    fun cpsShoppingCardConfig(): ElementConfig = eighthElement

    fun leftComponentHolder(): ElementConfig = tenthElement

    object CardStyleFactory {
        fun createUserNameConfig(): ElementConfig = secondElement

        fun createStyleConfig(): ElementConfig = thirdElement

        fun createConfig(): ElementConfig = fifthElement
    }
}
