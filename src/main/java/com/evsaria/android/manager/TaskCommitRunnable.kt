/*
 * Posts one task completion to MagicTaskManager.taskUrl with task_type plus the caller's
 * parameters, and logs the outcome. Any throwable is logged and swallowed, so failures never reach
 * the caller and are not retried.
 */
package com.evsaria.android.manager

import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.StringParser
import com.evsaria.android.utils.log.Logger

class TaskCommitRunnable(private val taskType: String, private val params: Map<String, String>?) : Runnable {

    override fun run() {
        try {
            val queryParams = HashMap<String, String>()
            queryParams["task_type"] = taskType
            if (!params.isNullOrEmpty()) {
                // Added after task_type, so a "task_type" key in params would replace it.
                queryParams.putAll(params)
            }
            val request = HttpService.with(MagicTaskManager.taskUrl).params(queryParams)
            val result = NetworkSender.doPost(StringParser(), request)
            Logger.d("MagicTaskManager", "$taskType task result: ${result.isSuccess}, ${result.data}")
        } catch (e: Throwable) {
            Logger.e("MagicTaskManager", "$taskType task result: error", e)
        }
    }

}
