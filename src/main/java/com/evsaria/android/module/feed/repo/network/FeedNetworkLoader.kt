/*
 * Fetches one page of the users who liked a cell: the digg list id is split into cell id, cell
 * type and digg type, sent with offset as cursor, and the reply is parsed into a cursor and a user
 * list.
 */
package com.evsaria.android.module.feed.repo.network

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.extra.BaseListCursor
import com.evsaria.android.mi.feed.repo.bean.extra.DiggUserInfo
import com.evsaria.android.mi.feed.repo.response.DiggUserListHolder
import com.evsaria.android.module.feed.repo.constants.CommentUrlConstants
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/** The digg (like) user list of the cell a digg list id names, one page from offset. */
object FeedNetworkLoader {
    fun fetchFeedList(listId: String, offset: Long): ModelResult<DiggUserListHolder> {
        val params = HashMap<String, String>()
        params["cell_id"] = ListIdUtil.getCellIdFromDiggListId(listId).toString()
        params["cell_type"] = ListIdUtil.getCellTypeFromDiggListId(listId).toString()
        params["digg_type"] = ListIdUtil.getDiggTypeFromDiggListId(listId).toString()
        // offset is sent under the cursor key as given, with no check on its value.
        params["cursor"] = offset.toString()
        return NetworkSender.doGet(object : BaseModelParser<DiggUserListHolder>() {
            override fun parseJson(json: JSONObject): DiggUserListHolder {
                val gson = GsonCache.inst().gson
                val holder = DiggUserListHolder()
                // A missing cursor object is parsed as an empty one, so diggCursor is a
                // BaseListCursor with default fields rather than null.
                holder.diggCursor = gson.fromJson((json.optJSONObject("cursor") ?: JSONObject()).toString(), BaseListCursor::class.java)
                val users = ArrayList<DiggUserInfo>()
                // A missing digg_users array leaves the list empty, and entries that are not
                // objects are skipped, so diggUsers is never null.
                json.optJSONArray("digg_users")?.let { array ->
                    for (i in 0 until array.length()) {
                        array.optJSONObject(i)?.let { users.add(gson.fromJson(it.toString(), DiggUserInfo::class.java)) }
                    }
                }
                holder.diggUsers = users
                return holder
            }
        }, CommentUrlConstants.GET_DIGG_USER_LIST, params)
    }
}
