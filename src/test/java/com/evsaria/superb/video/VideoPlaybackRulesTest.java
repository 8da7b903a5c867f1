/*
 * Checks video rules through the IVideoService registered with ServiceManager and through
 * VideoConfig and VideoEventBridge. Robolectric's shadow connectivity and audio services supply
 * the network and volume inputs. Each test first runs pending main-looper work, then changes one
 * input: the active network, the music stream volume followed by a volume-changed broadcast, or
 * the play states sent for a feed cell. The cell test clears the bridge's listener at the end, so
 * later code does not write into this test's list.
 */
package com.evsaria.superb.video;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_video.IVideoService;
import com.evsaria.android.i_video.ProgressListener;
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell;
import com.evsaria.android.supvideoview.videoview.SupVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the video player rests on: feed auto play follows the Wi-Fi or mobile switch of the network
 * in use (never without one); the system volume going to 0 mutes videos and coming back unmutes
 * them; a feed cell's video reports its start and its stop to the item listener by cell id.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPlaybackRulesTest {

    /**
     * Replaces the active network that ConnectivityManager reports; type is a ConnectivityManager
     * TYPE_ constant, and a disconnected network keeps its type but reports the DISCONNECTED
     * state.
     */
    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void autoPlayFollowsTheSwitchOfTheNetworkInUse() {
        shadowOf(Looper.getMainLooper()).idle();
        IVideoService service = ServiceManager.getService(IVideoService.class);
        network(ConnectivityManager.TYPE_WIFI, true);
        // With the settings the app starts with, connected Wi-Fi allows auto play, connected
        // mobile data does not, and a Wi-Fi network that is not connected does not either, so the
        // type alone does not decide.
        assertTrue(service.isFeedCanAutoPlay());
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertFalse(service.isFeedCanAutoPlay());
        network(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(service.isFeedCanAutoPlay());
    }

    @Test
    public void volumeZeroMutesVideosAndAVolumeUnmutesThem() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        IVideoService service = ServiceManager.getService(IVideoService.class);
        // Waits until the service has a play option before any volume change is sent.
        await(() -> service.getPlayOption() != null, 50);
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Setting the volume here sends no broadcast, so VOLUME_CHANGED_ACTION is sent by hand
        // after each change and the looper is idled to deliver it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // The sequence 5, then 0, then 5 checks the rule in both directions and also checks that
        // it fires more than once.
        assertFalse(VideoConfig.getInstance().isDefaultMute());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoConfig.getInstance().isDefaultMute());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VideoConfig.getInstance().isDefaultMute());
    }

    @Test
    public void aCellVideoReportsItsStartAndStopByCellId() {
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<>();
        // Both callbacks are reused for play state: onProgress records a start and onDuration
        // records a stop, and each takes the cell id as its first argument.
        ServiceManager.getService(IVideoService.class).setVideoItemPlayStateChangeListener(new ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                calls.add("start " + current);
            }

            @Override
            public void onDuration(long current, long total) {
                calls.add("stop " + current);
            }
        });
        ItemFeedCell cell = new ItemFeedCell();
        cell.setCellId(31L);
        // Three states go in and two calls come out, each carrying cell id 31.
        VideoEventBridge.dispatchPlayState(SupVideoView.STATE_PREPARING, cell);
        VideoEventBridge.dispatchPlayState(SupVideoView.STATE_PLAYING, cell);
        VideoEventBridge.dispatchPlayState(SupVideoView.STATE_COMPLETED, cell);
        assertEquals("[start 31, stop 31]", calls.toString());
        // The listener is set through a static method of the bridge, so clearing it keeps later
        // tests from writing into this test's list.
        VideoEventBridge.setVideoItemPlayStateChangeListener(null);
    }
}
