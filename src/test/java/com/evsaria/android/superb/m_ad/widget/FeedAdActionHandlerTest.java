package com.evsaria.android.superb.m_ad.widget;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.FrameLayout;

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.android.superb.m_ad.util.AdCellHelper;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.superb.dockerbase.misc.DockerContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The action buttons of ad cells, whose cells are recycled from one ad to the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedAdActionHandlerTest {

    private Application app;
    private DockerContext context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        context = new DockerContext(app);
    }

    private static AdFeedCell cell(long id, String type) {
        AdModel model = new AdModel();
        model.setId(id);
        model.setType(type);
        model.setDownloadUrl("app".equals(type) ? "https://apps.example/handler.apk" : null);
        model.setWebUrl("https://ads.example/page" + id);
        AdInfo info = new AdInfo();
        info.setAdModel(model);
        AdFeedCell cell = new AdFeedCell();
        cell.setAdInfo(info);
        return cell;
    }

    @Test
    public void aWebAdTakesTheCellAfterADownloadedAppAdAndATapOpensItsPage() {
        SimpleAdActionButton.ClickLogConfig config = new SimpleAdActionButton.ClickLogConfig(
                "draw_ad", "bg_", "click", false, false, true, false, "feed_finish_button", null, null);
        FeedAdActionHandler handler = new FeedAdActionHandler(app);

        // the user downloads the app ad with its button, then scrolls on
        handler.bind(context, cell(1L, "app"), new DependencyContainer(), config, null);
        handler.handleClick("app", null);
        ShadowLooper.idleMainLooper();
        handler.reset();

        // the cell now shows a web ad: a tap on it is left to the cell, which opens the ad's page
        AdFeedCell web = cell(2L, "web");
        handler.bind(context, web, new DependencyContainer(), config, null);
        assertFalse(AdCellHelper.INSTANCE.handleAdClick(web, new FrameLayout(app), 3, "draw_ad", "content", handler));
    }

    @Test
    public void aFeedAdButtonReboundToAWebAdAfterAnAppDownloadLeavesTheTapToTheCell() {
        SimpleAdActionButton.ClickLogConfig config = new SimpleAdActionButton.ClickLogConfig(
                "feed_ad", "", "click", false, false, false, false, "", "download_button", null);
        SimpleAdActionButton button = new SimpleAdActionButton(app);

        // the user taps the app ad's download button in the feed, then scrolls on
        button.bindAd(context, cell(1L, "app"), new DependencyContainer(), config);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
        ShadowLooper.idleMainLooper();
        button.reset();

        // the recycled row now shows a web ad: a tap on it is left to the cell, which opens the ad's page
        AdFeedCell web = cell(2L, "web");
        button.bindAd(context, web, new DependencyContainer(), config);
        assertFalse(AdCellHelper.INSTANCE.handleAdClick(web, new FrameLayout(app), 3, "feed_ad", "content", button));
    }
}
