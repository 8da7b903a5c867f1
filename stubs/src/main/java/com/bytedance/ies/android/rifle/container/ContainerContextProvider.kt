// Stand-in for the Rifle hybrid-container SDK (container.ContainerContextProvider): a page's root container, told of each load step.
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.bytedance.ies.bullet.core.container.IBulletActivityDelegate
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.lynx.ILynxClientDelegate
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion

interface ContainerContextProvider {
    var lynxClient: ILynxClientDelegate?

    val activityDelegate: IBulletActivityDelegate

    fun getContainerView(): ViewGroup

    fun createContextProviderFactory(context: Context): ContextProviderFactory

    fun createView(context: Context): ViewGroup

    fun onLoadStart(uri: Uri, container: IBulletContainer?)

    fun onFallback(uri: Uri, e: Throwable)

    fun onBulletViewCreate()

    fun onBulletViewRelease()

    fun onLoadModelSuccess(uri: Uri, kitView: IKitViewService?, schemaModelUnion: SchemaModelUnion)

    fun onKitViewCreate(uri: Uri, kitView: IKitViewService?)

    fun onRuntimeReady(uri: Uri, kitView: IKitViewService?)

    fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?)

    fun onLoadFail(uri: Uri, e: Throwable)

    fun onKitViewDestroy(uri: Uri, kitView: IKitViewService?, throwable: Throwable?)

    fun onOpen()

    fun onClose()
}
