package com.bytedance.awemeopen.export.api.series.controller;

import java.util.ArrayList;

public class AlbumInfo2 {
    /** 合集元信息结构 @see SeriesMeta */
    public SeriesMeta meta = null;

    /** 所有剧集信息结构 @see EpisodeInfo2 */
    public ArrayList<EpisodeInfo2> episodes = null;

    /**
     * Unlike the other fields, albumTitle has no initial value and starts null.
     */
    public String albumTitle;
}
