package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaListDialog;
import com.bytedance.sdk.djx.core.business.view.share.ShareDialog;
import com.evsaria.android.sp_module.utils.storage.SharedPreferencesUtil2;
import com.evsaria.android.sp_module.shortplay.depend.UiConfig;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 3: the detail page's episode picker, speed menu and share panel are the SDK's own pieces in the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaDetailWidgetTest {
    private DramaApiTestServer server;
    private ActivityController<DramaDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        IShortPlayService service = DramaApiTestServer.startSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Drama 8001 has 24 episodes, the first 6 free.
        service.openDramaDetail(host, new ShortDetailConfig(8001, 1, "push", 1, null, "", "", "", 0, 0, false, 0, 0));
        ShadowLooper.idleMainLooper();
        detail = Robolectric.buildActivity(DramaDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        detail.destroy();
        server.stop();
    }

    private View tagged(String tag) {
        return detail.get().findViewById(R.id.fl_container).findViewWithTag(tag);
    }

    private TextView episodeText() {
        return (TextView) ((android.view.ViewGroup) tagged("djx_episode_picker").getParent()).getChildAt(0);
    }

    /** The episode the page saved for "continue watching". */
    private static int continueIndex() {
        return SharedPreferencesUtil2.getPrefs(ShortPlayConstants.INSTANCE.getTag()).getInt("continue_skit_index", -1);
    }

    private void pick(int episode) throws InterruptedException {
        // the picker opens once the drama's info has come from the server
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            tagged("djx_episode_picker").performClick();
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() != before;
        });
        DJXDramaListDialog dialog = (DJXDramaListDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.djx_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.djx_drama_title);
            if (title.getText().toString().equals("第" + episode + "集")) {
                list.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickingAnEpisodeShowsItAndALockedOneStaysLocked() throws Exception {
        await(() -> episodeText().getText().toString().equals("8001 · 1"));
        pick(3);
        assertEquals("8001 · 3", episodeText().getText().toString());
        assertEquals(3, continueIndex());

        pick(10);
        assertEquals("8001 · 10 (locked)", episodeText().getText().toString());
        assertEquals(3, continueIndex());
    }

    @Test
    public void speedMenuKeepsThePickedSpeedAndShareOpensThePanel() throws Exception {
        await(() -> episodeText().getText().toString().equals("8001 · 1"));
        tagged("djx_speed").performClick();
        ShadowLooper.idleMainLooper();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(menu, "1.5X");
        // The SDK keeps the context it was started with.
        assertEquals(1.5f, com.bytedance.sdk.djx.utils.ContextHolder.getContext().getSharedPreferences(UiConfig.SPEED_PREFS, Context.MODE_PRIVATE)
                .getFloat(UiConfig.KEY_SPEED, 1f), 0f);

        tagged("djx_share").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.performClick()) {
                    return true;
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
