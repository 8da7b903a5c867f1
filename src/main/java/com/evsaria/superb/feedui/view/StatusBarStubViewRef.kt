/*
 * Exposes FeedListFragment.statusBarStubView through a zero-argument property reference bound to
 * one fragment instance, so each get fetches the view from that fragment. A PatchProxy redirect
 * may answer get and getOwner. Otherwise the owner is the fragment's Kotlin class, and the fixed
 * signature string names a no-argument getter that returns a View.
 */
package com.evsaria.superb.feedui.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class StatusBarStubViewRef(fragment: FeedListFragment) : PropertyReference0(fragment) {


    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34125)
        return if (result.isSupported) {
            result.result
        } else {
            (receiver as FeedListFragment).statusBarStubView
        }
    }

    override val name: String
        get() = "statusBarStubView"

    override fun getOwner(): KDeclarationContainer {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34126)
        return if (result.isSupported) {
            result.result as KDeclarationContainer
        } else {
            Reflection.getOrCreateKotlinClass(FeedListFragment::class.java)
        }
    }

    override fun getSignature(): String {
        return "getStatusBarStubView()Landroid/view/View;"
    }


    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
