/*
 * Builds docker data for in-stream ads in the recommended feed. createDockerData casts the cell
 * data to InStreamAdModel and delegates to createCell. createCell stores the model in
 * InStreamAdDockerData together with a view type chosen from the model's media. The holder returns
 * the model itself as its cell data.
 */
package com.evsaria.android.superb.m_ad.docker.adcell

import com.bytedance.common.utility.Logger
import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.bean.InStreamAdModel
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData

/** feed推荐流中的广告数据**/
class InStreamAdDataProvider :IDockerDataProvider{
    companion object {
        private val TAG = InStreamAdDataProvider::class.java.simpleName
    }

    override fun getCellType(): Int = FeedCellTypes.inStreamAd

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createCell(data as InStreamAdModel)
    }

    override fun createDockerData(data: ICellData?, listData: Any?): IDockerData<*>? {
        // A null or non-InStreamAdModel argument makes this cast throw before createCell runs.
        return createCell(data as InStreamAdModel,listData)
    }

    fun createCell(adModel:InStreamAdModel):InStreamAdDockerData?{
        return createCell(adModel,null)
    }

    fun createCell(adModel:InStreamAdModel,listData:Any?):InStreamAdDockerData?{
        if (adModel !is InStreamAdModel){
            Logger.e(TAG,"failed to create ad cell, invalid data")
            return null
        }
        val inStreamAdDockerData = InStreamAdDockerData()
        inStreamAdDockerData.inStreamModel = adModel
        // Video is checked first, but both media branches give AD_IN_STREAM_VIEW. A model with no
        // video and images [a] still gets that type, while no video and an empty list logs and
        // gets 0.
        val viewType = when{
            adModel.videoModel != null->{
                AdViewType.AD_IN_STREAM_VIEW
            }
            adModel.imageList !=null && !adModel.imageList.isNullOrEmpty()->{
                AdViewType.AD_IN_STREAM_VIEW
            }
            else->{
                Logger.e(TAG,"failed to parse ad cell, invalid view type")
                0
            }
        }
        inStreamAdDockerData.setViewType(viewType)
        return inStreamAdDockerData
    }

    class InStreamAdDockerData : IDockerData<ICellData> {
     /**
      * Stays 0 until createCell calls setViewType.
      */
     private   var viewType :Int = 0

        var inStreamModel: InStreamAdModel? = null

        fun setViewType(type: Int) {
            viewType = type
        }

        /**
         * Returns the stored model directly, or null if none was set.
         */
        override fun getCellData(): ICellData? {
            return inStreamModel
        }

        override fun getViewType(): Int {
            return viewType
        }


    }
}
