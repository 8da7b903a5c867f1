/*
 * Presents privacy settings in a RecyclerView as one flat list. setGroups turns each group with
 * visible items into a divider row followed by those items. Items that require login are kept only
 * while the user center service reports a login. getItemViewType picks the divider or item type
 * from isDivider. onCreateViewHolder inflates a PrivacySettingVH or builds a TextView for a
 * DividerVH, and onBindViewHolder hands the row's data to the holder's bind.
 */
package com.evsaria.android.m_mine.privacy

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.bytedcert.utils.UiUtils
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.mi.usercenter.IUserCenterService

import java.util.ArrayList

class PrivacySettingAdapter(val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var metaItemViewType: Int = 0
    private val dividerViewType: Int = 1
    private val contentData = ArrayList<PrivacySettingMetaData>()
    /**
     * When the service is missing, hasLogin() == true is false, so every login-only item is
     * filtered out.
     */
    private val userCenterService: IUserCenterService? = ServiceManager.getService(IUserCenterService::class.java)

    fun setGroups(list: ArrayList<PrivacySettingGroupData>){
        contentData.clear()
        // The list is replaced in place with no notify call, and the login state is read only at
        // this moment; a refresh must come from the caller.
        contentData.addAll(flattenGroups(list))
    }

    private fun flattenGroups(list: ArrayList<PrivacySettingGroupData>):ArrayList<PrivacySettingMetaData>{
        val res = ArrayList<PrivacySettingMetaData>()
        if(list.isEmpty()){
            return res
        }
        list.forEach { groupData->
            val items = ArrayList<PrivacySettingMetaData>()
            groupData.items?.forEach { metaData->
                val requireLogin = metaData.requireLogin ?: false
                if(!requireLogin || userCenterService?.hasLogin() == true){
                    items.add(metaData)
                }
            }
            // For a logged-out user, a group "A" with [x (login-only), y] becomes [divider A, y];
            // a group whose items are all filtered out adds no divider.
            if(items.isNotEmpty()) {
                res.add(createDivider(groupData.name))
                res.addAll(items)
            }
        }
        return res
    }

    /**
     * The divider reuses PrivacySettingMetaData with isDivider set, so it sits in the same list
     * and getItemViewType can tell it apart.
     */
    private fun createDivider(content: String):PrivacySettingMetaData{
        return PrivacySettingMetaData().apply {
            this.isDivider = true
            this.name = content
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var res: RecyclerView.ViewHolder
        if(viewType == metaItemViewType){
            val view = LayoutInflater.from(context).inflate(R.layout.privacy_setting_meta_item,parent,false)
            res = PrivacySettingVH(context,view)
        } else if(viewType == dividerViewType){
            res = DividerVH(createDividerView())
        }else{
            // Unknown types get a DividerVH over a plain View, whose bind does nothing because
            // that view is not a TextView.
            res = DividerVH(View(context))
        }
        return res
    }

    private fun createDividerView():TextView{
        return TextView(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            this.gravity = Gravity.CENTER_VERTICAL
            this.textSize = 12f
            val padding = UiUtils.dp2px(this.context,16f).toInt()
            val paddingBottom = UiUtils.dp2px(this.context,8f).toInt()
            // Padding is 16 dp on the left, top and right and 8 dp on the bottom.
            this.setPadding(padding,padding,padding,paddingBottom)
            this.maxLines = 1
            this.setLines(1)
            this.setTextColor(context.resources.getColor(R.color.c15))
            this.setBackgroundColor(context.resources.getColor(R.color.c17))
        }
    }

    override fun getItemCount(): Int {
        return contentData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is PrivacySettingVH){
            val data = contentData[position]
            holder.bind(data)
        } else if(holder is DividerVH){
            val data = contentData[position]
            holder.bind(data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if(position >= 0 && position < contentData.size){
            val data = contentData[position]
            return if(data.isDivider == true){
                dividerViewType
            }else {
                metaItemViewType
            }
        }
        // Out-of-range positions fall back to the item type.
        return metaItemViewType
    }
}
