package com.evsaria.android.mi.feed.repo.bean.metadata;

import com.evsaria.android.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * The album of an album cell or an episode cell ("album_info"): its id and type, cover, whether
 * the user has it in favourites, and its log extras.
 */
public class AlbumInfo implements Serializable {
    @SerializedName("album_id")
    public long id;
    @SerializedName("album_type")
    public int albumType;
    @SerializedName("cover_image")
    public ImageModel cover;
    @SerializedName("is_favorite")
    public boolean favorite;
    @SerializedName("log_extra")
    public String logExtra;
    @SerializedName("log_item_extra")
    public String logItemExtra;
    /** Extra fields every event about this album carries. */
    @SerializedName("log_extra_map")
    public Map<String, Object> mLogExtraMap;

    public boolean isFavorite() {
        return favorite;
    }
}
