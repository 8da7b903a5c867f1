/*
 * A group of feed cells shown together, with block type, layout style, title, event name and the
 * cells. BlockType.isFeedBlock is true only for blockType 1, where the cells follow feed order;
 * other types form one card row.
 */
package com.evsaria.android.mi.feed.repo.bean.metadata;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;

/**
 * A block of cells shown together (a horizontal card row or a feed-ordered group).
 */
public class BlockInfo implements Serializable {
    @SerializedName("block_type")
    private int blockType;
    @SerializedName("layout_style")
    private int layoutStyle;
    @SerializedName("title")
    private String title;
    @SerializedName("event_name")
    private String eventName;
    /**
     * Has no annotation, so Gson would read it only from a "cellList" key; otherwise it stays null
     * until setCellList is called.
     */
    private List<AbsFeedCell> cellList;

    public int getBlockType() { return blockType; }
    public void setBlockType(int v) { this.blockType = v; }
    public int getLayoutStyle() { return layoutStyle; }
    public void setLayoutStyle(int v) { this.layoutStyle = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getEventName() { return eventName; }
    public void setEventName(String v) { this.eventName = v; }
    public List<AbsFeedCell> getCellList() { return cellList; }
    public void setCellList(List<AbsFeedCell> v) { this.cellList = v; }
}
