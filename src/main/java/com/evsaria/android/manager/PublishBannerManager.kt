/*
 * Fetches the publish chooser banner and caches it in memory, delivering it to listeners through
 * the handler. Once a request has succeeded, loadBanner posts the cached banner straight away;
 * otherwise it commits a BannerFetchTask, which requests under the shared lock and then posts
 * delivery. A failed request leaves bannerLoaded false, so the next loadBanner call tries again.
 */
package com.evsaria.android.manager

import android.os.Message

import com.bytedance.common.utility.collection.WeakHandler
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.base.model.PublishChooserBannerModel
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.callback.BannerLoadListener
import com.evsaria.android.utils.CancelableTaskManager

object PublishBannerManager : WeakHandler.IHandler {

    private val BANNER_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/get_top_hashtag/"
    internal val lock = Object()
    internal val handler = WeakHandler(this)
    private var banner: PublishChooserBannerModel? = null
    private var bannerLoaded = false

    fun isBannerLoaded() = bannerLoaded

    internal fun requestBanner(): ModelResult<PublishChooserBannerModel> {
        var result: ModelResult<PublishChooserBannerModel>? = null
        val parser = ModelParser(PublishChooserBannerModel::class.java)
        result = NetworkSender.doGet(parser, HttpService.with(BANNER_URL))
        // A null response counts as a network error, so the success check below needs no null
        // test.
        result = result ?: ModelResult.getNetworkError()

        if (result.isSuccess && result.data != null) {
            banner = result.data
        }
        // A successful response with null data still marks the banner loaded, so later calls
        // deliver null without fetching again.
        bannerLoaded = result.isSuccess
        return result
    }


    fun loadBanner(listener: BannerLoadListener?) {
        if(bannerLoaded) {
            listener?.let {
                handler.post(BannerDeliverRunnable(it))
            }
        } else {
            CancelableTaskManager.inst().commit(BannerFetchTask(listener))
        }
    }

    fun getBanner() = banner

    override fun handleMsg(msg: Message?) {

    }

}
