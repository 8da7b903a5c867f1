/*
 * Creates docker data for story cells, with STORY as the view type. The two-argument
 * createStoryData delegates to the one-argument form, which builds a StoryData, stores the cell
 * and sets the view type. The provider's getCellType and the cell's cellType both read
 * StoryCellTypes.storyCellType, which keeps the provider and its cells paired. Every method that
 * calls PatchProxy.proxy returns the proxy's result when it reports isSupported.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.mi.feed.repo.bean.cell.StoryInfo
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants

class StoryDataProvider : IDockerDataProvider {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createStoryData(data as StoryCell?)
    }

    /**
     * A non-null data of another ICellData class makes the cast throw ClassCastException.
     * paramData reaches only the proxy call of the two-argument form.
     */
    override fun createDockerData(data: ICellData?, paramData: Any?): IDockerData<*>? {
        return createStoryData(data as StoryCell?, paramData)
    }

    /**
     * Never returns null from its own body: a null storyCell yields a StoryData with a null cell.
     * The view type is fixed here, not read from the cell.
     */
    fun createStoryData(storyCell: StoryCell?): StoryData {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(storyCell), this, quickRedirect, false, 32222)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as StoryData
        }
        val storyData = StoryData()
        storyData.cell = storyCell
        storyData.setViewType(FeedUIConstants.ViewType.STORY)
        return storyData
    }

    fun createStoryData(storyCell: StoryCell?, paramData: Any?): StoryData {
        val patchProxyResult = PatchProxy.proxy(arrayOf(storyCell, paramData), this, quickRedirect, false, 32220)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as StoryData
        }
        return createStoryData(storyCell)
    }

    override fun getCellType(): Int {

        val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32221)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }

        return StoryCellTypes.storyCellType
    }


    /**
     * viewType is 0 until setViewType runs, so a StoryData built outside createStoryData reports
     * 0.
     */
    class StoryData : IDockerData<StoryCell> {
        var cell: StoryCell? = null

        override fun getCellData(): StoryCell? {
            return cell
        }

        private var viewType = 0
        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        override fun getViewType(): Int {
            return viewType
        }
    }

    /**
     * storyInfo is mutable and is not read anywhere in this file.
     */
    class StoryCell : ICellData {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        var storyInfo: StoryInfo? = null

        override val cellType: Int get() {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32219)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return StoryCellTypes.storyCellType
        }
    }
}
