/*
 * Immutable comment settings: viewing on by default, reporting and writing off, with a default
 * hint.
 */
package com.bytedance.awemeopen.export.api.comment

data class AosCommentConfig(
    val isEnableComment: Boolean = true,
    val isEnableCommentReport: Boolean = false,
    val isEnableWriteComment: Boolean = false,
    val writeCommentHint: String = "善语结善缘，恶言伤人心",
    val expandCommentClickArea: Boolean = false
)
