package com.evsaria.android.bean

import com.google.gson.annotations.SerializedName

/** The server's list of trending search words (ISearchService.getHotList). */
class HotKeywordResponse(
    @SerializedName("data")
    val hotList: List<HotWord>? = null
) {
    /** One trending search word. */
    class HotWord(
        @SerializedName("word")
        val word: String? = null
    )
}
