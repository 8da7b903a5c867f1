/*
 * Plain data holder for an album's metadata and covers. Boxed Long and Boolean fields start
 * non-null (zero or false) and maxCoverCount starts at 3, so unboxing does not throw unless a
 * caller assigns null; covers starts null.
 */
package com.bytedance.awemeopen.export.api.series.controller;

import java.util.ArrayList;

public class SeriesMeta {
    /** 合集id */
    public Long albumId = 0L;

    /**
     * 合集名称
     */
    public String name = "";
    /**
     * 合集状态
     */
    public int status = 0;
    /**
     * 合集类型
     */
    public int type = 0;
    /** 合集总剧集数 */
    public Long episodeCount = 0L;
    /** 合集被播放总次数 */
    public Long playCount = 0L;
    /** 合集信息更新时间戳 */
    public Long updateTime = 0L;
    /** 合集封面个数 */
    public Long maxCoverCount = 3L;
    /** 是否完结 */
    public Boolean isFinished = false;
    /** 是否付费 */
    public Boolean isPaid = false;
    /** 短剧封面信息 @see CoverInfo*/
    public ArrayList<CoverInfo> covers = null;
}
