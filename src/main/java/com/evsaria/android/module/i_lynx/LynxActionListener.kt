/*
 * Receives an action either with no argument or with one string tag.
 */
package com.evsaria.android.module.i_lynx

interface LynxActionListener {
    /**
     * 无参数
     */
    fun onAction()

    /**
     * 接收1个字符串类型参数
     */
    fun onActionWithTag(tag: String)
}
