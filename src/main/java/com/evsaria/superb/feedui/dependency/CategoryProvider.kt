/*
 * Dependency that reports the currently selected and default category items, either of which may
 * be null.
 */
package com.evsaria.superb.feedui.dependency

import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.feedui.bean.CategoryItem

interface CategoryProvider : IDockerDependency {
    fun getSelectedCategory(): CategoryItem?
    fun getDefaultCategory(): CategoryItem?
}
