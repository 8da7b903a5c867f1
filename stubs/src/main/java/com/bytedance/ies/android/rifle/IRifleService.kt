// Stand-in for the Rifle hybrid-container SDK (IRifleService): what Rifle's implementation offers, found by reflection.
package com.bytedance.ies.android.rifle

import com.bytedance.ies.android.rifle.initializer.RifleBuilder
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeArgs
import com.bytedance.ies.android.rifle.initializer.bridge.EventListener
import com.bytedance.ies.android.rifle.initializer.bridge.EventType
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.OnUpdateListener
import com.bytedance.ies.android.rifle.loader.IRifleContainerHandler
import com.bytedance.ies.android.rifle.loader.IRiflePreRenderHandler
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.loader.RifleLoadCallback
import com.bytedance.ies.bullet.service.base.IPreRenderCallback

interface IRifleService {
    fun init(rifleBuilder: RifleBuilder)

    fun initAsync()

    fun load(rifleLoaderBuilder: RifleContainerBuilder): IRifleContainerHandler?

    fun preRender(rifleLoaderBuilder: RifleContainerBuilder, callback: IPreRenderCallback?, loadCallback: RifleLoadCallback?): IRiflePreRenderHandler

    fun preload(channels: List<String>, resourceLoadDepend: IResourceLoadDepend, listener: OnUpdateListener?)

    fun registerBridgeEventObserver(eventType: EventType, eventCallback: EventListener<BridgeArgs>)

    fun unRegisterBridgeEventObserver(eventType: EventType, eventCallback: EventListener<BridgeArgs>)

    fun dispatchEvent(eventType: EventType, eventMsg: BridgeArgs)
}
