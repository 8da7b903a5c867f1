package com.bytedance.awemeopen.apps.framework.comment.api.constants

/** The comment panel's colour scheme. */
enum class CommentColorMode {
    MODE_LIGHT,
    MODE_DARK
}
