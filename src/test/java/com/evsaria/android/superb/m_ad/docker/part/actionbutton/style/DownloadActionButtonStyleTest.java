package com.evsaria.android.superb.m_ad.docker.part.actionbutton.style;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.android.mi.feed.repo.bean.ad.AdVideoModel;
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler;
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.superb.dockerbase.misc.DockerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The progress button style (button style id 3) of a Lynx ad cell: a download (app) ad gets the
 * download listener and the interceptor that hands its button click to the docker's click handler
 * first; an ad that is no download ad does not, whether or not it has a video.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadActionButtonStyleTest {

    /** The docker's click handler: records each click it is handed and takes it. */
    private static class Handler implements AdClickHandler {
        final List<String> clicks = new ArrayList<>();

        @Override
        public boolean handleAdClick(int source, String eventType, String refer, AdActionHandler callback) {
            clicks.add(source + " " + eventType + " " + refer);
            return true;
        }
    }

    private static AdFeedCell cell(String type, boolean video) {
        AdModel model = new AdModel();
        model.setId(42L);
        model.setType(type);
        model.setDownloadUrl("https://apps.example/app.apk");
        model.setWebUrl("https://apps.example/page");
        if (video) {
            model.setVideoModel(new AdVideoModel());
        }
        AdInfo info = new AdInfo();
        info.setAdModel(model);
        AdFeedCell cell = new AdFeedCell();
        cell.setAdInfo(info);
        return cell;
    }

    /** Binds the cell to a fresh style, taps its button once and gives what the handler got. */
    private static List<String> tapButtonOf(AdFeedCell cell) {
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler();
        DockerContext context = new DockerContext(app);
        context.addDockerDependency(handler);
        DownloadActionButtonStyle style = new DownloadActionButtonStyle(new View(app), new DependencyContainer());
        style.bindData(context, cell);
        // the button takes no tap in the first moments after it is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        style.sendLogEvent("button", "app", "download_button", null, 1);
        return handler.clicks;
    }

    @Test
    public void onlyADownloadAdsButtonGoesToTheClickHandlerFirst() {
        // an app ad without a video: the handler gets the download click
        List<String> app = tapButtonOf(cell("app", false));
        assertEquals(1, app.size());
        assertEquals("3 feed_ad download_button", app.get(0));

        // a web ad with a video: its click is no download click, the handler is not asked
        assertEquals(0, tapButtonOf(cell("web", true)).size());
    }
}
