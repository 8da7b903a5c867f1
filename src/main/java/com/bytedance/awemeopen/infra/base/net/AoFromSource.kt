/*
 * Names the scene a network request comes from, each constant carrying a string. from() matches
 * that string ignoring case, so "UNKNOWN" gives default and an unmatched name gives null.
 */
package com.bytedance.awemeopen.infra.base.net

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

/**
 * Description: 网络请求的场景
 */
@Keep
enum class AoFromSource(val from: String) {
    default("unknown"),
    upload("upload"),
    download("download"),
    settings("settings"),
    event("event"),
    test("test");

    @Keep
    companion object {
        @JvmStatic
        fun from(name: String): AoFromSource? {
            for (d in values()) {
                if (d.from.equals(name, ignoreCase = true)) {
                    return d
                }
            }
            return null
        }
    }
}
