/*
 * Adds to the shared feed item fields the single link a link post carries, which Gson reads from
 * the link key.
 */
package com.evsaria.android.mi.feed.repo.bean.cell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * A shared link post (item_type 3).
 */
public class LinkFeedItem extends AbsFeedItem {
    @SerializedName("link")
    private LinkModel link;

    public LinkModel getLink() { return link; }
    public void setLink(LinkModel v) { this.link = v; }
}
