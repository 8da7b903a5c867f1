/*
 * Opens the report web page and runs report requests off the main thread. openReportPage builds a
 * query URL from its arguments and loads it, adding two headers when a network service is
 * configured. The private run methods call ReportRepo on the AoPool worker, then post back to the
 * main task queue. There, the result's branches are mapped onto the caller's callback holder. The
 * token callbacks receive an open id: when it is null or empty they report a null error, otherwise
 * they start the matching run with that id as the access token and a fresh Response2 continuation.
 */
package com.bytedance.awemeopen.domain.report

import android.app.Activity
import android.content.Context
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool

class ReportDomain {

    /**
     * 举报弹窗
     */
    fun openReportPage(
        activity: Activity,
        pipelineId: Int,
        objectId: String,
        authorOpenId: String,
        enterFrom: String,
        webReportCallback: ReportCallback
    ): ReportWebView {

        val reportWebView = ReportWebView(activity, webReportCallback)
        // Every argument is interpolated as it stands into the query, and is_content_open is fixed
        // at 1.
        val url =
            "https://reports.example/falcon/fe_report/report_v2/report/index.html?pipeline_id=${pipelineId}&object_id=${objectId}&enter_from=$enterFrom&author_open_id=$authorOpenId&is_content_open=1"
        AoLog.info("ReportDomain", url)
        // With a network service present, the load carries a header named by its host name with
        // the value "1", plus an x-tt-env header resolved from the URL; without one, the page
        // loads with no extra headers.
        val networkService = AoEnvironment.networkService
        if (networkService != null) {
            reportWebView.loadUrl(
                url,
                hashMapOf(
                    networkService.getHostName() to "1",
                    "x-tt-env" to networkService.resolve(url)
                )
            )
        } else {
            reportWebView.loadUrl(url)
        }
        return reportWebView
    }

    fun isReportEnabled(): Boolean {
        return !ReportSwitch.isReportDisabled()
    }

    private fun runFetchReasons(
        context: Context,
        reportType: Int,
        lang: String,
        token: String,
        config: ReportConfig,
        finish: Response2?
    ) {
        // The repository call returns its result synchronously, so it runs on the pool; only the
        // callback dispatch is posted to the main task, so listeners run there.
        AoPool.postTask {
            // the request runs in the pool, its callbacks are posted back separately
            val repoResult = ReportRepo.fetchReasons(context, reportType, lang, token)
            AoPool.postMainTask {
                // onResultOrLogin takes three branches: the parsed response, an error with its
                // code (the code is dropped here), and a third branch that receives no value.
                repoResult.onResultOrLogin(
                    {
                        // A successful response with null or empty reasons counts as failure, and
                        // onError then receives null rather than an exception, so listeners must
                        // handle a null argument.
                        if (it.reasons.isNullOrEmpty()) {
                            config.onError?.invoke(null)
                        } else {
                            config.onSuccess?.invoke(it.reasons)
                        }
                    },
                    { e, code -> config.onError?.invoke(e) },
                    {
                        // The continuation is forwarded to onContinuable only when one was
                        // supplied; a null finish falls back to onError(null).
                        if (finish != null) {
                            config.onContinuable?.invoke(finish)
                        } else {
                            config.onError?.invoke(null)
                        }
                    }
                )
            }
        }
    }

    private fun runSubmitReport(
        context: Context,
        reportType: Int,
        ownerOpenId: String,
        objectId: String,
        reason: Int,
        reasonDecCode: Int?,
        reportDesc: String,
        token: String,
        config: ReportCallbacks,
        finish: Response2?
    ) {
        AoPool.postTask {
            val repoResult = ReportRepo.commitReport(
                context,
                reportType,
                ownerOpenId,
                objectId,
                reason,
                reasonDecCode,
                reportDesc,
                token
            )
            AoPool.postMainTask {
                // dispatch takes four branches: success, error, continuation, and a last one that
                // fires onDone. As in runFetchReasons, the error code is ignored and a null finish
                // turns the continuation into onError(null).
                repoResult.dispatch({
                    config.onSuccess?.invoke()
                }, { e, code ->
                    config.onError?.invoke(e)
                }, {
                    if (finish != null) {
                        config.onContinuable?.invoke(finish)
                    } else {
                        config.onError?.invoke(null)
                    }
                }, {
                    config.onDone?.invoke()
                })
            }
        }
    }

    /**
     * Adapts a token lookup result into a reasons fetch; because it is itself a function of the
     * open id, it can be passed wherever a (String?) -> Unit is expected.
     */
    private inner class FetchTokenCallback(
        private val config: ReportConfig,
        private val context: Context,
        private val reportType: Int,
        private val lang: String
    ) :
        (String?) -> Unit {

        override fun invoke(openId: String?) {
            // An empty id is handled like a missing one, so no request is sent without a token.
            if (openId.isNullOrEmpty()) {
                config.onError?.invoke(null)
            } else {
                // Each lookup with a usable id passes a new empty Response2 object, so from this
                // path the continuation branch always has a non-null finish and reaches
                // onContinuable.
                runFetchReasons(
                    context, reportType, lang, openId, config, object : Response2 {})
            }
        }
    }

    /**
     * Same adapter for submission; it captures every report field so the fields are available when
     * the token arrives.
     */
    private inner class SubmitTokenCallback(
        private val config: ReportCallbacks,
        private val context: Context,
        private val reportType: Int,
        private val ownerOpenId: String,
        private val objectId: String,
        private val reason: Int,
        private val reasonDecCode: Int?,
        private val reportDesc: String
    ) : (String?) -> Unit {
        override fun invoke(openId: String?) {
            if (openId.isNullOrEmpty()) {
                config.onError?.invoke(null)
            } else {
                runSubmitReport(
                    context,
                    reportType,
                    ownerOpenId,
                    objectId,
                    reason,
                    reasonDecCode,
                    reportDesc,
                    openId,
                    config,
                    object : Response2 {}
                )
            }
        }
    }

    companion object
}
