/*
 * Caches author UserInfo objects by user id through weak references, switched on and off by
 * setEnabled. While disabled, stores are dropped and getAuthor returns null; while enabled,
 * storing an id whose cached author is still alive hands both objects to AuthorInfoCopier instead
 * of replacing the entry at once. Every method first offers its call to PatchProxy and returns
 * early, or returns the proxy's result, when that call is supported.
 */
package com.evsaria.android.module.usercenter.api2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.module.usercenter.userinfo.AuthorInfoCopier
import com.evsaria.android.utils.log.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class AuthorCacheImpl : AuthorCache {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private var enabled = false
    private val tag: String = AuthorCacheImpl::class.java.simpleName
    /**
     * Weak values let cached authors be collected; no key is ever removed, so a cleared reference
     * stays until the same id is stored again.
     */
    private val cache = ConcurrentHashMap<Long, WeakReference<UserInfo>>()

    override fun setEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(if (enabled) 1.toByte() else 0.toByte()), this,
                patchRedirect, false, 19734).isSupported
        ) return
        Logger.d(tag, "author缓存开关是否打开：$enabled")
        this.enabled = enabled
    }

    override fun cacheAuthor(author: UserInfo) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(author), this,
                patchRedirect, false, 19733).isSupported
        ) return
        if (!enabled) return
        storeAuthor(author)
    }

    override fun storeAuthor(author: UserInfo) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(author), this,
                patchRedirect, false, 19735).isSupported
        ) return
        if (!enabled) return
        val userId = author.id
        val cachedRef = cache[userId]
        if (null != cachedRef) {
            val cachedAuthor = cachedRef.get()
            if (null != cachedAuthor) {
                val result = AuthorInfoCopier.instance.copyAuthorInfo(
                    author,
                    cachedAuthor
                )
                // Example: id 7 holds a live A, then B arrives; copyAuthorInfo(B, A) returning
                // true keeps A cached, false replaces it with B.
                if (!result) {
                    cache[userId] = WeakReference(author)
                }
                return
            }
        }
        cache[userId] = WeakReference(author)
    }

    override fun getAuthor(userId: Long): UserInfo? {
        val redirect = PatchProxy.proxy(
            arrayOf<Any>(userId), this,
            patchRedirect, false, 19736
        )
        if (redirect.isSupported) {
            return redirect.result as UserInfo?
        }
        if (!enabled) return null
        val cachedRef = cache[userId]
        // Null when the id is absent or its author was already collected.
        return cachedRef?.get()
    }
}
