/*
 * Opens Mine pages by route under a plain Application, with no app start. The routed helper
 * therefore sets the context and router itself, runs the opening action, and returns the recorded
 * intent. Each test builds the page's activity from that intent. The tests check the likes
 * dialog's message and close button, the personalised switch saving through IMineService and
 * notifying its listeners, and the privacy list opening the personalised page from its row.
 */
package com.evsaria.android.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.i_mine.IMineService;
import com.evsaria.android.m_mine.view.DiggDialogActivity;
import com.evsaria.android.m_mine.view.PersonalizedSettingActivity;
import com.evsaria.android.m_mine.view.R;
import com.evsaria.android.m_mine.view.SettingActivity;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The Mine service's pages opened by route: the likes dialog, the personalised-recommendation switch, the privacy settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinePagesTest {

    /**
     * The order matters: context and router must be set before the action runs, or the route
     * cannot resolve. The returned intent is null when nothing was started, so the later
     * getComponent call then fails the test.
     */
    private Intent routed(Runnable open) {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        SmartRouter.init(app);
        open.run();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void diggDialogShowsTheUsersLikes() {
        Application app = RuntimeEnvironment.getApplication();
        // The name and the count string are both placed into the dialog's message text, as the
        // next assertion expects.
        Intent intent = routed(() -> ServiceManager.getService(IMineService.class).showDiggDialog(app, "Mira", "12"));
        assertEquals(DiggDialogActivity.class.getName(), intent.getComponent().getClassName());
        DiggDialogActivity page = Robolectric.buildActivity(DiggDialogActivity.class, intent).setup().get();
        assertEquals("Mira 共获得 12 个赞", ((TextView) page.findViewById(R.id.mine_digg_dialog_message)).getText().toString());
        page.findViewById(R.id.mine_digg_dialog_close).performClick();
        // The close button finishes the dialog activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void personalizedSwitchSavesThroughTheMineService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = routed(() -> SmartRouter.buildRoute(app, "//personalized/setting").open());
        assertEquals(PersonalizedSettingActivity.class.getName(), intent.getComponent().getClassName());
        IMineService mine = ServiceManager.getService(IMineService.class);
        List<Boolean> told = new ArrayList<>();
        // Registered before the page is built, so every change the switch makes is recorded.
        mine.addPersonalizedSwitchListener(told::add);
        PersonalizedSettingActivity page = Robolectric.buildActivity(PersonalizedSettingActivity.class, intent).setup().get();
        Switch sw = page.findViewById(R.id.mine_personalized_switch);
        // Starts on, matching the default that MineTabTest also asserts.
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(mine.isPersonalizedOpen());
        // One click means one change and exactly one notification, carrying false.
        assertEquals(List.of(false), told);
        // Turns the saved switch back on, the state the other tests expect to start from.
        mine.setPersonalizedStatus(true);
    }

    @Test
    public void privacyRowListsTheSettingsAndOpensARow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = routed(() -> SmartRouter.buildRoute(app, "//user/setting?tag=tag_privacy_setting_fragment").open());
        // the rows open bds:// schemas, one of the schemes the app's start gives the router
        SmartRouter.configRouter(AppConfig.getAppScheme()).setExtraSchemes(AppConfig.getExtendsScheme());
        // The router must already know the extra schemes when the page builds its rows.
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        RecyclerView list = page.findViewById(R.id.mine_privacy_setting_list);
        // A RecyclerView creates its row views only during a layout pass. Without the 1080×1920
        // layout the list has no children, and the text search finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View personalized = com.evsaria.android.test.ViewSearch.findText(list, "个性化推荐设置");
        ((android.view.View) personalized.getParent()).performClick();
        // The row's scheme must resolve to the personalised-setting page.
        assertEquals(PersonalizedSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
