/*
 * Sets a TextView's text to the CountFormatter form of a count; the second overload shows
 * zeroDisplayText instead when the count is exactly 0.
 */
package com.bytedance.awemeopen.apps.framework.utils.display

import android.widget.TextView
import com.bytedance.awemeopen.infra.util.CountFormatter

/**
 * 数值展示扩展
 */
fun TextView.displayCount(count: Long) {
  text = CountFormatter.format(count)
}

fun TextView.displayCount(count: Long, zeroDisplayText: String) {
  if (count == 0L) {
    text = zeroDisplayText
  } else {
    text = CountFormatter.format(count)
  }
}
