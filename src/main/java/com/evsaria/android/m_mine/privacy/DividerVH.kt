/*
 * Shows a divider row's name in its TextView, using an empty string for an empty or null name;
 * other view types stay untouched.
 */
package com.evsaria.android.m_mine.privacy

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class DividerVH(itemView: View):RecyclerView.ViewHolder(itemView){

    fun bind(data:PrivacySettingMetaData){
        val view = itemView as? TextView
        view?.text = if (TextUtils.isEmpty(data.name)) "" else data.name
    }
}
