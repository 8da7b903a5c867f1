/*
 * Lets callers attach or detach RecyclerView scroll listeners and read the scroll state without
 * holding the RecyclerView.
 */
package com.evsaria.android.sp_module.sp_feed.api;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.superb.dockerbase.misc.IDockerDependency;

public interface RecyclerScrollDependency extends IDockerDependency {

    void addOnScrollListener(RecyclerView.OnScrollListener scrollListener);

    void removeOnScrollListener(RecyclerView.OnScrollListener scrollListener);

    int getScrollState();
}
