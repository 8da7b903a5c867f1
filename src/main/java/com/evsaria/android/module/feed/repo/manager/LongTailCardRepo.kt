/*
 * Fetches a long tail card through LongTailCardRepository. It checks connectivity first, so an
 * offline device gets a network-not-available result and no request is made.
 */
package com.evsaria.android.module.feed.repo.manager

import android.app.Application
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.bean.LongTailCardResponse
import com.evsaria.android.module.feed.repo.network.LongTailCardRepository

object LongTailCardRepo {
    /**
     * Must be assigned before fetchLongTailCard runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Application
    private val TAG = LongTailCardRepo::class.java.simpleName

    fun fetchLongTailCard(id: Long, type: Int, firstValue: Long, secondValue: Long): ModelResult<LongTailCardResponse> {
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            return ModelResult.getNetworkNotAvailableError();
        }
        return LongTailCardRepository.instance.fetchLongTailCard(id, type, firstValue, secondValue)
    }
}
