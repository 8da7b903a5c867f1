package com.bytedance.awemeopen.apps.framework.utils

/** True when the text has a character other than whitespace. */
fun CharSequence?.hasText(): Boolean = !isNullOrBlank()
