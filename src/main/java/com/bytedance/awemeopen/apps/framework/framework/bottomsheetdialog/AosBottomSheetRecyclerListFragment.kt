/*
 * Marks a recycler list fragment as bottom-sheet content but adds no behavior of its own. Its
 * onCreateView returns exactly the view that AosRecyclerListFragment builds, so any sheet wiring
 * lives in that base or in subclasses.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListViewModel

abstract class AosBottomSheetRecyclerListFragment<Model, VM : AosRecyclerListViewModel<Model>> : AosRecyclerListFragment<Model, VM>() {
    private val tag3: String = "AosBottomSheetRecyclerListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
