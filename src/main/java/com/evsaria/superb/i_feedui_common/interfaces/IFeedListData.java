package com.evsaria.superb.i_feedui_common.interfaces;

/**
 * What a feed list tells the docker data providers about itself: its list id, its layout style
 * (2 = stage layout) and whether it is an immersive (full-screen video) channel.
 */
public interface IFeedListData {
    String getListId();

    int getListLayoutStyle();

    boolean isImmersiveChannel();
}
