package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment

/**
 * Action that ignores the fragment it is given. Use it where a (AosBaseFragment<*>) -> Unit is
 * required but no work is needed.
 */
object NoOpFragmentAction1 : (AosBaseFragment<*>) -> Unit {
    override fun invoke(it: AosBaseFragment<*>) {}
}
