package com.evsaria.superb.i_feedui_common.interfaces;

import android.view.View;

/** A feed cell's view holder whose view the caller adds to its container. */
public interface FeedViewHolder extends IFeedViewHolder {
    View getView();
}
