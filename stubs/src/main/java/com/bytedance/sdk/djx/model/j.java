// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama model (obfuscated name j). The app names it
// ShortPlayDrama. The SDK's own code reads the short field names; the app reads the bean names, which
// map onto the same fields where they mean the same thing.
package com.bytedance.sdk.djx.model;

public class j {
    /** Drama id. */
    public long i;
    /** Title. */
    public String j;
    /** Cover image URL. */
    public String k;
    /** Cover style the cover URL is picked for. */
    public String l;
    /** 0: finished, else still updating. */
    public int m;
    /** Number of episodes. */
    public int n;
    /** Episode index (1-based) last played or to play. */
    public int q = 1;
    /** Time of the last action on it (ms), newest first in history lists. */
    public long x;
    /** Favourited. */
    public boolean A;
    /** Source type: 2 for dramas from the Douyin series feed. */
    public int G;
    /** Id of the drama at its source (the Douyin series id). */
    public long H;

    private String categoryName;
    private int categoryId;
    private int playCount;
    private String desc;
    private String sourceNovelName;
    private String sourceNovelAuthor;
    private long createTime;
    private int lockN;
    private int lockM;
    private int favoriteCount;

    public long getId() { return i; }
    public void setId(long id) { i = id; }
    public long getShortplayId() { return i; }
    public void setShortplayId(long id) { i = id; }
    public long getDramaId() { return i; }
    public void setDramaId(long id) { i = id; }

    public String getTitle() { return j; }
    public void setTitle(String title) { j = title; }
    public String getCoverImage() { return k; }
    public void setCoverImage(String coverImage) { k = coverImage; }
    public int getStatus() { return m; }
    public void setStatus(int status) { m = status; }
    public int getTotal() { return n; }
    public void setTotal(int total) { n = total; }

    public int getIndex() { return q; }
    public void setIndex(int index) { q = index; }
    public int getEpisode() { return q; }
    public void setEpisode(int episode) { q = episode; }
    public int getEpisodeIndex() { return q; }
    public void setEpisodeIndex(int episode) { q = episode; }

    public boolean isFavorite() { return A; }
    public void setFavorite(boolean favorite) { A = favorite; }

    public int getSourceType() { return G; }
    public void setSourceType(int type) { G = type; }
    public int getSubType() { return G; }
    public void setSubType(int type) { G = type; }

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String v) { categoryName = v; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int v) { categoryId = v; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int v) { playCount = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { desc = v; }
    public String getSourceNovelName() { return sourceNovelName; }
    public void setSourceNovelName(String v) { sourceNovelName = v; }
    public String getSourceNovelAuthor() { return sourceNovelAuthor; }
    public void setSourceNovelAuthor(String v) { sourceNovelAuthor = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { createTime = v; }
    public int getLockN() { return lockN; }
    public void setLockN(int v) { lockN = v; }
    public int getLockM() { return lockM; }
    public void setLockM(int v) { lockM = v; }
    public int getFavoriteCount() { return favoriteCount; }
    public void setFavoriteCount(int v) { favoriteCount = v; }
}
