/*
 * Defines the publish module's service contract. It covers starting comment and at-mention flows
 * from an Activity, publishing straight from source params, and deleting, cancelling or retrying
 * tasks by their fakeId. Publish callbacks are registered under an integer type but removed by
 * instance alone. It also holds the promotion picker schema and exposes the promotion callback.
 */
package com.evsaria.android.mi.publish

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.i_chooser.IChooserModel
import com.evsaria.android.mi.publish.bean.PublishBean

// 发布模块接口
interface IPublishService : IService {

    // 初始化发布服务
    fun init(context: Context)

    // 开始一个评论发布，返回一个Dialog
    fun startComment(activity: Activity, params: PublishLaunchParams, listener: PublishListener): Dialog

    fun startAtAct(activity: Activity, extraBundle: Map<String, String>, listener: PublishStartListener)

    fun publishImmediately(activity: Activity, params: PublishSourceParams)

    fun registerPublishCallback(type: Int, callback: PublishCallback)

    fun unregisterPublishCallback(callback: PublishCallback)

    fun delete(fakeId: Long)

    fun cancel(fakeId: Long)

    /**
     * Finds the task by the same fakeId that delete and cancel use; change is optional and, when
     * given, receives a PublishBean.
     */
    fun retry(fakeId: Long, change: ((bean: PublishBean) -> Unit)?)

    fun getDraftHasDeleteItem(context: Context):Boolean

    fun shouldShowLatestLink(context: Context, link: String):Boolean

    fun cacheModelHasFull(cellType: Int, cellId: Long): Boolean

    fun cacheHasHighlightTimestamp(cellType: Int, cellId: Long): Boolean

    /**
     * 前台、后台切换监听
     */
    fun onAppBackgroundSwitch(background: Boolean)

    fun setPromotionPickerSchema(schema: String)

    fun getPublishPromotionCallback(): PublishPromotionCallback

    class PublishLaunchParams

    /**
     * listId comes in as a plain constructor parameter and is copied into a var, so unlike source
     * and enterFrom it can be reassigned after construction.
     */
    class PublishSourceParams(listId: String, val source: String, val enterFrom: String) {

        companion object

        var listId: String = listId

        var chooserModels: ArrayList<IChooserModel>? = null

        var count = 0

    }

}
