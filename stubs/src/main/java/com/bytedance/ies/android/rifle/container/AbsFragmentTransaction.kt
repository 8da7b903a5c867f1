// Stand-in for the Rifle hybrid-container SDK (container.AbsFragmentTransaction): the animations and back-stack choice of a fragment container.
package com.bytedance.ies.android.rifle.container

abstract class AbsFragmentTransaction {
    open fun enterAnim(): Int = 0

    open fun exitAnim(): Int = 0

    open fun addToBackStack(): Boolean = false
}
