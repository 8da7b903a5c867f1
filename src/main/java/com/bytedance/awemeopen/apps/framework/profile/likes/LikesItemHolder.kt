/*
 * Bundles one liked-item row's view, its parent, a lifecycle owner, the likes view model and an
 * activity that may be null, with no behavior of its own.
 */
package com.bytedance.awemeopen.apps.framework.profile.likes

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

open class LikesItemHolder(
    val itemView: View,
    private val parent: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    val vm: UserProfileLikesFragmentViewModel,
    val activity: FragmentActivity?
) {

}
