// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.IRouterAbilityProvider): a container that can
// be found and closed by the router: its bid, container id, schema, Gecko channel and bundle, and its tag.
package com.bytedance.ies.bullet.service.base

import android.net.Uri

interface IRouterAbilityProvider {
    fun getBid(): String

    fun getContainerId(): String

    fun getSchema(): Uri

    fun getChannel(): String

    fun getBundle(): String?

    /** The container's debug tag; none unless the container names one. */
    fun getBulletTag(): String? = null

    fun close()
}
