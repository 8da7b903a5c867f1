package com.bytedance.awemeopen.export.api.util.color

import com.bytedance.awemeopen.export.api.util.ColorResolver

/** This colour string ("#RRGGBB", "#AARRGGBB" or a colour name) as a colour int, as ColorResolver.parseColor reads it. */
fun String.toColor(): Int = ColorResolver.parseColor(this)
