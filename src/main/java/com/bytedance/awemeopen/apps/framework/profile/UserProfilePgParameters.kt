/*
 * Groups the profile fragment's view, view model, lifecycle owner, optional activity and fragment
 * into one immutable value.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

data class UserProfilePgParameters(
    val fragmentView: View,
    val viewModel: UserProfileViewModel,
    val lifecycleOwner: LifecycleOwner,
    val activity: FragmentActivity?,
    val profileFragment: AosUserProfileFragment,
)
