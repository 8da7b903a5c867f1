package com.evsaria.android.superb.m_ad.docker;

import android.view.View;

import com.evsaria.android.utils.DependencyContainer;

/**
 * Base of the ad dockers drawn in comment lists (comment ad, live comment ad). Their holders build
 * their parts on the holder's part container and tell the ad logs what media the ad shows and
 * under which event tag it reports.
 */
public abstract class AdBaseDocker extends AdAbsFeedDocker {

    public abstract static class AdBaseViewHolder extends AdAbsFeedDocker.AbsFeedViewHolder {

        public AdBaseViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        public DependencyContainer getPartContainer() {
            return getPartContext();
        }

        /** "image", "video" or "" for the bound ad. */
        public String getMediaType() {
            return "";
        }

    }
}
