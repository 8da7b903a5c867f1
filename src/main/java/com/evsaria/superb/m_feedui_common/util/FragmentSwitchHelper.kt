package com.evsaria.superb.m_feedui_common.util

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.superb.i_feedui.docker.depend.IDetailVisibilityListener

/**
 * Shows detail pages over a feed inside its activity (in a container view), closes them on back,
 * and tells the feed page when a detail page covers it.
 */
class FragmentSwitchHelper {
    /** Tags of the detail fragments this helper added, oldest first. */
    private val detailTags = ArrayList<String>()

    /**
     * Adds the detail page the builder describes to the container. The page comes from the detail
     * module (IDetailService), which this build does not hold: without it nothing is added and the
     * caller falls back to openDetailActivity.
     */
    fun showDetailFragment(activity: FragmentActivity, containerId: Int, builder: DetailSchemaBuilder, extras: Bundle?): Boolean {
        val fragment = createDetailFragment(builder, extras) ?: return false
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved || activity.isFinishing) {
            return false
        }
        val tag = "detail_" + System.nanoTime()
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss()
        detailTags.add(tag)
        return true
    }

    private fun createDetailFragment(builder: DetailSchemaBuilder, extras: Bundle?): Fragment? {
        return null
    }

    /** Opens the detail page as its own screen through the route the builder names, when there is one. */
    fun openDetailActivity(activity: Activity, builder: DetailSchemaBuilder) {
        val route = builder.toBundle().getString(KEY_ROUTE)
        if (route.isNullOrEmpty() || !SmartRouter.canOpen(route)) {
            Log.w(TAG, "no detail page to open")
            return
        }
        SmartRouter.buildRoute(activity, route).withParam(builder.toBundle()).open()
    }

    /** Removes the top detail page; false when none is shown. */
    fun removeDetailFragment(activity: FragmentActivity): Boolean {
        val manager = activity.supportFragmentManager
        while (detailTags.isNotEmpty()) {
            val tag = detailTags.removeAt(detailTags.size - 1)
            val fragment = manager.findFragmentByTag(tag) ?: continue
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            return true
        }
        return false
    }

    /** Back closes the top detail page first; true when it did. */
    fun handleBackPressed(activity: FragmentActivity): Boolean = removeDetailFragment(activity)

    /** Tells the feed page under the detail pages that they covered or uncovered it. */
    fun onDetailVisibilityChanged(activity: FragmentActivity, fragment: Fragment, visible: Boolean, changes: Bundle?) {
        (fragment as? IDetailVisibilityListener)?.onDetailVisibilityChanged(visible, changes)
    }

    companion object {
        private const val TAG = "FragmentSwitchHelper"
        const val KEY_ROUTE = "route"
    }
}
