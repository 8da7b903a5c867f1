/*
 * Two groups of ids live here as JVM fields and static getters, so Java code reads them directly.
 * Every view type is produced from its label by TypeGenerator when the ViewType object is first
 * touched. The cell types the feed UI adds are produced the same way, but only on the first call
 * to their getter, under CELL_TYPE_ labels. Only BLOCK is a fixed number, a compile-time constant
 * that is inlined where it is used.
 */
package com.evsaria.superb.i_feedui

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

/**
 * Types the feed UI shares: view types (one per docker layout) and the cell types the feed UI adds
 * to the server's. View types come from TypeGenerator by label, so each label keeps one id.
 */
object FeedUIConstants {

    /**
     * All fields below are set together, in declaration order, the first time any ViewType member
     * is read, so the TypeGenerator calls run in that order.
     */
    object ViewType {
        @JvmField
        val ALBUM = TypeGenerator.generateUniqueViewType("ALBUM")

        /**
         * Each banner variant passes its own label, so it gets a view type of its own rather than
         * sharing one with the other banners.
         */
        @JvmField
        val BANNER_VIEW = TypeGenerator.generateUniqueViewType("BANNER_VIEW")

        @JvmField
        val BANNER_VIEW_DOUBLE = TypeGenerator.generateUniqueViewType("BANNER_VIEW_DOUBLE")

        @JvmField
        val BANNER_VIEW_SIMPLE = TypeGenerator.generateUniqueViewType("BANNER_VIEW_SIMPLE")

        @JvmField
        val BANNER_VIEW_SMALL = TypeGenerator.generateUniqueViewType("BANNER_VIEW_SMALL")

        @JvmField
        val BUTTON_BANNER_VIEW = TypeGenerator.generateUniqueViewType("BUTTON_BANNER_VIEW")

        @JvmField
        val COLLECTION_ALBUM = TypeGenerator.generateUniqueViewType("COLLECTION_ALBUM")

        @JvmField
        val DISCUSSION = TypeGenerator.generateUniqueViewType("DISCUSSION")

        @JvmField
        val DISCUSSION_HOT_QUESTION = TypeGenerator.generateUniqueViewType("DISCUSSION_HOT_QUESTION")

        @JvmField
        val DOUBLE_COLUMN_ALBUM = TypeGenerator.generateUniqueViewType("DOUBLE_COLUMN_ALBUM")

        @JvmField
        val DOUBLE_COLUMN_GAME = TypeGenerator.generateUniqueViewType("DOUBLE_COLUMN_GAME")

        @JvmField
        val DRAMA_FEED_CARD = TypeGenerator.generateUniqueViewType("DRAMA_FEED_CARD")

        @JvmField
        val DRAMA_FEED_VIDEO_CARD = TypeGenerator.generateUniqueViewType("DRAMA_FEED_VIDEO_CARD")

        @JvmField
        val DROPPED_VIEW = TypeGenerator.generateUniqueViewType("DROPPED_VIEW")

        @JvmField
        val EPISODE_HISTORY = TypeGenerator.generateUniqueViewType("EPISODE_HISTORY")

        @JvmField
        val FEED_FOLLOW_VIEW = TypeGenerator.generateUniqueViewType("FEED_FOLLOW_VIEW")

        @JvmField
        val FEED_HEADER_FOLLOW_VIEW = TypeGenerator.generateUniqueViewType("FEED_HEADER_FOLLOW_VIEW")

        @JvmField
        val FOLLOW_HEADER_FOLLOW_NOBODY = TypeGenerator.generateUniqueViewType("FOLLOW_HEADER_FOLLOW_NOBODY")

        @JvmField
        val FOLLOW_HEADER_NO_NEW_TIP = TypeGenerator.generateUniqueViewType("FOLLOW_HEADER_NO_NEW_TIP")

        @JvmField
        val FOLLOW_RECOMMEND_USERS_LIST = TypeGenerator.generateUniqueViewType("FOLLOW_RECOMMEND_USERS_LIST")

        @JvmField
        val FOLLOW_RECOMMEND_USER_WITH_HOT_ITEM = TypeGenerator.generateUniqueViewType("FOLLOW_RECOMMEND_USER_WITH_HOT_ITEM")

        @JvmField
        val GAME_RANK = TypeGenerator.generateUniqueViewType("GAME_RANK")

        @JvmField
        val HASH_TAG_HEADER_NEW_ACTIVITY = TypeGenerator.generateUniqueViewType("HASH_TAG_HEADER_NEW_ACTIVITY")

        @JvmField
        val HASH_TAG_HEADER_NEW_NORMAL = TypeGenerator.generateUniqueViewType("HASH_TAG_HEADER_NEW_NORMAL")

