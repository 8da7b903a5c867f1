package com.evsaria.superb.i_feedui_common.interfaces;

import android.view.View;

/** A feed cell's view holder as a binder hands it out: its item view and the container to add. */
public interface CommonViewHolder extends IFeedViewHolder {
    View getItemView();

    default View getContainerView() {
        return getItemView();
    }
}
