package com.evsaria.android.m_mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.m_mine.privacy.PrivacySettingAdapter
import com.evsaria.android.m_mine.privacy.PrivacySettings
import com.evsaria.android.uikit.widget.CommonTitleLayout

/**
 * The privacy settings page (//user/setting?tag=tag_privacy_setting_fragment, the Mine tab's privacy
 * row): the title bar, then the privacy groups (remote ones, else the defaults) as one list; a row
 * opens its schema.
 */
class PrivacySettingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val title = CommonTitleLayout(context).apply {
            titleTextView.setText(R.string.profile_tv_my_privacy_setting)
            leftImageView.setOnClickListener { activity?.finish() }
        }
        val list = RecyclerView(context).apply {
            id = R.id.mine_privacy_setting_list
            layoutManager = LinearLayoutManager(context)
            adapter = PrivacySettingAdapter(context).apply { setGroups(PrivacySettings.getSettingGroups()) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(resources.getColor(R.color.white))
            addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
