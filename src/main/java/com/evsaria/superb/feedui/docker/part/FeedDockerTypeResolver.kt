/*
 * Maps a feed cell, with its docker context and dependency container, to an integer docker type,
 * and builds the matching CellPart from that integer through a factory lambda. resolveDockerType
 * tests rules in a fixed priority: a promoted repost origin, drainage types 2 and 3, attached
 * info, drainage type 4, drainage types 5 to 8, and then a fallback built from isContentEmpty,
 * isShownInFeed and isAllowedCell. A result of 0 means no part. The numbers returned here must
 * stay in step with the cases in getHolderFactory. Several checks treat a list id starting with
 * "tag_" as a tag list.
 */
package com.evsaria.superb.feedui.docker.part

import android.text.TextUtils
import android.view.View

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.FlagDependency
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider

/**
 * desc: 动态类型解析器，根据 cell 和上下文决定使用哪个 DockerPart
 */
object FeedDockerTypeResolver {

    /**
     * desc: 根据 cell 和上下文返回对应的 docker 类型，0 表示没有对应的 DockerPart
     */
    fun resolveDockerType(
        dockerContext: DockerContext,
        cell: AbsFeedCell,
        dd: DependencyContainer
    ): Int {
        // repost origin cell with promotion → StationPart
        val promotionCell = cell as? ItemFeedCell
        // A promotion counts only when the cell is an ItemFeedCell that carries promotionInfo, is
        // also a RePostOriginItemFeedCell, and the helper reports promotion enabled for it.
        // Otherwise the value is null.
        val promotionInfo = if (promotionCell != null && promotionCell.feedItem?.promotionInfo != null
            && cell is RePostOriginItemFeedCell && FeedCellUtils.helper.isPromotionEnabled(cell)
        ) {
            promotionCell.feedItem?.promotionInfo
        } else null

        // A null or blank detailUrl drops through to the drainage checks. For example, a promotion
        // with a url of "  " does not give 6.
        if (promotionInfo != null && !promotionInfo.detailUrl.isNullOrBlank()) {
            return 6
        }

        // drainage type 2 → AlbumIntroPart
        val drainageInfo = FeedCellUtils.helper.getDrainageInfo(cell)
        // The order of checks decides overlaps. Types 2 and 3 win over attached info, but attached
        // info wins over type 4 and types 5 to 8.
        if (drainageInfo != null && drainageInfo.drainageType == 2) {
            return 4
        }

        // drainage type 3 → ItemPart
        if (drainageInfo != null && drainageInfo.drainageType == 3) {
            return 2
        }

        // attached info → BaseStylePart
        if (FeedCellUtils.helper.getAttachedInfo(cell) != null) {
            return 5
        }

        // drainage type 4 → RankPart
        if (drainageInfo != null && drainageInfo.drainageType == 4) {
            return 3
        }

        // drainage type 5, 6, 7, 8 → CoverPart
        if (drainageInfo != null && (drainageInfo.drainageType == 5
                    || drainageInfo.drainageType == 6
                    || drainageInfo.drainageType == 7
                    || drainageInfo.drainageType == 8)) {
            return 7
        }

        // needs fallback → TopicHeaderPart
        if (needsFallback(dockerContext, cell, dd)) {
            // This is reached only when no drainage or attached-info rule matched.
            return 1
        }

        // 0 has no case in the holder factory, so it produces a null part.
        return 0
    }

    private fun needsFallback(
        dockerContext: DockerContext,
        cell: AbsFeedCell,
        dd: DependencyContainer
    ): Boolean {
        // This is true when the cell has content, is hidden in the feed, or is disallowed.
        // isShownInFeed runs only when the content check reports empty, and isAllowedCell runs
        // only when the cell is shown.
        return !isContentEmpty(dockerContext, cell, dd) || !isShownInFeed(dockerContext, cell, dd)
                || !isAllowedCell(cell, dd)
    }

    /**
     * desc: 内容是否为空
     */
    fun isContentEmpty(
        dockerContext: DockerContext,
        cell: AbsFeedCell,
        dd: DependencyContainer
    ): Boolean {
        val fragmentInfoProvider = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)
        // A missing provider or list id counts as not a tag list.
        val isTagListId = fragmentInfoProvider?.listId?.startsWith("tag_") ?: false
        // A missing FlagDependency counts as switched off.
        val isReasonMigrationSwitchOn = dd.resolve(FlagDependency::class.java)?.isEnabled() ?: false

