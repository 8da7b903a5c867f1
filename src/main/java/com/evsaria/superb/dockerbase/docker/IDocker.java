package com.evsaria.superb.dockerbase.docker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evsaria.superb.dockerbase.dockerData.IDockerData;

/**
 * Draws one view type of the feed: makes its view holders. Dockers are registered in a named
 * DockerFactory by their view type.
 */
public interface IDocker<VH extends IDockerViewHolder<DD>, DD extends IDockerData<?>> {
    VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    int getViewType();
}
