/*
 * Callback that reports an option action with the item position, the clicked view and its action
 * type.
 */
package com.evsaria.android.m_sharecontroller.adapter

import android.view.View
import com.evsaria.android.i_sharecontroller.model.OptionAction

interface OptionActionListener {

    fun onOptionAction(postition: Int, view: View, type: OptionAction.OptionActionType)
}
