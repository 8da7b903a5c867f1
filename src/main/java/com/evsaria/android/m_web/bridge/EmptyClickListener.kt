/*
 * A single click listener whose onClick does nothing, shared through instance because the
 * constructor is private.
 */
package com.evsaria.android.m_web.bridge

import android.view.View

/**
 * 对话框的空点击事件
 */
internal class EmptyClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        val instance = EmptyClickListener()
    }
}
