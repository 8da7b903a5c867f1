/*
 * Service contract for developer tooling. It takes a DeveloperDepend in init, builds rows for the
 * developer screen, reports network reachability as LiveData and receives scroll and pause events
 * from feed fragments. Each row builder takes a Context and a parent ViewGroup and returns a View.
 */
package com.evsaria.android.i_developer

import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData

import com.bytedance.news.common.service.manager.IService

interface IDeveloperService : IService {

    fun init(developerDepend: DeveloperDepend)

    /**
     * Returns a nullable value, so callers must handle a missing DeveloperDepend.
     */
    fun getDepend(): DeveloperDepend?

    fun addLocalTestChannelAdParams(params: Map<String, String>?)

    /**
     * 调试Lynx用
     */
    fun lynxDebugImpl(): Any?

    /**
     * 构建开发者界面"列表-名称"一栏
     */
    fun buildCommonItem(
        context: Context,
        parentView: ViewGroup,
        content: String,
        listener: View.OnClickListener?
    ): View

    /**
     * 构建开发者界面"列表-名称/图片"一栏
     */
    fun buildCommonItem(
        context: Context,
        parentView: ViewGroup,
        content: String,
        listener: View.OnClickListener?,
        @DrawableRes imageId: Int
    ): View

    /**
     * 构建开发者界面"列表-编辑"一栏
     */
    fun buildEditItem(
        context: Context,
        parentView: ViewGroup,
        title: String,
        hint: String,
        textWatcher: TextWatcher?,
        callback: DeveloperEditItemCallback?
    ): View


    /**
     * 构建开发者界面"列表-开关"一栏
     */
    fun buildSwitchItem(
        context: Context,
        parentView: ViewGroup,
        content: String,
        defaultChecked: Boolean,
        listener: CompoundButton.OnCheckedChangeListener?
    ): View

    /**
     * The result comes through LiveData and not as a direct return, so callers observe it to read
     * it.
     */
    fun pingBDNetwork(): LiveData<Boolean>
    /**
     * 广告推荐测试入口
     */
    fun enableShowAdTestChannel(): Boolean

    fun canShowLabCenter(): Boolean

    /**
     * newState is a raw Int scroll state, and tabName tells which feed tab raised it, as it does
     * in onFeedFragmentPause.
     */
    fun onFeedFragmentScrollStateChanged(newState: Int, tabName: String)
    fun onFeedFragmentPause(tabName: String)
}
