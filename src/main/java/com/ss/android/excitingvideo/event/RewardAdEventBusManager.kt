/*
 * Relays between a pluggable IRewardAdEventBusDepend and one IRewardAdEventHandler: register and
 * unregister go to the bus, and each received event goes to the current handler. Setting a new
 * value replaces the old one, and a call does nothing while its target is null.
 */
package com.ss.android.excitingvideo.event

import com.ss.android.excitingvideo.IRewardAdEventBusDepend

object RewardAdEventBusManager {


    interface IRewardAdEventHandler {
        fun handleEvent(event: StatusChangeEvent)
    }


    private var mRewardAdEventBusImpl: IRewardAdEventBusDepend? = null
    private var mEventHandler: IRewardAdEventHandler? = null


    fun setRewardAdEventBusImpl(impl: IRewardAdEventBusDepend?) {
        mRewardAdEventBusImpl = impl
    }

    fun register() {
        mRewardAdEventBusImpl?.register()
    }

    fun unregister() {
        mRewardAdEventBusImpl?.unregister()
    }

    fun setEventHandler(handler: IRewardAdEventHandler) {
        mEventHandler = handler
    }

    fun clearEventHandler() {
        mEventHandler = null
    }

    fun onReceiveEvent(event: StatusChangeEvent) {
        mEventHandler?.handleEvent(event)
    }

}
