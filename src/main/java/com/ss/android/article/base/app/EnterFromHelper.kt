/*
 * Maps a feed category string to an enter_from value, using the category and enter_from constants
 * declared at top level. The one-argument getEnterFrom passes click_category as the default to the
 * two-argument form. The two-argument form tests the category against an ordered chain of exact
 * matches and prefix checks, and returns the default when none hits. Nothing is stored, and both
 * methods are static on the companion.
 */
package com.ss.android.article.base.app

// categories
const val CATEGORY_FOLLOW = "关注"
const val CATEGORY_ALL = "__all__"

const val CATEGORY_FAVOR = "__favor__"
const val CATEGORY_FAVOR_NEW = "my_favorites"

const val CATEGORY_COMMENT = "my_comments"
const val CATEGORY_DIGG = "my_digg"
const val CATEGORY_HISTORY = "my_read_history"
const val CATEGORY_PUSH = "my_push_history"
const val CATEGORY_RELATED = "related"
const val CATEGORY_CONCERN = "ugc_concern_topic"
const val CATEGORY_COMMENT_WEITOUTIAO = "comment_weitoutiao"
const val CATEGORY_THREAD_AGGR = "thread_aggr"
const val CATEGORY_PGC = "pgc"

const val CATEGORY_SEARCH = "search"
const val CATEGORY_SEARCH_DETAIL = "search_detail"

const val CATEGORY_FORUM_PREFIX = "forum"
const val CATEGORY_PROFILE = "profile"
const val CATEGORY_NEWS_LOCAL = "normandy_newest"
/**
 * Same string as the forum prefix, so a check using it matches exactly the categories the forum
 * prefix does.
 */
const val CATEGORY_CONCERN_PREFIX = CATEGORY_FORUM_PREFIX


// categories
const val SEARCH_CATEGORY_FAVOR = "search_my_favorites"
const val SEARCH_CATEGORY_COMMENT = "search_my_comments"
const val SEARCH_CATEGORY_DIGG = "search_my_digg"
const val SEARCH_CATEGORY_HISTORY = "search_my_read_history"
const val SEARCH_CATEGORY_PUSH = "search_my_push_history"

// enter_from
const val ENTER_FROM_HEADLINE = "click_headline"
const val ENTER_FROM_CATEGORY = "click_category"
const val ENTER_FROM_SEARCH = "click_search"

const val ENTER_FROM_FAVOR = "click_favorite"
const val ENTER_FROM_FAVOR_NEW = "click_my_favorites"

const val ENTER_FROM_COMMENT = "click_my_comments"
const val ENTER_FROM_DIGG = "click_my_digg"
const val ENTER_FROM_HISTORY = "click_my_read_history"
const val ENTER_FROM_PUSH = "click_my_push_history"
const val ENTER_FROM_WIDGET = "click_widget"
const val ENTER_FROM_PGC = "click_pgc"
const val ENTER_FROM_INNSER_THREAD = "click_inner_channel"
const val ENTER_FROM_RELATED = "click_related"
const val ENTER_FROM_CONCERN = "click_ugc_concern_topic"
const val ENTER_FROM_FORUM = "click_forum"
const val ENTER_FROM_COMMENT_LIST = "click_comment_list"

// search_enter_from
const val SEARCH_CENTER_FROM_HISTORY = "click_search_my_read_history"
const val SEARCH_ENTER_FROM_FAVOR = "click_search_my_favorites"
const val SEARCH_ENTER_FROM_COMMENT = "click_search_my_comments"
const val SEARCH_ENTER_FROM_DIGG = "click_search_my_digg"
const val SEARCH_ENTER_FROM_PUSH = "click_search_my_push_history"

class EnterFromHelper {

    companion object {
        /**
         * Lets Java callers use EnterFromHelper.getEnterFrom directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun getEnterFrom(category: String?): String {
            // A null or unmatched category yields "click_category"; for example "search_detail"
            // yields "click_search".
            return getEnterFrom(category, ENTER_FROM_CATEGORY)
        }

        @JvmStatic
        fun getEnterFrom(category: String?, defaultValue: String): String {
            // Starts as defaultValue and every branch assigns a constant, so it is never null at
            // the return.
            var enterFrom: String?
            enterFrom = defaultValue
            // The first branch that matches wins. A null category fails every == test, and the
            // safe-call prefix checks fall back to false, so null returns defaultValue.
            if (CATEGORY_ALL == category) {
                enterFrom = ENTER_FROM_HEADLINE
            } else if (CATEGORY_SEARCH == category || CATEGORY_SEARCH_DETAIL == category) {
                enterFrom = ENTER_FROM_SEARCH
            } else if (CATEGORY_FAVOR == category) {
                enterFrom = ENTER_FROM_FAVOR
            } else if (CATEGORY_PGC == category || CATEGORY_PROFILE == category
                    || category?.startsWith(CATEGORY_PROFILE) ?: false) {
                // Reached for "pgc", "profile" or any category starting with "profile", such as
                // "profile_abc". The prefix test also covers the exact "profile" case.
                enterFrom = ENTER_FROM_PGC
            } else if (CATEGORY_FAVOR_NEW == category) {
                enterFrom = ENTER_FROM_FAVOR_NEW
            } else if (CATEGORY_COMMENT == category) {
                enterFrom = ENTER_FROM_COMMENT
            } else if (CATEGORY_DIGG == category) {
                enterFrom = ENTER_FROM_DIGG
            } else if (CATEGORY_HISTORY == category) {
                enterFrom = ENTER_FROM_HISTORY
            } else if (CATEGORY_PUSH == category) {
                enterFrom = ENTER_FROM_PUSH
            } else if (SEARCH_CATEGORY_FAVOR == category) {
                enterFrom = SEARCH_ENTER_FROM_FAVOR
            } else if (SEARCH_CATEGORY_COMMENT == category) {
                enterFrom = SEARCH_ENTER_FROM_COMMENT
            } else if (SEARCH_CATEGORY_DIGG == category) {
                enterFrom = SEARCH_ENTER_FROM_DIGG
            } else if (SEARCH_CATEGORY_HISTORY == category) {
                // The search history constant keeps its name as declared:
                // SEARCH_CENTER_FROM_HISTORY.
                enterFrom = SEARCH_CENTER_FROM_HISTORY
            } else if (SEARCH_CATEGORY_PUSH == category) {
                enterFrom = SEARCH_ENTER_FROM_PUSH
            } else if ("comment_list" == category || CATEGORY_COMMENT_WEITOUTIAO == category) {
                // "comment_list" is a bare literal with no constant. It and "comment_weitoutiao"
                // both give "click_comment_list".
                enterFrom = ENTER_FROM_COMMENT_LIST
            } else if (CATEGORY_THREAD_AGGR == category) {
                enterFrom = ENTER_FROM_INNSER_THREAD
            } else if (CATEGORY_RELATED == category) {
                enterFrom = ENTER_FROM_RELATED
            } else if (CATEGORY_CONCERN == category) {
                enterFrom = ENTER_FROM_CONCERN
            } else if (category?.startsWith(CATEGORY_FORUM_PREFIX) ?: false) {
                // Prefix match tested late in the chain. For example, "forum_42" yields
                // "click_forum", while an exact "related" was already caught above.
                enterFrom = ENTER_FROM_FORUM
            } else if (CATEGORY_NEWS_LOCAL == category) {
                // "normandy_newest" maps to "click_widget", not to a category-style value.
                enterFrom = ENTER_FROM_WIDGET
            }

            // Holds defaultValue unless one branch above replaced it.
            return enterFrom
        }
    }
}
