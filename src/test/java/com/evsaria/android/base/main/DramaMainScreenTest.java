package com.evsaria.android.base.main;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaListDialog;
import com.bytedance.sdk.djx.model.j;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.m_account.view.login.LoginActivity;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.m_pushui.view.NotificationSettingsActivity;
import com.evsaria.android.m_update.view.UpdateDialogActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig;
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings;
import com.evsaria.android.sp_module.shortplay.continueskit.ContinueSkitCache;
import com.evsaria.android.sp_module.shortplay.event.HistoryStatusChangeEvent;
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus;
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;
import com.evsaria.android.sp_module.sp_feed.model.DramaItemChangeEvent;
import com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity;
import com.ss.android.token.TTTokenManager;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * From the main screen: the home feed's drama channel lists the dramas. The "我的" tab's
 * history row opens the watch history. A drama watched to episode 3 is offered again when the app next opens: MainActivity's
 * guide (ShortPlayGuideController) shows the continue popup, and tapping it opens the drama at that episode.
 * With the continue threshold set low enough, the start jumps straight into the saved episode instead.
 * The bottom bar's "favorite" tab lists the signed-in user's watch history and his favourites; a favourite's card
 * unfavourites and favourites its drama, and a drama favourited on its detail page joins the favourites.
 * Signed out, the tab's empty card offers sign-in (its button shows). An episode played on the detail page is
 * listed by the watch history. A session the server ended signs the user out.
 * The Mine tab shows the server's entrances.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DramaMainScreenTest {
    private static final String THRESHOLD = ShortPlaySettings.INSTANCE.getContinueConsumeThresholdKey();
    private LocalApiServer server;
    private ActivityController<MainActivity> main;
    private ActivityController<HistoryActivity> history;
    private ActivityController<LoginActivity> login;

    @After
    public void tearDown() {
        SettingService.getInstance().setValue(THRESHOLD, 1000, ShortPlaySettings.INSTANCE.getSettingsGroup());
        server.stop();
        if (history != null) {
            history.pause().stop().destroy();
        }
        if (login != null) {
            login.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
    }

    /** An earlier visit: episode 3 of drama 8001 played, then the page and the app closed. */
    private void watchEpisode3() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        ShortPlayInitHelper.INSTANCE.init();
        watch(8001, 3);
    }

    /** The started drama SDK opens the drama's detail page at the episode, which plays; then the page closes. */
    private void watch(long dramaId, int episode) throws Exception {
        IShortPlayService service = ServiceManager.getService(IShortPlayService.class);
        await(service::isInited);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        service.openDramaDetail(host.get(), new ShortDetailConfig(dramaId, episode, "push", 1, null, "", "", "", 0, 0, false, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<DramaDetailActivity> detail =
                Robolectric.buildActivity(DramaDetailActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        TextView progress = detail.get().findViewById(R.id.fl_container).findViewWithTag("djx_progress");
        await(() -> service.queryLocalHistory(dramaId) == episode && progress.getText().toString().matches("[1-9]\\d* / \\d+ s"), 500);
        detail.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    /** The app opens its main screen. */
    private View startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MoneyTestSupport.loadWelfareEntrance();
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return main.get().getWindow().getDecorView();
    }

    private void assertOpened(String source) {
        j drama = DramaDetailActivity.Companion.getPendingDrama();
        assertEquals(source, DramaDetailActivity.Companion.getPendingSource());
        assertEquals(8001L, drama.getId());
        assertEquals(3, drama.getEpisode());
    }

    @Test
    public void theDramaLastWatchedIsOfferedAtStartAndOpensAtItsEpisode() throws Exception {
        watchEpisode3();
        startMain();
        ViewGroup popup = main.get().findViewById(R.id.continue_popup_container);
        await(() -> popup.getChildCount() > 0);
        assertEquals("The Lighthouse Letters", ((TextView) popup.findViewById(R.id.tv_drama_title)).getText().toString());

        popup.findViewById(R.id.iv_drama_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened("guide_popup");
        assertEquals(0, popup.getChildCount());
    }

    @Test
    public void pastTheContinueThresholdTheStartOpensTheSavedEpisodeOnce() throws Exception {
        SettingService.getInstance().setValue(THRESHOLD, 3, ShortPlaySettings.INSTANCE.getSettingsGroup());
        watchEpisode3();
        startMain();
        await(() -> DramaDetailActivity.Companion.getPendingDrama() != null);
        assertOpened("continue");
        assertNull(ContinueSkitCache.INSTANCE.getContinueSkit());
    }

    /** The channel lists every drama of the store, also one past the last full row of three. */
    @Test
    public void theDramaChannelListsTheDramas() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        server.store().addDrama(com.google.gson.JsonParser.parseString("{shortplay_id: 8077, title: 'Moonlit Ferry', category_id: 1,"
                + " total: 10, free: 3, cover_url: 'https://img.example/8077.png', desc: 'A ferry that sails by moonlight.'}").getAsJsonObject());
        View root = startMain();
        openTheDramaChannel(root);
        await(() -> findText(root, "Moonlit Ferry") != null, 100);
    }

    /**
     * Past the channel's first page (the server's 10 dramas), a scroll to the list's end loads the next page below
     * it: the list hears of the old footer's removal and of the page's rows as inserted, so it counts the adapter's
     * rows. The first page's drama past its full rows of three is shown with the next page.
     */
    @Test
    public void theDramaChannelsNextPageIsAddedBelowTheFirst() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 13; i++) { // 16 dramas with the seed's 3: a page of 10, then one of 6
            server.store().addDrama(com.google.gson.JsonParser.parseString("{shortplay_id: " + (8100 + i) + ", title: 'Harbour Tale "
                    + i + "', category_id: 1, total: 10, free: 3, cover_url: 'https://img.example/" + (8100 + i)
                    + ".png', desc: 'A harbour tale.'}").getAsJsonObject());
        }
        View root = startMain();
        openTheDramaChannel(root);
        await(() -> findText(root, "The Lighthouse Letters") != null, 100);
        RecyclerView list = root.findViewById(R.id.sp_feed_recycler_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(10, adapter.getItemCount()); // three rows of three and the footer
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });
        list.smoothScrollToPosition(9);
        await(() -> adapter.getItemCount() == 17 && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 100);
        assertEquals(17, told[0]);
        list.scrollToPosition(9);
        await(() -> findText(root, "Harbour Tale 6") != null, 100);
        list.scrollToPosition(16);
        await(() -> findText(root, "Harbour Tale 12") != null, 100);
    }

    /** The user taps the home tab's "短剧" channel. */
    private static void openTheDramaChannel(View root) throws InterruptedException {
        await(() -> findText(root, "短剧") != null, 100);
        View tab = findText(root, "短剧");
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    /**
     * Signed in, an episode played on the detail page; then 我的 -> 历史记录 lists its drama at that
     * episode beside the user's history on the server.
     */
    @Test
    public void theMineTabsHistoryRowOpensTheWatchHistoryWithAnEpisodePlayed() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        LocalApiTestSupport.signIn();
        signInToTheDramaSdk(com.evsaria.android.sp_module.shortplay.LoginType.PHONE);
        watch(8002, 1); // Office Pranksters, 12 episodes
        startMain();
        View page = openTheWatchHistory();
        await(() -> findText(page, "Office Pranksters") != null && findText(page, "看到第1集/共12集") != null
                && findText(page, "Night Train 404") != null, 100); // the server's newest entry comes next
    }

    /** The user taps the "我的" tab's history row; the watch history page opens. */
    private View openTheWatchHistory() {
        BottomTabManager.getInstance().setCurrentTab("mine");
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(400)); // the row takes one tap per 300 ms
        main.get().findViewById(R.id.rl_my_profile_history).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
        history = Robolectric.buildActivity(HistoryActivity.class, started).setup();
        return history.get().getWindow().getDecorView();
    }

    /** Signing in from the Mine tab's login header, back on the tab the header shows the user's name and avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signingInFromTheMineTabShowsTheUsersNameAndAvatar() throws Exception {
        signInFromTheMineTab();
        await(() -> server.served("avatar/1001.png"), 100); // the avatar's image asked of the server
    }

    /**
     * Signed in, the server ends the session (a sign-out elsewhere); the next request, a refresh of the home
     * feed, signs the user out and says so, and the Mine tab offers sign-in again.
     */
    @Test
    public void aSessionTheServerEndedSignsTheUserOutAtTheNextRequest() throws Exception {
        signInFromTheMineTab();
        server.store().logout(TTTokenManager.getXTTToken());
        BottomTabManager tabs = BottomTabManager.getInstance();
        tap(tabs.getIndicatorView("home"));
        tap(tabs.getIndicatorView("home")); // a second tap refreshes the feed
        tap(tabs.getIndicatorView("mine"));
        View header = main.get().findViewById(R.id.my_rl_login_header);
        await(header::isShown, 100);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.account_session_expire)));
        assertNotNull(findText(header, app.getString(R.string.mine_tv_login)));
    }

    /** Signed in, the Mine tab's grid shows the check-in's wallet entrance and grid entrance; the latter opens its page. */
    @Test
    public void theMineTabShowsTheServersEntrancesAndOneOpensItsPage() throws Exception {
        signInFromTheMineTab();
        View grid = main.get().findViewById(R.id.mine_function_grid);
        await(() -> findText(grid, "我的钱包") != null && findText(grid, "消息通知") != null);
        View entrance = findText(grid, "消息通知");
        while (!entrance.isClickable()) {
            entrance = (View) entrance.getParent();
        }
        tap(entrance);
        assertEquals(NotificationSettingsActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app starts signed out, and the user signs in from the Mine tab's login header with the SMS code. */
    private void signInFromTheMineTab() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        startMain();
        BottomTabManager.getInstance().setCurrentTab("mine");
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.get().findViewById(R.id.my_rl_login_header));
        main.pause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        ((EditText) login.get().findViewById(R.id.account_login_mobile)).setText("13800001001");
        login.get().findViewById(R.id.account_login_send_code).performClick();
        await(() -> server.store().lastSmsCode("13800001001") != null);
        ((EditText) login.get().findViewById(R.id.account_login_code)).setText(server.store().lastSmsCode("13800001001"));
        login.get().findViewById(R.id.account_login_button).performClick();
        await(login.get()::isFinishing);
        login.pause().stop().destroy();
        main.resume();
        TextView name = main.get().findViewById(R.id.my_nick_name);
        await(() -> "Mira Local".contentEquals(name.getText()), 100);
    }

    /**
     * The drama channel's covers are loaded from the server by the app's image loading (a shown window needs native
     * graphics; Fresco's pipeline finishes no load under Robolectric, so the server's answer counts).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDramaChannelsCoversLoadFromTheServer() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        View root = startMain();
        openTheDramaChannel(root);
        await(() -> root.findViewById(R.id.iv_list_card_cover) != null && server.served("drama/8001.png"), 100);
    }

    /** The tab, shown before, lists a drama just watched when it shows again. */
    @Test
    public void theFavoriteTabListsTheSignedInUsersHistory() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        View root = signInAndOpenTheFavoriteTab();
        await(() -> findText(root, "Night Train 404") != null, 100); // the history row's newest drama
        main.pause().stop();
        // the tab hears of the episode recorded in the history on the app's event bus
        AtomicBoolean heard = new AtomicBoolean();
        EventSubscriber watcher = event -> heard.compareAndSet(false, event instanceof HistoryStatusChangeEvent);
        EventBus.getInstance().register(watcher);
        watch(8002, 1); // Office Pranksters
        await(heard::get, 100);
        EventBus.getInstance().unregister(watcher);
        main.restart().resume();
        await(() -> findText(root, "Office Pranksters") != null, 100);
    }

    /** Signed out, the tab's empty card asks for sign-in; signed in there, the tab lists the user's history and favourites. */
    @Test
    public void signedOutTheFavoriteTabOffersSignInThenListsTheUsersDramas() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        server.store().dramaFavorite(1001, 8001, 1);
        signInToTheDramaSdk(com.evsaria.android.sp_module.shortplay.LoginType.LOGOUT); // the guest, as after a sign-out
        startMain();
        BottomTabManager.getInstance().setCurrentTab("favorite");
        View root = BottomTabManager.getInstance().getCurrentFragment().requireView();
        await(() -> root.findViewById(R.id.empty_container) != null, 100);
        View button = root.findViewById(R.id.tv_empty_btn); // drawn, though the first commit gives it no label
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0 && button.getBackground() != null);
        tap((View) root.findViewById(R.id.empty_container).getParent());
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        login = Robolectric.buildActivity(LoginActivity.class, started).setup();
        LoginActivity page = login.get();
        ((EditText) page.findViewById(R.id.account_login_mobile)).setText("13800001001");
        page.findViewById(R.id.account_login_send_code).performClick();
        await(() -> server.store().lastSmsCode("13800001001") != null);
        ((EditText) page.findViewById(R.id.account_login_code)).setText(server.store().lastSmsCode("13800001001"));
        page.findViewById(R.id.account_login_button).performClick();
        await(() -> findText(root, "Night Train 404") != null, 100); // the history row's newest drama
        await(() -> {
            scrollToEnd(root);
            TextView favourite = root.findViewById(R.id.tv_list_video_card_title);
            return favourite != null && "The Lighthouse Letters".contentEquals(favourite.getText());
        }, 100);
    }

    /**
     * The grid under the history row lists the user's favourite (one he never watched), and its card's button
     * unfavourites it on the server and favourites it again, its label following.
     */
    @Test
    public void theFavoriteTabsGridCardUnfavouritesAndFavouritesItsDrama() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        server.store().dramaFavorite(1001, 8002, 1);
        signInAndOpenTheFavoriteTab();
        View root = BottomTabManager.getInstance().getCurrentFragment().requireView();
        await(() -> {
            scrollToEnd(root);
            return findText(root, "Office Pranksters") != null;
        }, 100);
        View card = findText(root, "Office Pranksters");
        while (card.findViewById(R.id.tv_list_video_card_favorite) == null) {
            card = (View) card.getParent();
        }
        TextView button = card.findViewById(R.id.tv_list_video_card_favorite);
        String favourite = main.get().getString(R.string.sp_feedui_drama_list_video_card_favorite);
        String collected = main.get().getString(R.string.sp_feedui_drama_list_video_card_collected);
        assertEquals(collected, button.getText().toString());

        tap(button);
        await(() -> favourites() == 0, 100);
        assertEquals(favourite, button.getText().toString());

        tap(button);
        await(() -> favourites() == 1, 100);
        assertEquals(collected, button.getText().toString());
    }

    /**
     * A history card opens its drama; the detail's episode picker favourites it, and back on the tab the grid lists it.
     */
    @Test
    public void aDramaFavouritedOnItsDetailPageJoinsTheFavoriteTabsGrid() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        signInAndOpenTheFavoriteTab();
        View root = BottomTabManager.getInstance().getCurrentFragment().requireView();
        await(() -> findText(root, "Night Train 404") != null, 100);
        View card = findText(root, "Night Train 404");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        tap(card);
        await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        if (UpdateDialogActivity.class.getName().equals(started.getComponent().getClassName())) {
            // the server's newer version: its update dialog opened over the main screen first
            await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            started = shadowOf(main.get()).getNextStartedActivity();
        }
        assertEquals(DramaDetailActivity.class.getName(), started.getComponent().getClassName());
        main.pause().stop();
        ActivityController<DramaDetailActivity> detail = Robolectric.buildActivity(DramaDetailActivity.class, started).setup();
        View picker = detail.get().findViewById(R.id.fl_container).findViewWithTag("djx_episode_picker");
        await(() -> {
            picker.performClick();
            return ShadowDialog.getLatestDialog() instanceof DJXDramaListDialog;
        });
        // the tab hears of it on the app's event bus, whose events reach the main thread in turn
        AtomicBoolean heard = new AtomicBoolean();
        EventSubscriber watcher = event -> heard.compareAndSet(false, event instanceof DramaItemChangeEvent);
        EventBus.getInstance().register(watcher);
        ShadowDialog.getLatestDialog().findViewById(R.id.djx_collect_btn).performClick();
        await(heard::get, 100);
        EventBus.getInstance().unregister(watcher);
        assertEquals(1, favourites());
        detail.pause().stop().destroy();

        main.restart().resume();
        await(() -> {
            scrollToEnd(root);
            TextView gridTitle = root.findViewById(R.id.tv_list_video_card_title);
            return gridTitle != null && "Night Train 404".contentEquals(gridTitle.getText());
        }, 100);
    }

    /** The user scrolls the tab's list to its end, where the favourites lie below the history row (a list lays out what is on screen). */
    private static void scrollToEnd(View root) {
        RecyclerView list = root.findViewById(R.id.sp_feed_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** A tap on one of the drama list's views, which take one tap per 300 ms (also 300 ms after the clock's start). */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        view.performClick();
    }

    private int favourites() {
        return server.store().dramaFavoriteList(1001, 1, 10).getAsJsonArray("list").size();
    }

    /** The app signs in to the drama SDK as its login screens do, opens its main screen and shows the "favorite" tab. */
    private View signInAndOpenTheFavoriteTab() throws Exception {
        LocalApiTestSupport.signIn();
        signInToTheDramaSdk(com.evsaria.android.sp_module.shortplay.LoginType.PHONE);
        View root = startMain();
        BottomTabManager.getInstance().setCurrentTab("favorite");
        return root;
    }

    /** The drama SDK signs in as the app's login screens have it do (LOGOUT: as its sign-out does, the guest). */
    private void signInToTheDramaSdk(com.evsaria.android.sp_module.shortplay.LoginType type) throws Exception {
        ShortPlayInitHelper.INSTANCE.init();
        IShortPlayService service = ServiceManager.getService(IShortPlayService.class);
        await(service::isInited);
        AtomicBoolean signedIn = new AtomicBoolean();
        service.login(type, new com.evsaria.android.sp_module.shortplay.SimpleCallback() {
            @Override
            public void onSuccess() {
                signedIn.set(true);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        await(signedIn::get);
    }
}
