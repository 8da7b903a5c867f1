/*
 * Groups comment constants; PermissionChangeScene names two scenes, VIDEO and PUBLISH.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.constants

object CommentConstants {

    enum class PermissionChangeScene {
        VIDEO,
        PUBLISH,
    }

}
