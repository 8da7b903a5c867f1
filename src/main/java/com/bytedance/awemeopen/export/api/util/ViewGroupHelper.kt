/*
 * Adds a contains check to ViewGroup, true when indexOfChild finds the view.
 */
@file:JvmName("ViewGroupHelper")

package com.bytedance.awemeopen.export.api.util

import android.view.View
import android.view.ViewGroup

fun ViewGroup.contains(child: View): Boolean {
    val index = indexOfChild(child)
    return index != -1
}
