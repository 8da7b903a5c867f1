/*
 * Binds a privacy setting row by showing its name in the layout's content TextView. When the row
 * has a schema, a click opens that schema through SmartRouter with the holder's context.
 */
package com.evsaria.android.m_mine.privacy

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.router.SmartRouter
import com.evsaria.android.m_mine.view.R

class PrivacySettingVH(val context:Context, itemView:View): RecyclerView.ViewHolder(itemView){
    private val contentView = itemView.findViewById<TextView>(R.id.privacy_setting_meta_content)

    fun bind(data: PrivacySettingMetaData){
        contentView?.text = data.name
        // A row without a schema has its click listener cleared by this call.
        itemView.setOnClickListener(data.schema?.let { SchemaClickListener(it,this) })
    }

    class SchemaClickListener(private val schema:String, private val holder: PrivacySettingVH): View.OnClickListener{
        override fun onClick(v: View?) {
            SmartRouter.buildRoute(holder.context, schema).open()
        }
    }
}
