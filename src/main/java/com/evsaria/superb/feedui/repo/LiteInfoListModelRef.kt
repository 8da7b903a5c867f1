package com.evsaria.superb.feedui.repo

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to categoryListModel on FeedCategoryRepo. Name and signature describe
 * that property.
 */
class LiteInfoListModelRef(`object`: FeedCategoryRepo) :
    MutablePropertyReference0(`object`) {

    override fun get(): Any? {
        return (receiver as FeedCategoryRepo).categoryListModel
    }

    /**
     * A value that is not a CategoryListModel, null included, throws (the property is lateinit).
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
