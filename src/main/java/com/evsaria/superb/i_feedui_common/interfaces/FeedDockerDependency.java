package com.evsaria.superb.i_feedui_common.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.superb.dockerbase.misc.IDockerDependency;

/** Handed to dockers by a feed list: the list's RecyclerView (cards scroll it, parts cache views on it). */
public interface FeedDockerDependency extends IDockerDependency {
    RecyclerView getRecyclerView();
}
