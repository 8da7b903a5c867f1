/*
 * Bundles the collect fragment, its root view, view model, lifecycle owner and optional activity
 * into one value, which is handed to each presenter's constructor.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

data class CollectParameters(
    val fragmentView: View,
    val viewModel: UserCollectViewModel,
    val lifecycleOwner: LifecycleOwner,
    val activity: FragmentActivity?,
    val collectFragment: AosUserCollectFragment
) {
    /**
     * Lists all five fields under the label string shown here.
     */
    override fun toString(): String {
        return "UserCollectPGParameters(fragmentView=$fragmentView, viewModel=$viewModel, lifecycleOwner=$lifecycleOwner, activity=$activity, collectFragment=$collectFragment)"
    }
}
