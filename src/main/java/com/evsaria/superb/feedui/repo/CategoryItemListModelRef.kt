package com.evsaria.superb.feedui.repo

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to categoryListModel on FeedCategoryRepo. get and set read and write
 * it directly.
 */
class CategoryItemListModelRef(`object`: FeedCategoryRepo) :
    MutablePropertyReference0(`object`) {

    override fun get(): Any? {
        return (receiver as FeedCategoryRepo).categoryListModel
    }

    /**
     * Any value other than a CategoryListModel, null included, throws (the property is lateinit).
     */
    override fun set(value: Any?) {
        (receiver as FeedCategoryRepo).categoryListModel = (value as com.evsaria.superb.feedui.bean.CategoryListModel)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(FeedCategoryRepo::class.java)
    }

    override val name: String
        get() = "categoryListModel"

    override fun getSignature(): String {
        return "getCategoryListModel()Lcom/evsaria/superb/feedui/bean/CategoryListModel;"
    }
}