        @JvmField
        val HASH_TAG_HEADER_TOPIC_MASTER = TypeGenerator.generateUniqueViewType("HASH_TAG_HEADER_TOPIC_MASTER")

        @JvmField
        val IMMERSIVE_VIDEO = TypeGenerator.generateUniqueViewType("IMMERSIVE_VIDEO")

        @JvmField
        val LINK = TypeGenerator.generateUniqueViewType("LINK")

        @JvmField
        val MINI_GAME_ITEM_CARD = TypeGenerator.generateUniqueViewType("MINI_GAME_ITEM_CARD")

        @JvmField
        val NAVIGATION_BLOCK = TypeGenerator.generateUniqueViewType("NAVIGATION_BLOCK")

        @JvmField
        val NOTE = TypeGenerator.generateUniqueViewType("NOTE")

        @JvmField
        val NOTE_STAGE = TypeGenerator.generateUniqueViewType("NOTE_STAGE")

        @JvmField
        val RECOMMEND_ITEM_CARD = TypeGenerator.generateUniqueViewType("RECOMMEND_ITEM_CARD")

        /** A card of content related to the item above it. */
        @JvmField
        val RELATED_CONTENT = TypeGenerator.generateUniqueViewType("RELATED_CONTENT")

        /**
         * This is a view type, kept apart from the related hash tag cell type in CellType, which
         * comes from generateCellType under another label.
         */
        @JvmField
        val RELATED_RECOMMEND_HASH_TAG_LIST = TypeGenerator.generateUniqueViewType("RELATED_RECOMMEND_HASH_TAG_LIST")

        @JvmField
        val RELOGIN_BUTTON_BANNER_VIEW = TypeGenerator.generateUniqueViewType("RELOGIN_BUTTON_BANNER_VIEW")

        @JvmField
        val REPOST_NOTE = TypeGenerator.generateUniqueViewType("REPOST_NOTE")

        @JvmField
        val REPOST_VIDEO = TypeGenerator.generateUniqueViewType("REPOST_VIDEO")

        @JvmField
        val SINGLE_COLUMN_ALBUM = TypeGenerator.generateUniqueViewType("SINGLE_COLUMN_ALBUM")

        @JvmField
        val SINGLE_COLUMN_GAME = TypeGenerator.generateUniqueViewType("SINGLE_COLUMN_GAME")

        /**
         * The stage form of the dropped view has its own label and so its own type, apart from
         * DROPPED_VIEW.
         */
        @JvmField
        val STAGE_DROPPED_VIEW = TypeGenerator.generateUniqueViewType("STAGE_DROPPED_VIEW")

        @JvmField
        val STORY = TypeGenerator.generateUniqueViewType("STORY")

        @JvmField
        val TEXT_BLOCK = TypeGenerator.generateUniqueViewType("TEXT_BLOCK")

        /**
         * Labelled like the rest: its value comes from TypeGenerator, not from a fixed number.
         */
        @JvmField
        val UNKNOWN = TypeGenerator.generateUniqueViewType("UNKNOWN")

        @JvmField
        val VIDEO = TypeGenerator.generateUniqueViewType("VIDEO")

        @JvmField
        val VIDEO_BANNER_VIEW = TypeGenerator.generateUniqueViewType("VIDEO_BANNER_VIEW")

        @JvmField
        val VIDEO_STAGE = TypeGenerator.generateUniqueViewType("VIDEO_STAGE")
    }

    /**
     * Unlike in ViewType, the generated ids here sit behind lazy delegates, so loading CellType
     * runs no TypeGenerator call until a getter asks for one.
     */
    object CellType {
        /** Server cell type of a block cell (BlockDataProvider registers the same 14). */
        const val BLOCK = 14

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still run
         * generateCellType once for this label and all see the same id.
         */
        private val followHeaderType by lazy { TypeGenerator.generateCellType("CELL_TYPE_FOLLOW_HEADER") }

        private val hashTagHeaderType by lazy { TypeGenerator.generateCellType("CELL_TYPE_HASH_TAG_HEADER") }

        private val relatedContentType by lazy { TypeGenerator.generateCellType("CELL_TYPE_RELATED_CONTENT") }

        private val relatedHashTagType by lazy { TypeGenerator.generateCellType("CELL_TYPE_RELATED_HASH_TAG") }

        @JvmStatic
        fun getFollowHeaderCellType(): Int = followHeaderType

        @JvmStatic
        fun getRelatedContentCellType(): Int = relatedContentType

        @JvmStatic
        fun getRelatedHashTagCellType(): Int = relatedHashTagType

        /**
         * Reads hashTagHeaderType, which, like the other three getters' values, is generated on
         * the first call.
         */
        @JvmStatic
        fun getHashTagHeaderCellType(): Int = hashTagHeaderType
    }
}
