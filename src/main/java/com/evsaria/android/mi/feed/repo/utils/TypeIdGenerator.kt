/*
 * Generates Int ids from atomic counters and can record a readable name for each, for lookup in
 * both directions. generateId steps one counter up from 1 or down from Int.MAX_VALUE, while
 * generateUniqueId keeps its own counter. findId and getNameById read the maps that generateId
 * fills, and each method returns the PatchProxy result instead when it is supported.
 */
package com.evsaria.android.mi.feed.repo.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class TypeIdGenerator @JvmOverloads constructor(generatorName: String? = null, orderDesc: Boolean = false){
    private val descending = orderDesc
    private val nextId = AtomicInteger(if (descending) Int.MAX_VALUE else 1)
    private val uniqueCounter = AtomicInteger(Int.MIN_VALUE)
    /**
     * A null or empty name becomes IntId, which prefixes every name built below.
     */
    private val generatorName = if (generatorName.isNullOrEmpty()) "IntId" else generatorName
    /**
     * 生成器的作用，用于调试，或用于逻辑上区分ID
     */
    private val idToName = ConcurrentHashMap<Int, String>()
    private val nameToId = ConcurrentHashMap<String, Int>()
    /**
     * 普通ID生成方式，按顺序递增或递减；传入名称时记录ID与名称的映射
     */
    @JvmOverloads
    fun generateId(callerName: String? = null): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(callerName), this, changeQuickRedirect, false, 19091)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
        val id = if(descending) nextId.getAndDecrement() else nextId.getAndIncrement()
        if(!callerName.isNullOrEmpty()){
            // With generator ViewType, id 7 and caller card, the stored name is ViewType[7][card].
            // Reusing a caller name points nameToId at the newest id, while idToName keeps the
            // older entry.
            idToName[id] = "$generatorName[$id][$callerName]"
            nameToId[callerName] = id
        }
        id
        }

    }

    /**
     * 独立计数器生成的ID，从Int.MIN_VALUE开始递增
     */
    fun generateUniqueId(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19090)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            uniqueCounter.getAndAdd(1)
        }
    }

    fun findId(callerName: String?): Int? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(callerName), this, changeQuickRedirect, false, 19089)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int?
        } else {
            if(callerName.isNullOrEmpty()){
                null
            } else {
                nameToId[callerName]
            }
        }

    }

    fun getNameById(id: Int): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 19088)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else {
            // Ids with no recorded name still get a label, such as ViewType[5][--].
            idToName[id] ?: "$generatorName[$id][--]"
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
