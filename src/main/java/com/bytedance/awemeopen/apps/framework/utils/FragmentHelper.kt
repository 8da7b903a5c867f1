/*
 * Fragment helpers: one replaces the fragment in a container, and the other walks an activity's
 * fragment tree looking for an AosBaseFragment whose isLazyLoad() returns true.
 */
package com.bytedance.awemeopen.apps.framework.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment

class FragmentHelper {
    companion object FragmentTransactionHelperCompanion {
        fun replaceFragment(
            fragmentManager: FragmentManager,
            @IdRes containerViewId: Int,
            fragment: Fragment,
            tag: String,
        ) {
            val fragmentTransaction: FragmentTransaction =
                fragmentManager.beginTransaction()
            fragmentTransaction.replace(containerViewId, fragment, tag)
            // Commits even after the host's state has been saved, accepting that the change can be
            // lost on restore; the commit runs asynchronously.
            fragmentTransaction.commitAllowingStateLoss()
        }

        fun hasActiveAosFragment(fragmentActivity: FragmentActivity): Boolean {
            val fragmentManager = fragmentActivity.supportFragmentManager
            val fragments = fragmentManager.fragments
            // A top-level fragment counts if its subtree does, or if it is itself an
            // AosBaseFragment with isLazyLoad() true.
            for (fragment in fragments) {
                if (fragment != null) {
                    if (hasActiveChildFragment(fragment)) {
                        return true;
                    }

                    if ((fragment as? AosBaseFragment<*>)?.isLazyLoad() == true) {
                        return true;
                    }
                }
            }
            return false
        }

        private fun hasActiveChildFragment(parentFrag: Fragment): Boolean {
            val fragmentManager = parentFrag.childFragmentManager
            val fragments = fragmentManager.fragments

            val fragsSize = fragments.size
            // With children, the parent's own isLazyLoad() is checked only after a non-null
            // child's subtree has been searched; if every entry is null, it is never checked.
            if (fragsSize > 0) {
                for (fragment in fragments) {
                    if (fragment != null) {
                        if (hasActiveChildFragment(fragment)) {
                            return true;
                        }

                        if ((parentFrag as? AosBaseFragment<*>)?.isLazyLoad() == true) {
                            return true;
                        }
                    }
                }
            } else {
                // A fragment without children counts only by its own isLazyLoad().
                if ((parentFrag as? AosBaseFragment<*>)?.isLazyLoad() == true) {
                    return true;
                }
            }
            return false
        }
    }
}
