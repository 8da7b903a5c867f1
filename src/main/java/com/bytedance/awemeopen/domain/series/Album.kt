/*
 * Gson-mapped description of a series album: episode counts, id, tags, covers, title and a per-id
 * access map. SeriesInfo decodes its embedded JSON string into this type and reads albumControlMap
 * from it. coverUrl picks one image out of coverInfoList. Setters are private, so only this class
 * or reflection can change the values.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class Album : Cloneable {
    /*小短剧集数*/
    @SerializedName("SeqsCount")
    var seqsCount: Int = 0
        private set

    @SerializedName("AlbumId")
    var albumId: Long = 0
        private set

    @SerializedName("AlbumTagList")
    var albumTagList: List<AlbumTag>? = null
        private set

    @SerializedName("CoverInfoList")
    var coverInfoList: List<CoverInfo>? = null
        private set

    /*小短剧标题*/
    @SerializedName("Title")
    var title: String = ""
        private set

    @SerializedName("DisplayForbidden")
    private var displayForbidden = 0

    /*小短剧最新更新集数*/
    @SerializedName("LatestSeqsCount")
    var latestSeqsCount = 0
        private set

    /**
     * Keys are Long ids, and SeriesInfo.isUnlockFlagSet looks up one fixed key here.
     */
    @SerializedName("AlbumControlMap")
    var albumControlMap: HashMap<Long, AlbumAccess?>? = null
        private set

    val coverUrl: String
        /*拿Style为2的封面url，没有则返回空串*/
        get() {
            // Returns the first cover with style 2 and ignores any later match. A null list, an
            // empty list or a list with no style-2 entry gives the empty string.
            coverInfoList?.run {
                forEach {
                    if (it.style == 2) {
                        return it.url
                    }
                }
            }
            return ""
        }

    /**
     * Object.clone makes a shallow copy, so the lists and the map are shared with the copy rather
     * than duplicated.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
