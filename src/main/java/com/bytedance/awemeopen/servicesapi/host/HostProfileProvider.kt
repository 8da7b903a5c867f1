/*
 * Lets the host supply a profile Fragment for a user id, and show or hide it.
 */
package com.bytedance.awemeopen.servicesapi.host

import androidx.fragment.app.Fragment

import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc

interface HostProfileProvider {
  @MethodDoc(desc = "获取宿主个人页")
  fun getProfileFragment(userId: String): Fragment

  fun show()
  fun hide()
}
