/*
 * Exercises the drama search page in Robolectric against a local API server. The first test
 * reaches the page from the main screen's search icon, builds SearchActivity from the captured
 * intent and taps a result. The second test builds the page alone after starting the short-play
 * SDK. search() types a keyword, moves the clock past the button's tap guard and taps search, and
 * the tests then poll the returned decor view for titles.
 */
package com.evsaria.android.base.main;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;
import com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity;

import java.time.Duration;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The home tab's search icon opens the drama search; a keyword lists the matching dramas and a
 * result opens the drama. A keyword no drama matches leaves the empty page in place of the results.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchFromHomeTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;
    private ActivityController<SearchActivity> search;

    @After
    public void tearDown() {
        server.stop();
        // The search page sits on top of the main screen, so it is taken down first; a controller
        // stays null when its test never built it.
        if (search != null) {
            search.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
    }

    /** Types the keyword into the search box and taps the search button; answers the page. */
    private View search(String keyword) {
        ((EditText) search.get().findViewById(R.id.et_input_box)).setText(keyword);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); // the button takes one tap per 300 ms
        search.get().findViewById(R.id.tv_confirm_btn).performClick();
        // The same decor view comes back on every call, so a test can keep one page reference
        // across several searches.
        return search.get().getWindow().getDecorView();
    }

    @Test
    public void theHomeSearchIconFindsADramaByTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        MoneyTestSupport.loadWelfareEntrance();
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Runs the work that the launch queued on the paused main looper before the icon is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); // the icon takes one tap per 300 ms
        main.get().findViewById(R.id.tab_search_view).performClick();
        // Robolectric records the new activity but does not start it, so the intent is read back
        // here and built by hand next.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());

        search = Robolectric.buildActivity(SearchActivity.class, started).setup();
        View page = search("lighthouse");
        await(() -> findText(page, "The Lighthouse Letters") != null, 100);
        // A drama that does not match the keyword must be absent, so the list is filtered and not
        // just filled.
        assertNull(findText(page, "Office Pranksters"));

        View row = findText(page, "The Lighthouse Letters");
        // The title text is not itself the tap target; the loop climbs to the first clickable
        // ancestor and stops at the root if there is none.
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        // Like the 400 ms step in search(), this moves the clock forward before the tap, here by 1
        // s.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DramaDetailActivity.class.getName(),
                shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKeywordNoDramaMatchesShowsTheEmptyPage() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        // No main screen is built in this test, so the short-play SDK is started here and awaited
        // before the page opens.
        ShortPlayInitHelper.INSTANCE.init();
        await(ServiceManager.getService(IShortPlayService.class)::isInited);
        search = Robolectric.buildActivity(SearchActivity.class).setup();
        View page = search("lighthouse");
        // A matching search runs first, so the later empty page is a change caused by the second
        // keyword and not the page's starting state.
        await(() -> findText(page, "The Lighthouse Letters") != null && findText(page, "暂无内容") == null, 100);
        search("zzz");
        await(() -> findText(page, "暂无内容") != null, 100);
        // The earlier results are gone, not just covered by the empty page.
        assertNull(findText(page, "The Lighthouse Letters"));
    }
}
