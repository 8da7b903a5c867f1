/*
 * Report-flow service contract: it reports a feed cell, a user or any AccuseModel list from an
 * Activity, and only the list form returns an outcome, through AccuseCallback.
 */
package com.evsaria.android.i_accuse

import android.app.Activity

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.base.bean.AccuseModel
import com.evsaria.android.i_accuse.data.AccuseData
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface IAccuseService : IService {

    fun accuseCell(activity: Activity, cell: AbsFeedCell, extra: Map<String, Any?>? = null)
    fun accuseUser(activity: Activity, userId: Long)
    fun accuseWhatever(activity: Activity, accuseModels: List<AccuseModel>, por: AccuseCallback)
    fun initAccuseData(accuseData: AccuseData)
}
