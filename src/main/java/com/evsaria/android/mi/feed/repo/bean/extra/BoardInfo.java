package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * A cell's place on a ranking board (god comment rank).
 */
public class BoardInfo implements Serializable {
    @SerializedName("god_rank")
    private int godRank;
    @SerializedName("show_god_rank")
    private boolean showGodRank;

    public int getGodRank() { return godRank; }
    public void setGodRank(int v) { this.godRank = v; }
    public boolean isShowGodRank() { return showGodRank; }
    public boolean getShowGodRank() { return showGodRank; }
    public void setShowGodRank(boolean v) { this.showGodRank = v; }
    /** Shown only when the server allows it and the rank is set. */
    public boolean canShowGodRank() { return showGodRank && godRank > 0; }
}
