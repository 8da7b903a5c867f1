// Stand-in for the Rifle hybrid-container SDK (container.RootContainerDelegate): a kit's (Lynx or web) extra work on a root container.
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.service.base.IKitViewService

interface RootContainerDelegate {
    fun config(context: Context, rifleLoadBuilder: RifleContainerBuilder, preloaded: Boolean, rootView: ViewGroup?)

    fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?)
}
