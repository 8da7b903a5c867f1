/*
 * Inflates tab layouts through a pluggable factory. The companion's inflate uses customFactory
 * when it is set and otherwise an instance that calls LayoutInflater directly.
 */
package com.bytedance.awemeopen.apps.framework.base.view.tablayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class DefaultTabViewFactory : TabViewFactory {
    override fun createView(
        context: Context,
        resource: Int,
        root: ViewGroup?,
        attachToRoot: Boolean
    ): View {
        return LayoutInflater.from(context).inflate(resource, root, attachToRoot)
    }

    companion object {

        private var customFactory: TabViewFactory? = null
        private var defaultFactory: TabViewFactory = DefaultTabViewFactory()

        fun inflate(context: Context, resource: Int, root: ViewGroup, attachToRoot: Boolean): View {
            // Copied to a local so the null check smart-casts.
            val factory = customFactory
            return if (factory != null) {
                factory.createView(context, resource, root, attachToRoot)
            } else {
                defaultFactory.createView(context, resource, root, attachToRoot)
            }
        }
    }
}
