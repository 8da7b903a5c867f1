/*
 * Gets the video-live card from ILynxService, binds it to an ad with id 7 and a Recorder, then
 * dispatches actions through ActionRegistry under that id and checks which ones reached the
 * Recorder. The same click is dispatched once before card.play() and once after, and only one
 * click is expected. The Recorder writes each forwarded download, click or log as a single string,
 * so one list comparison checks both which calls arrived and their order.
 */
package com.evsaria.android.m_lynx.page.shortplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.android.module.i_lynx.ILynxAdShortPlayView;
import com.evsaria.android.module.i_lynx.ILynxService;
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams;
import com.evsaria.android.module.i_lynx.LynxShortPlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** The live ad card ILynxService serves: the card's actions for the bound ad reach the host until play() drops them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LynxShortPlayAdViewTest {

    @Test
    public void cardActionsOfTheBoundAdReachTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        // Idles the main looper so that start-up work queued on it runs before the service is
        // asked for the card.
        shadowOf(Looper.getMainLooper()).idle();
        LynxShortPlayView card = ServiceManager.getService(ILynxService.class)
                .createVideoLiveTemplate(app, "https://templates.example/live/template.js");
        AdModel ad = new AdModel();
        // Id 7 matches the "7" passed as the first and third arguments of every dispatch below.
        ad.setId(7L);
        List<String> calls = new ArrayList<>();
        card.bindView(ad, new Recorder(calls));

        // no refer in the extra: the download is sent with refer "button"
        ActionRegistry.dispatch("7", null, "7", "download", null, "{\"tag\":\"draw_ad\"}");
        // "eventLog" has no default label: without one in the extra nothing is logged
        ActionRegistry.dispatch("7", null, "7", "eventLog", null, "{\"tag\":\"draw_ad\"}");
        // The refer given in the extra, title, is the one passed on to click.
        ActionRegistry.dispatch("7", null, "7", "click", null, "{\"tag\":\"draw_ad\",\"refer\":\"title\"}");
        card.play();
        // Dispatched after play(), so it must not reach the Recorder.
        ActionRegistry.dispatch("7", null, "7", "click", null, "{\"tag\":\"draw_ad\",\"refer\":\"title\"}");

        // The double space is an empty button type between refer and tag. There is no log entry
        // because eventLog had no label, and there is only one click because the second came after
        // play().
        assertEquals(List.of("download button  draw_ad", "click draw_ad title"), calls);
    }

    /**
     * Only download, click and onEventLog record anything; the other callbacks are empty because
     * the test does not dispatch them.
     */
    private static final class Recorder implements ILynxAdShortPlayView {
        private final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        @Override public void download(String refer, String buttonType, LynxDownloadLogParams logParams) {
            // Records refer, button type and the tag from the log params, in that order.
            calls.add("download " + refer + " " + buttonType + " " + logParams.getTag());
        }
        @Override public void click(String tag, String refer) { calls.add("click " + tag + " " + refer); }
        /**
         * Records only the label, so any log entry would show which label arrived.
         */
        @Override public void onEventLog(String label, String tag, String refer) { calls.add("log " + label); }
        @Override public void startVideo() {}
        @Override public void pauseVideo() {}
        @Override public void releaseVideo() {}
        @Override public void replayVideo() {}
        @Override public void enterRoom() {}
        @Override public void onLoadSuccess() {}
        @Override public void onLoadFailed() {}
        @Override public void clickDislike() {}
        @Override public void onDynamicComponentLoad() {}
    }
}
