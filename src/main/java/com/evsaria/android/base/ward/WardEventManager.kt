package com.evsaria.android.base.ward

import androidx.lifecycle.MutableLiveData

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.i_message.IMessageService
import com.evsaria.android.i_message.MessageFilter
import com.evsaria.android.manager.ObservableSwitch
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.CancelableTaskManager

/**
 * Tracks a ward on/off switch as LiveData and posts a clear request to the server when the switch
 * is turned off. Creating the object registers it with the message service as a ward listener and
 * with the user center for changes to the current user, whose id it keeps. A change to a different
 * user posts the switch off, calls the clear hook and stores the new id.
 */
object WardEventManager : MessageFilter, ObservableSwitch, IUserDataChangedListener {

    private val checkEventUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/ward/check_event/"
    private val clearEventUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/ward/clear_event/"

    private val switchLiveData = MutableLiveData<Boolean>()
    override fun getSwitchLiveData() = switchLiveData

    private val messageService = ServiceManager.getService(IMessageService::class.java)
    private val userCenterService = ServiceManager.getService(IUserCenterService::class.java)

    private var myUserId: Long? = null

    init {
        messageService?.addWardListener(this)
        userCenterService?.let {
            myUserId = it.getMyUserId()
            it.registerMyselfChangedListener(this)
        }
    }

    override fun setSwitch(switchStatus: Boolean) {
        // Uses setValue, so callers must be on the main thread; onChanged uses postValue instead.
        switchLiveData.value = switchStatus
        if (!switchStatus) {
            // Only turning the switch off queues the clear request, always through the same task
            // instance.
            CancelableTaskManager.inst().commit(ClearEventTask)
        }
    }

    /**
     * 通知服务端清除事件标记
     */
    private object ClearEventTask : Runnable {
        override fun run() {
            postClearEvent()
        }
    }

    /**
     * 切换用户时调用，默认空实现
     */
    fun onClearEvent() {

    }

    private fun postClearEvent() {
        HttpService.with(clearEventUrl).doPost()
    }

    // 切换用户 清除事件处理
    override fun onChanged(userInfo: UserInfo) {
        // If no user center was available the stored id stays null, so the first change always
        // switches off; a repeat of the same id does nothing.
        if (myUserId == null || myUserId != userInfo.id) {
            switchLiveData.postValue(false)
            onClearEvent()
            myUserId = userInfo.id
        }
    }
}
