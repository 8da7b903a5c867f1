package com.evsaria.android.superb.m_ad.pangolin;

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.android.superb.i_ad.AdViewType;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider;
import com.evsaria.superb.dockerbase.misc.ICellData;
import com.evsaria.superb.i_feedui.FeedUIConstants;
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData;

/**
 * Docker data of the "pangle_ad" cells (cell type 24: the GroMore cells of adn types 12, 13 and 14
 * are handed over with that type). The view type follows what the loaded SDK ad shows: a live room,
 * a video (immersive channels take the immersive video docker) or images (note docker).
 */
public class PangolinAdData implements IDockerDataProvider {

    public static final int CELL_TYPE = 24;

    @Override
    public int getCellType() {
        return CELL_TYPE;
    }

    @Override
    public IDockerData<?> createDockerData(ICellData data) {
        return createDockerData(data, null);
    }

    /** Null unless the cell is an AdFeedCell. */
    @Override
    public IDockerData<?> createDockerData(ICellData data, Object extraInfo) {
        if (!(data instanceof AdFeedCell)) {
            return null;
        }
        AdFeedCell cell = (AdFeedCell) data;
        if (extraInfo instanceof IFeedListData && ((IFeedListData) extraInfo).getListLayoutStyle() == 2) {
            return new AdCellData(cell, FeedUIConstants.ViewType.UNKNOWN);
        }
        boolean immersive = extraInfo instanceof IFeedListData && ((IFeedListData) extraInfo).isImmersiveChannel();
        return new AdCellData(cell, resolveViewType(cell, immersive));
    }

    private static int resolveViewType(AdFeedCell cell, boolean immersive) {
        AdModel model = cell.getAdInfo() == null ? null : cell.getAdInfo().getAdModel();
        if (model == null) {
            return FeedUIConstants.ViewType.UNKNOWN;
        }
        if (model.isLivePangolin()) {
            return immersive ? AdViewType.AD_PANGOLIN_IMMERSIVE_LIVE_VIEW : AdViewType.AD_PANGOLIN_FEED_LIVE_VIEW;
        }
        boolean video = AdModel.Companion.isVideoAd(model);
        if (immersive) {
            return video ? AdViewType.AD_VIEW_PANGLE_IMMERSIVE_VIDEO : FeedUIConstants.ViewType.UNKNOWN;
        }
        if (video) {
            return AdViewType.AD_VIEW_PANGLE_VIDEO;
        }
        java.util.List<?> images = model.getAdImageList();
        return images != null && !images.isEmpty() ? AdViewType.AD_VIEW_PANGLE_NOTE : FeedUIConstants.ViewType.UNKNOWN;
    }

    /** One Pangle ad cell; the dockers read the cell under several names. */
    public static class AdCellData implements IDockerData<AdFeedCell> {
        private final AdFeedCell cell;
        private final int viewType;

        public AdCellData(AdFeedCell cell, int viewType) {
            this.cell = cell;
            this.viewType = viewType;
        }

        @Override
        public AdFeedCell getCellData() {
            return cell;
        }

        public AdFeedCell getCell() {
            return cell;
        }

        public AdFeedCell getFeedCell() {
            return cell;
        }

        public AdFeedCell getAdFeedCell() {
            return cell;
        }

        /** The cell the ad was decoded from (the one the SDK registration and app-type checks read). */
        public AdFeedCell getSourceFeedCell() {
            return cell;
        }

        @Override
        public int getViewType() {
            return viewType;
        }
    }
}
