/*
 * Process-wide singleton with a private constructor, created once under a lock on the first read
 * of instance.
 */
package com.evsaria.superb.feedui.util

import kotlin.LazyThreadSafetyMode

class TagDetailModelHolder private constructor() {
    companion object {
        val instance: TagDetailModelHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TagDetailModelHolder() }
    }
}
