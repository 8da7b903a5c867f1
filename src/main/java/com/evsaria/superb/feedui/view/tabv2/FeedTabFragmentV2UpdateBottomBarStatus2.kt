/*
 * A bound mutable property reference to a FeedTabFragmentV2's categoryDataList. Get and set cast
 * the bound receiver and go straight to the property, while name, owner and signature describe it
 * through its JVM getter for reflection.
 */
package com.evsaria.superb.feedui.view.tabv2

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class FeedTabFragmentV2UpdateBottomBarStatus2(v: FeedTabFragmentV2) :
    MutablePropertyReference0(v) {
    override fun get(): Any? {
        return (receiver as FeedTabFragmentV2).categoryDataList
    }

    /**
     * At runtime only the List type is checked; element types are not.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as FeedTabFragmentV2).categoryDataList = value as List<com.evsaria.superb.feedui.bean.CategoryItem>
    }

    override val name: String
        get() = "categoryDataList"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(FeedTabFragmentV2::class.java)
    }

    override fun getSignature(): String {
        return "getCategoryDataList()Ljava/util/List;"
    }
}
