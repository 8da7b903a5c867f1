/*
 * Dependency that receives a request to show or hide the tab.
 */
package com.evsaria.superb.feedui.dependency

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface TabVisibilityListener : IDockerDependency {
    fun setTabVisible(isVisible: Boolean)
}