        // The cell also counts as empty when it has a tag name but sits in a tag list or the flag
        // is on.
        return TextUtils.isEmpty(TopicHeaderPart.getTagName(cell))
                || isTagListId
                || isReasonMigrationSwitchOn
    }

    /**
     * desc: 内容是否为空（不检查依赖开关）
     */
    fun isTagFeedEmpty(
        dockerContext: DockerContext,
        cell: AbsFeedCell
    ): Boolean {
        val fragmentInfoProvider = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)
        val isTagListId = fragmentInfoProvider?.listId?.startsWith("tag_") ?: false
        // This is the same test as isContentEmpty without the flag.
        return TextUtils.isEmpty(TopicHeaderPart.getTagName(cell)) || isTagListId
    }

    /**
     * desc: 是否是非关注话题
     */
    fun isNotFollowedTag(
        dockerContext: DockerContext,
        cell: AbsFeedCell,
        notMigrateSwitchOn: Boolean
    ): Boolean {
        val fragmentInfoProvider = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)
        val isTagListId = fragmentInfoProvider?.listId?.startsWith("tag_") ?: false
        // Only the first hash tag of an ItemFeedCell is read. Other cell types, or an empty tag
        // list, give null.
        val firstTag = if (cell is ItemFeedCell) cell.feedItem?.hashTagSchema?.getOrNull(0) else null

        val isFollowed = firstTag?.isFollow ?: false && notMigrateSwitchOn
        val isPublishFriendlyTag = firstTag?.hashTag?.type == 3

        // This is true only when the tag is not followed, its hashTag type is not 3, and the list
        // is not a tag list.
        return !isFollowed && !isPublishFriendlyTag && !isTagListId
    }

    /**
     * desc: cell 是否在 feed 流中可见
     */
    fun isShownInFeed(
        dockerContext: DockerContext,
        cell: AbsFeedCell,
        dd: DependencyContainer
    ): Boolean {
        // Only cells whose ward info is marked visible in the feed are checked further. All other
        // cells count as shown.
        if (FeedCellUtils.helper.getWardInfo(cell) != null
            && FeedCellUtils.helper.getWardInfo(cell)?.isVisibleInFeed == true
        ) {
            val visibilityChecker = dd.resolve(DockerPartContract.FeedVisibilityChecker::class.java)
            // A missing checker is treated as not visible. In that case the cell stays shown only
            // if its cellType is 23 and its displayStyle is 0.
            if (visibilityChecker == null || !visibilityChecker.isVisible(dockerContext, cell)) {
                return cell.cellType == 23
                        && (cell as? ItemFeedCell)?.feedItem?.cellUICtrl?.displayStyle == 0
            }
        }
        return true
    }

    /**
     * desc: drainage 信息是否应隐藏（无 drainage 信息、标题为空，或 tag 列表中的类型 6、7）
     */
    fun isDrainageHidden(
        dockerContext: DockerContext,
        cell: AbsFeedCell
    ): Boolean {
        val drainageInfo = FeedCellUtils.helper.getDrainageInfo(cell)
        if (drainageInfo != null) {
            val fragmentInfoProvider = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)
            val isTagListId = fragmentInfoProvider?.listId?.startsWith("tag_") ?: false
            // In a tag list, types 6 and 7 are hidden even when they have a title.
            if (isTagListId && (drainageInfo.drainageType == 7
                        || drainageInfo.drainageType == 6)) {
                return true
            }
        }
        // Otherwise the drainage is hidden when there is no drainage info or its title is empty.
        return drainageInfo == null || TextUtils.isEmpty(drainageInfo.title)
    }

    /**
     * desc: cell 是否允许显示，cellType 为 23 的 cell 总是允许
     */
    fun isAllowedCell(cell: AbsFeedCell, dd: DependencyContainer): Boolean {
        val danmakuTagChecker = dd.resolve(DockerPartContract.DanmakuTagHandler::class.java)
        // A missing handler never hides a cell, and cellType 23 passes even when the handler would
        // hide it.
        return !(danmakuTagChecker?.shouldHide(cell) ?: false) || cell.cellType == 23
    }

    /**
     * desc: DockerType → PartHolder 工厂方法
     */
    fun getHolderFactory(): (Int, View, DependencyContainer) -> CellPart? {
        // Each call returns a new lambda, and any type outside 1 to 8 gives null.
        return { dockerType: Int, itemView: View, dd: DependencyContainer ->
            when (dockerType) {
                1 -> TopicHeaderPart(itemView, dd)
                2 -> ItemPart(itemView, dd)
                3 -> RankPart(itemView, dd)
                4 -> AlbumIntroPart(itemView, dd)
                5 -> BaseStylePart(itemView, dd)
                6 -> StationPart(itemView, dd)
                7 -> CoverPart(itemView, dd)
                8 -> ExtraPart(itemView, dd)
                else -> null
            }
        }
    }
}
