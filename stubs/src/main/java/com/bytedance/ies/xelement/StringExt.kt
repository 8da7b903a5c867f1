// Stand-in for the Lynx x-element SDK (com.bytedance.ies.xelement): its string helper, true when the string holds
// at least one character.
@file:JvmName("StringExt")
package com.bytedance.ies.xelement

fun String?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()
