package com.evsaria.superb.feedui.util

import android.app.Activity
import android.os.Bundle
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

/** The log fields a detail page opened from a feed cell reports with: the cell and the page it was opened from. */
object DetailParamsHelper {

    fun buildLogParams(cell: AbsFeedCell, dependencyCenter: DependencyContainer?, activity: Activity?): Bundle {
        val bundle = Bundle()
        bundle.putString("group_id", cell.cellId.toString())
        bundle.putInt("cell_type", cell.cellType)
        bundle.putString("request_id", cell.requestId)
        val logMap = dependencyCenter?.resolve(DockerContext::class.java)
                ?.getDockerDependency(IFeedLogController::class.java)?.basicLogInfoMap
        logMap?.forEach { (key, value) -> if (value != null) bundle.putString(key, value.toString()) }
        return bundle
    }
}
