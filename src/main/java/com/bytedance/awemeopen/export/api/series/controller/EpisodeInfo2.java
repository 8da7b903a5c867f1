/*
 * Plain data holder for one episode: ids, text, duration, order number and a list of CoverInfo
 * entries. Numbers default to zero and strings to empty, but coverInfoList starts null, so check
 * it before iterating. toString prints every field under the label OpenEpisodeInfo.
 */
package com.bytedance.awemeopen.export.api.series.controller;

import java.util.ArrayList;

public class EpisodeInfo2 {
    /** 剧集id */
    public long episodeId = 0L;

    /** 剧集所在合集id */
    public long albumId = 0L;

    /** 剧集标题 */
    public String title = "";

    /** 剧集简介 */
    public String intro = "";

    /** 剧集视频时长 */
    public double duration = 0d;

    /** 剧集封面信息 */
    public ArrayList<CoverInfo> coverInfoList = null;

    /** 剧集排序序号 */
    public int seq = 0;


    @Override
    public String toString() {
        return "OpenEpisodeInfo{"
                + "episodeId=" + episodeId
                + ", albumId=" + albumId
                + ", title='" + title + '\''
                + ", intro='" + intro + '\''
                + ", duration=" + duration
                + ", coverInfoList=" + coverInfoList
                + ", seq=" + seq
                + '}';
    }
}
