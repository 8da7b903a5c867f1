package com.evsaria.superb.feedui.docker.part

import com.evsaria.android.i_danmaku.DanmakuSettingObserver
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * What the parts of a feed cell (header, media, comment area, tags) and their holder say to one
 * another through the holder's part registry (a DependencyContainer).
 */
interface DockerPartContract {

    /** A part shown inside a cell: told when the cell is shown on screen and hidden again. */
    interface DockerPart {
        fun onVisible() {}

        fun onInvisible() {}
    }

    /** The holder, told of clicks inside its parts. */
    interface CellEventListener {
        fun onImageClick() {}
    }

    /** Decides whether a cell whose author is visible in feeds is shown in this list. */
    interface FeedVisibilityChecker {
        fun isVisible(dockerContext: DockerContext, cell: AbsFeedCell): Boolean
    }

    /** The danmaku tag of a cell: whether to hide the cell, and a click on its tag. */
    interface DanmakuTagHandler {
        fun shouldHide(cell: AbsFeedCell): Boolean

        /** Whether the cell's danmaku (bullet comments) tag is on. */
        fun hasDanmakuTag(cell: AbsFeedCell): Boolean

        fun onTagClick()

        /** Observes the danmaku on/off setting for the tag while a part shows it. */
        fun addObserver(observer: DanmakuSettingObserver)

        fun removeObserver(observer: DanmakuSettingObserver)
    }
}
