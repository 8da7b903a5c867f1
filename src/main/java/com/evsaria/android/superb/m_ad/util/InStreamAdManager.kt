package com.evsaria.android.superb.m_ad.util

import android.view.ViewGroup
import com.evsaria.android.superb.i_ad.interfaces.AdLayoutController
import com.evsaria.android.utils.DependencyContainer

/**
 * The in-stream ad slot of one video: attached to at most one container at a time; its
 * dependencies (the ad layer's helpers) live in its own DependencyContainer until release.
 */
class InStreamAdManager : AdLayoutController {

    private val layoutHelper = DependencyContainer()
    private var parent: ViewGroup? = null

    override fun getLayoutHelper(): DependencyContainer = layoutHelper

    /** Only a container that is not already holding this slot may take it. */
    override fun canAttach(container: ViewGroup): Boolean = parent !== container

    override fun detach() {
        parent = null
    }

    override fun attach(parent: ViewGroup) {
        this.parent = parent
    }

    override fun release() {
        detach()
    }
}
