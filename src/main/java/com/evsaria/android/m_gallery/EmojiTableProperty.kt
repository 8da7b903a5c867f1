/*
 * Bound mutable property reference to the emojiTable of one ContentBindingState receiver. get and
 * set forward to that class's static getEmojiTable and setEmojiTable accessors, while name,
 * signature and owner describe the property for Kotlin reflection. Each accessor first asks
 * PatchProxy and, when the proxy reports isSupported, returns its result or skips the body.
 */
package com.evsaria.android.m_gallery

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class EmojiTableProperty(receiver: CellDataHelper.ContentBindingState) : MutablePropertyReference0(receiver) {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14309)
        if (proxyResult.isSupported) {
            return proxyResult.result
        }
        return CellDataHelper.ContentBindingState.getEmojiTable(receiver as CellDataHelper.ContentBindingState)
    }

    override val name: String get() = "emojiTable"

    /**
     * JVM descriptor of the getter: it takes no arguments and returns java.util.List.
     */
    override fun getSignature() = "getEmojiTable()Ljava/util/List;"

    override fun getOwner(): KDeclarationContainer {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14310)
        if (proxyResult.isSupported) {
            return proxyResult.result as KDeclarationContainer
        }
        return Reflection.getOrCreateKotlinClass(CellDataHelper.ContentBindingState::class.java)
    }

    /**
     * A value that is not a List throws ClassCastException at the cast below, and the element type
     * is not checked there.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 14308).isSupported) {
            return
        }
        CellDataHelper.ContentBindingState.setEmojiTable(receiver as CellDataHelper.ContentBindingState,
                value as List<Long>)
    }

}
