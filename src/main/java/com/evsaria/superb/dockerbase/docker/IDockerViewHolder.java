package com.evsaria.superb.dockerbase.docker;

import com.evsaria.superb.dockerbase.dockerData.IDockerData;
import com.evsaria.superb.dockerbase.misc.DockerContext;

/**
 * The view holder a docker makes for one view type; the feed list adapter binds it to its docker
 * data and passes on the RecyclerView's recycle, attach and detach events.
 */
public interface IDockerViewHolder<DD extends IDockerData<?>> {
    int getViewType();

    void onBindViewHolder(DockerContext context, DD dockerData);

    void onViewRecycled(DockerContext context);

    void onViewAttachedToWindow(DockerContext context);

    void onViewDetachedFromWindow(DockerContext context);
}
