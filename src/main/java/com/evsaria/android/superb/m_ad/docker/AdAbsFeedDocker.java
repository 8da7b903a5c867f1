package com.evsaria.android.superb.m_ad.docker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.callback.ICellListener;
import com.evsaria.android.uikit.base.IItemVisibilityListener;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.superb.dockerbase.docker.IDocker;
import com.evsaria.superb.dockerbase.docker.IRecyclerViewHolder;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;
import com.evsaria.superb.dockerbase.misc.DockerContext;
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay;
import com.evsaria.superb.i_feedui_common.interfaces.IPageVisibilityProvider;

/**
 * Base of the feed ad dockers (note, video, immersive, Lynx and Pangle cells). Each docker draws
 * one ad view type; its holder keeps the bound docker context and data, a container in which the
 * holder's parts find each other, and turns attach/detach and page visibility into item
 * visibility changes. Written in Java so that the Kotlin dockers may read the holder's state both
 * as properties (dockerData, dockerContext) and through the getters.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AdAbsFeedDocker implements IDocker {

    public abstract static class AbsFeedViewHolder extends RecyclerView.ViewHolder
            implements IRecyclerViewHolder, ICellListener, IItemVisibilityListener, IAutoPlay {

        private final int viewType;
        private DockerContext dockerContext;
        private IDockerData dockerData;
        private boolean itemVisible;

        /** Where this holder's parts register and look up each other. */
        private final DependencyContainer partContext = new DependencyContainer();

        public AbsFeedViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            partContext.register(AbsFeedViewHolder.class, this);
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public DependencyContainer getPartContext() {
            return partContext;
        }

        // The dockers and parts name the same container in several ways.
        public DependencyContainer getDependencyManager() {
            return partContext;
        }

        public DependencyContainer getPartDependencyManager() {
            return partContext;
        }

        public DependencyContainer getDependencyCenter() {
            return partContext;
        }

        public DependencyContainer getModuleContext() {
            return partContext;
        }

        public DependencyContainer getLocalContext() {
            return partContext;
        }

        public DockerContext getDockerContext() {
            return dockerContext;
        }

        @Override
        public IDockerData getDockerData() {
            return dockerData;
        }

        @Override
        public void setDockerData(IDockerData dockerData) {
            this.dockerData = dockerData;
        }

        @Override
        public void onBindViewHolder(DockerContext context, IDockerData data) {
            dockerContext = context;
            dockerData = data;
        }

        @Override
        public void onViewAttachedToWindow(DockerContext context) {
            // Attaching counts as becoming visible only while the page is visible; otherwise the
            // page visibility change delivers it later.
            if (isPageVisible(context)) {
                onItemVisibilityChanged(true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(DockerContext context) {
            if (isPageVisible(context)) {
                onItemVisibilityChanged(false);
            }
        }

        @Override
        public void onViewRecycled(DockerContext context) {
            // Later visibility callbacks find no context until the next bind; a reused view must
            // not stay hidden by a dismiss animation.
            dockerContext = null;
            itemView.setVisibility(View.VISIBLE);
        }

        /** The page holding the list was shown or hidden. */
        public void onPageVisibilityChanged(boolean visible) {
            onItemVisibilityChanged(visible);
        }

        @Override
        public void onItemVisibilityChanged(boolean visible) {
            itemVisible = visible;
            if (visible) {
                onVisible();
            } else {
                onInvisible();
            }
        }

        /** The item came into view (attach or page shown). */
        public void onVisible() {
        }

        /** The item left the view (detach or page hidden). */
        public void onInvisible() {
        }

        /** The event tag the ad's clicks and shows report under; null for the feed's default. */
        public String getAdTag() {
            return null;
        }

        @Override
        public void setItemVisible(boolean visible) {
            itemVisible = visible;
        }

        @Override
        public boolean isItemVisible() {
            return itemVisible;
        }

        @Override
        public void onCellChanged(AbsFeedCell feedCell, int action) {
        }

        private static boolean isPageVisible(DockerContext context) {
            IPageVisibilityProvider provider = context == null ? null
                    : context.getDockerDependency(IPageVisibilityProvider.class);
            return provider == null || provider.isPageVisible();
        }

        // Ad cells take no part in auto-play unless a docker opts in by overriding these.
        @Override
        public boolean canAutoPlay() {
            return false;
        }

        @Override
        public boolean getAutoPlayContentGlobalRect(Rect rect) {
            return false;
        }

        @Override
        public int getContentTotalHeight() {
            return 0;
        }

        @Override
        public void play() {
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean isStarted() {
            return false;
        }

        @Override
        public boolean isComplete() {
            return false;
        }

        @Override
        public boolean interceptPlay() {
            return false;
        }

        @Override
        public void onFocus() {
        }

        @Override
        public void onLoseFocus() {
        }

        @Override
        public void onRealLoseFocus() {
        }
    }
}
