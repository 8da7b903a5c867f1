/*
 * Feeds one-stop JSON answers to the factory found through ServiceLocator and checks the ad type
 * and fields it produces. A web answer whose components hold a video becomes a OneStopVideoAd. It
 * reads its ids, button text and track URLs from ad_data, its title and reward time from component
 * 1439, and its video from component 1406. A direct_live answer becomes a OneStopAd whose live
 * room comes from component 1512.
 */
package com.bytedance.android.ad.reward.onestop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.excitingvideo.IOneStopAdFactory;
import com.ss.android.excitingvideo.model.BaseAd;
import com.ss.android.excitingvideo.model.LiveAd;
import com.ss.android.excitingvideo.model.VideoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A reward answer in the one-stop form (ad_data plus style-template components), as the reward
 * request hands it to the one-stop factory it finds through ServiceLocator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneStopAdTest {

    /**
     * Parses with org.json's lenient tokener, which accepts the unquoted keys and single-quoted
     * strings used in the answers below.
     */
    private static BaseAd create(String json) throws Exception {
        IOneStopAdFactory factory = ServiceLocator.get(IOneStopAdFactory.class);
        return factory.createOneStopAd(new JSONObject(json));
    }

    @Test
    public void aVideoAnswerIsReadFromItsDataAndComponents() throws Exception {
        BaseAd ad = create("{ad_data:{creative_id:11, ad_id:22, type:'web', button_text:'Open',"
                + " track_url_list:{url_list:['https://track.example/show']}},"
                + " style_template:{components:{"
                + " '1439':{data:{title:'Reward', inspire_ad_info:{effective_inspire_time:30}}},"
                + " '1406':{data:{video:{id:'v1', duration:15000}}}}}}");
        assertTrue(ad instanceof OneStopVideoAd);
        VideoAd video = (VideoAd) ad;
        assertEquals(11L, ad.getId());
        assertEquals(22L, ad.getAdId());
        assertTrue(ad.isWeb());
        assertEquals("Open", ad.getButtonText());
        assertEquals("Reward", ad.getTitle());
        // no bottom card component: the default label
        assertEquals("广告", ad.getLabel());
        assertEquals(Collections.singletonList("https://track.example/show"), ad.getTrackUrl());
        assertEquals("v1", video.getVideoId());
        // the reward time may not run past the 15 s video
        assertEquals(30, video.getInspireTime());
        // With a duration of 15000, the clamp brings 30 down to 15, so it compares the reward time
        // against the duration divided by 1000.
        video.ensureInspireTimeUnderVideoDuration();
        assertEquals(15, video.getInspireTime());
    }

    @Test
    public void aLiveAnswerReadsItsRoomFromTheLiveComponent() throws Exception {
        BaseAd ad = create("{ad_data:{creative_id:5, type:'direct_live'},"
                + " style_template:{components:{'1512':{data:{live_room:{id:77, owner_id:8}}}}}}");
        // The live answer is checked only as a OneStopAd and is then cast to LiveAd, so the object
        // must be both.
        assertTrue(ad instanceof OneStopAd);
        LiveAd live = (LiveAd) ad;
        assertEquals(77L, live.getLiveRoom().getId());
        assertEquals(8L, live.getLiveRoom().getOwnerId());
    }
}
