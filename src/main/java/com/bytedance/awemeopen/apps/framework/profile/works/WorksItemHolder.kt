/*
 * Base holder for one works item: it stores the item view, its parent, a lifecycle owner, the view
 * model, an optional activity and an optional lambda that supplies the enter method, and
 * subclasses cannot read the parent and lifecycle owner because they are private.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

open class WorksItemHolder(
    val itemView: View,
    private val parent: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    val viewModel: UserProfileWorksFragmentViewModel,
    val activity: FragmentActivity?,
    val enterMethod: (() -> String)?
)
