package com.evsaria.superb.feedui.repo

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to categoryListModel on one LocalFeedRepo instance. get and set read and write
 * it directly.
 */
class CategoryItemListModelRef(`object`: LocalFeedRepo) :
    MutablePropertyReference0(`object`) {

    override fun get(): Any? {
        return (receiver as LocalFeedRepo).categoryListModel
    }

    /**
     * Any value other than a CategoryListModel or null throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as LocalFeedRepo).categoryListModel = (value as com.evsaria.superb.feedui.bean.CategoryListModel<*>?)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LocalFeedRepo::class.java)
    }

    override fun getName(): String {
        return "categoryListModel"
    }

    override fun getSignature(): String {
        return "getCategoryListModel()Lcom/evsaria/superb/feedui/bean/CategoryListModel;"
    }
}
