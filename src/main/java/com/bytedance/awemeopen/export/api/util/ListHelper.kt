/*
 * Null-to-empty defaults for lists and strings, exposed to Java as ListHelper.
 */
@file:JvmName("ListHelper")

package com.bytedance.awemeopen.export.api.util

fun <T> orEmptyList(list: List<T>?): List<T> {
    return list ?: ArrayList()
}

fun orEmptyString(string: String?): String {
    return string ?: ""
}
