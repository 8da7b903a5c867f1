/*
 * Groups nullable settings for folding a comment's text, each one defaulting to null.
 * @JvmOverloads gives Java callers constructors that omit trailing arguments, and only isFolded
 * and truncatedText are visible outside.
 */
package com.bytedance.awemeopen.bizmodels.comment

import kotlin.jvm.JvmOverloads

public class FoldConfig @JvmOverloads public constructor(
    public var isFolded: Boolean? = null,
    public var truncatedText: String? = null,
    private var truncatedHeight: Int? = null,
    private var isLongComment: Boolean? = null,
    private var singleLineFold: Boolean? = null,
    private var onSpanClick: (() -> Unit)? = null,
    private var forceFolded: Boolean? = null
)
