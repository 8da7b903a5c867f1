/*
 * Binds one FeedListFragment as the receiver of a zero-argument property reference to its
 * categoryStubView, so code that expects a Kotlin property reference can read the view from that
 * fragment on demand. A PatchProxy redirect gets the first chance to answer both get and getOwner.
 * The name and signature strings are fixed and must match the fragment's getter, whose JVM
 * descriptor takes no arguments and returns a View.
 */
package com.evsaria.superb.feedui.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CategoryStubViewRef(fragment: FeedListFragment) : PropertyReference0(fragment) {


    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34127)
        return if (result.isSupported) {
            result.result
        } else {
            (receiver as FeedListFragment).categoryStubView
        }
    }

    override val name: String
        get() = "categoryStubView"

    override fun getOwner(): KDeclarationContainer {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34128)
        return if (result.isSupported) {
            result.result as KDeclarationContainer
        } else {
            Reflection.getOrCreateKotlinClass(FeedListFragment::class.java)
        }
    }

    override fun getSignature(): String {
        return "getCategoryStubView()Landroid/view/View;"
    }


    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
