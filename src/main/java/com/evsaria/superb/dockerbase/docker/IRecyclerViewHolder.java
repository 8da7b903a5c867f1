package com.evsaria.superb.dockerbase.docker;

import com.evsaria.superb.dockerbase.dockerData.IDockerData;

/**
 * A docker view holder that keeps the docker data it was last bound to.
 */
public interface IRecyclerViewHolder<DD extends IDockerData<?>> extends IDockerViewHolder<DD> {
    DD getDockerData();

    void setDockerData(DD dockerData);
}
