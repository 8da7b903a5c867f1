package com.bytedance.awemeopen.apps.framework.utils

/** Null-safe emptiness check for collections. */
object CollectionUtils2 {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
