/*
 * Holds the views, lifecycle owner, collection view model, optional activity and optional
 * enter-method supplier that a collected-works item needs.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

open class CollectWorksHolder(
    val itemView: View,
    val parent: ViewGroup,
    val lifecycleOwner: LifecycleOwner,
    val vm: UserCollectWorksFragmentViewModel,
    val activity: FragmentActivity?,
    val enterMethod: (() -> String)?
)
