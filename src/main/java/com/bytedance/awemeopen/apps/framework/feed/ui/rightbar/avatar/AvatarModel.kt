/*
 * Holds the avatar element's observable state for a feed item's right bar: follow status, a name
 * list, avatar data and a refresh signal. Each value sits in a private ObservableData that is
 * written through a setter and read through an observe method.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.ring.AvatarData

class AvatarModel : ElementModel() {

    enum class FollowStatus {
        MYSELF, FOLLOWED, UNFOLLOWED, UNSHOWFOLLOW
    }

    private val followStatus = ObservableData<FollowStatus>()

    fun setFollowStatus(status: FollowStatus) {
        followStatus.value = status
    }

    fun observeFollowStatus(observer: Observer<FollowStatus>) {
        followStatus.observe(observer)
    }

    private val names = ObservableData<List<String>>()

    fun setNames(nameList:List<String>?) {
        names.value = nameList
    }

    fun observeNames(observer: Observer<List<String>>) {
        names.observe(observer)
    }

    private val refreshTrigger = ObservableData<Unit>()

    /**
     * The value carries no data; observers react only to it being set.
     */
    fun triggerRefresh(){
        refreshTrigger.value = Unit
    }

    fun observeRefresh(observer: Observer<Unit>){
        refreshTrigger.observe(observer)
    }

    fun getAvatarData(): AvatarData? = avatarDataInner.value

    fun setAvatarData(data: AvatarData) {
        avatarDataInner.value = data
    }

    /**
     * Declared below its accessors, which is fine because those methods only run after
     * construction has initialized every property.
     */
    private val avatarDataInner = ObservableData<AvatarData>()

    fun observeAvatarData(observer: Observer<AvatarData>) {
        avatarDataInner.observe(observer)
    }
}
