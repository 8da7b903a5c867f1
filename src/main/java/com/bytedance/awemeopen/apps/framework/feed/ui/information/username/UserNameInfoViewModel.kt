/*
 * Keeps a UserNameInfo value and a warning-visibility flag in ObservableData fields. Each field is
 * written through its setter and read by registering an Observer, so a view can react when a new
 * value is set.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class UserNameInfoViewModel : ElementModel() {
  private val hintVisible = ObservableData<Boolean>()
  private val warningVisible = ObservableData<Boolean>()
  private val userNameInfo = ObservableData<UserNameInfo>()

  fun setUserNameInfo(userNameInfo: UserNameInfo) {
    this.userNameInfo.value = userNameInfo
  }

  fun observeUserNameInfo(observer: Observer<UserNameInfo>) {
    this.userNameInfo.observe(observer)
  }

  fun setWarningVisible(visible: Boolean) {
    this.warningVisible.value = visible
  }

  fun observeWarningVisible(observer: Observer<Boolean>) {
    this.warningVisible.observe(observer)
  }
}
