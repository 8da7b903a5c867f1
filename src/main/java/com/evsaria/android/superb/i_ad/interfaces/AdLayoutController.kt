/*
 * Gives out a layout DependencyContainer. It offers canAttach to test a container, attach and
 * detach for a parent ViewGroup, and release.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.view.ViewGroup
import com.evsaria.android.utils.DependencyContainer

interface AdLayoutController {
    fun getLayoutHelper(): DependencyContainer

    fun canAttach(container: ViewGroup): Boolean

    fun detach()

    fun attach(parent: ViewGroup)

    fun release()
}
