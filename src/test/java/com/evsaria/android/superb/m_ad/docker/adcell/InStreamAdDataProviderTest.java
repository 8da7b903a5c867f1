/*
 * Passes InStreamAdModel objects to InStreamAdDataProvider.createDockerData and checks the docker
 * data it returns. A video model, or a non-empty image list, gives the in-stream view type. A
 * model with an empty image list and no video gives view type 0.
 */
package com.evsaria.android.superb.m_ad.docker.adcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evsaria.android.mi.feed.repo.bean.ad.AdImageModel;
import com.evsaria.android.mi.feed.repo.bean.ad.AdVideoModel;
import com.evsaria.android.superb.i_ad.AdViewType;
import com.evsaria.android.superb.m_ad.bean.InStreamAdModel;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The in-stream ad row is drawn only for an ad with a video or images; its data carries the model itself. */
@RunWith(RobolectricTestRunner.class)
public class InStreamAdDataProviderTest {
    private final InStreamAdDataProvider provider = new InStreamAdDataProvider();

    @Test
    public void videoOrImagesMakeAnInStreamRow() {
        InStreamAdModel video = new InStreamAdModel();
        video.setVideoModel(new AdVideoModel());
        IDockerData<?> videoData = provider.createDockerData(video);
        assertEquals(AdViewType.AD_IN_STREAM_VIEW, videoData.getViewType());
        // assertSame requires that the cell data is the very model instance passed in.
        assertSame(video, videoData.getCellData());

        InStreamAdModel images = new InStreamAdModel();
        images.setImageList(Collections.singletonList(new AdImageModel()));
        assertEquals(AdViewType.AD_IN_STREAM_VIEW, provider.createDockerData(images).getViewType());
    }

    @Test
    public void anAdWithoutMediaGetsNoViewType() {
        InStreamAdModel bare = new InStreamAdModel();
        // The image list is set to an empty list rather than left unset.
        bare.setImageList(Collections.emptyList());
        assertEquals(0, provider.createDockerData(bare).getViewType());
    }
}
