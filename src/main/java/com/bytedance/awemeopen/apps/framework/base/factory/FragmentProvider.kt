/*
 * Builds a fragment in two steps on every create call: typeBuilder picks the class, then creator
 * instantiates it.
 */
package com.bytedance.awemeopen.apps.framework.base.factory

import androidx.fragment.app.Fragment

class FragmentProvider<T: Fragment>(
    private val typeBuilder: () -> Class<out T>,
    private val creator: (Class<out T>) -> T
) : FragmentFactory {

    override fun create(): Fragment {
        val type = typeBuilder()
        return creator(type)
    }
}
