/*
 * Contract for any source that produces a new Fragment on request.
 */
package com.bytedance.awemeopen.apps.framework.base.factory

import androidx.fragment.app.Fragment

interface FragmentFactory {

    fun create(): Fragment
}
