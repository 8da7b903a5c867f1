package com.evsaria.superb.i_feedui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.handler.FeedCellActionHandler
import com.evsaria.superb.i_feedui.listener.FeedCellView
import com.evsaria.superb.i_feedui.listener.FeedJsonReceiver
import com.evsaria.superb.i_feedui_common.interfaces.FeedFollowManager
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener

/**
 * The feed UI module: the home tab's fragment, the dockers that draw feed cells, and the feed
 * helpers other modules use (logging, follow state, god comments, QR codes, ad slots by list).
 */
interface IFeedUIService {
    /** Registers the feed dockers and keeps the app's cell action handler (launch task init_feedui). */
    fun initFeedUI(depend: FeedCellActionHandler)

    fun getFeedTabFragmentClass(): Class<out Fragment>

    fun getFeedLogController(feedInfoListener: FeedInfoListener?): IFeedLogController

    fun getDockerManager(): DockerFactory2

    fun getDockerDataManager(): DockerDataFactory2

    fun getReadHistoryManager(): FeedJsonReceiver

    fun getFeedFollowManager(): FeedFollowManager

    fun getCategoryTabHeight(context: Context): Int

    fun createCommentAreaViewHolder(context: Context, dependencyContainer: DependencyContainer): FeedCellView

    fun clickSearchPageRedDot()

    fun isCanShowSearchPageRedDot(): Boolean

    fun onAppQuit()

    fun createShareHelper(): ShareHelper

    fun getCategoryPrimaryIds(): List<Int>

    fun getBoundGodCommentView(comment: Comment?): View?

    fun getPangolinADRit(listId: String?): Long

    fun getGroMoreAdRit(listId: String?): String?

    fun jumpGeneratorPicPage(context: Context, feedCell: AbsFeedCell, logMap: Map<String, @JvmSuppressWildcards Any?>?)

    fun callCreateQRCode(content: String, width: Int, height: Int): Bitmap?

    fun getChannelInfoByChannelId(channelId: Int): ChannelInfo?
}
