/*
 * Holds a user name, creation-time text and two flags for which tags to show.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

data class UserNameInfo(
  val userName: String,
  val awemeCreateTime: String,
  val hasPhotoTag: Boolean,
  val hasDouyinTag: Boolean
)
