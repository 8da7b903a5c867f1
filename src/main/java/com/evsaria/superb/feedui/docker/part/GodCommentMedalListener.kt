package com.evsaria.superb.feedui.docker.part

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.widget.MedalEntranceView

/** A god comment's author medal: its showing is handed to the user center's medal callback ("feed"). */
class GodCommentMedalListener(private val userInfo: UserInfo?) : MedalEntranceView.OnMedalStateListener {
    override fun onMedalStateChanged(isShow: Boolean) {
        if (!isShow) return
        ServiceManager.getService(IUserCenterService::class.java)?.getUCDepend()?.shareCallback
                ?.onMedalShownWithInfo("feed", userInfo?.medalInfo?.medal)
    }
}
