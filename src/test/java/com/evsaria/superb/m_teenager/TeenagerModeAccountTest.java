/*
 * Drives the whole app through the Mine tab against the local API server to show that teenager
 * mode belongs to the signed-in account. The single test signs in with an SMS code and turns the
 * mode on from settings with a password. It then signs out and in and waits for the mode to
 * return, leaves the mode from the teenager feed with the same password, and checks that one more
 * sign-out and sign-in keeps it off. Each helper builds the next activity from the intent the app
 * started, using started() to pass over unrelated launches, and tap() moves the clock before every
 * tap. tearDown resets the mode, stops the server, and ends both the activity and the tab
 * singleton.
 */
package com.evsaria.superb.m_teenager;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.m_account.view.login.LoginActivity;
import com.evsaria.android.m_mine.view.SettingActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.superb.m_teenager.helper.TeenagerModeManager;
import com.evsaria.superb.m_teenager.view.TeenagerEntranceAndExitActivity;
import com.evsaria.superb.m_teenager.view.TeenagerFeedListActivity;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Teenager mode, set from 我的 -> 设置 -> 青少年模式, is kept with the account across signing out and in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TeenagerModeAccountTest {
    /**
     * Robolectric's application, used for string lookups, the launch intent and starting the
     * server.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalApiServer server;
    /**
     * Controller of the launched main activity; tearDown ends its lifecycle.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The mode lives in a process-wide manager, so switching it off keeps later tests from
        // starting in teenager mode.
        TeenagerModeManager.INSTANCE.setTeenagerModeInternal(false, null, false);
        server.stop();
        main.pause().stop().destroy();
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void theAccountsTeenagerModeComesBackAtSignInAndItsPasswordTurnsItOff() throws Exception {
        // The server starts inside the test, before the launch intent is built.
        server = LocalApiTestSupport.start(app);
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        signInFromTheMineTab();
        // The settings row for teenager mode; tapping it starts the entry page that enterPassword
        // then fills in.
        tap(openSettings().findViewById(R.id.profile_ll_setting_teenager_mode));
        enterPassword("2580");
        // enterPassword has also waited for the server's copy of the password, so local and server
        // state agree at this point.
        assertTrue(TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());

        // signOutFromSettings waits until the mode is off locally, so the mode coming back after
        // sign-in can come only from the account's state on the server.
        signOutFromSettings();
        signInFromTheMineTab();
        await(TeenagerModeManager.INSTANCE::isTeenagerModeEnabled);

        // With the mode restored, the app starts the teenager feed, and that intent is taken from
        // the launches recorded since.
        Activity feed = Robolectric.buildActivity(TeenagerFeedListActivity.class, started(TeenagerFeedListActivity.class)).setup().get();
        // The exit button is found by its visible text, as a user would find it.
        tap(findText(feed.getWindow().getDecorView(), app.getString(R.string.teenager_exit)));
        enterPassword("2580");
        // enterPassword has waited until the server's teen_pw is empty again.
        assertFalse(TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());

        signOutFromSettings();
        signInFromTheMineTab();
        // Runs the queued main-thread work once; the mode must still be off afterwards, because
        // the server's copy of the password is now empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());
    }

    /** The next Activity started of that class (others the app opened meanwhile, as its update dialog, pass). */
    private static Intent started(Class<?> page) {
        // Each call to getNextStartedActivity removes one recorded intent, so launches passed over
        // here are gone for later calls.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!page.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The teenager page opened: the user types the password and confirms; the server hears of it. */
    private void enterPassword(String password) throws Exception {
        // Built from the intent the app started, so its extras decide whether the page enters or
        // leaves the mode.
        Activity page = Robolectric.buildActivity(TeenagerEntranceAndExitActivity.class, started(TeenagerEntranceAndExitActivity.class)).setup().get();
        ((EditText) page.findViewById(TeenagerEntranceAndExitActivity.R_ID_PASSWORD)).setText(password);
        page.findViewById(TeenagerEntranceAndExitActivity.R_ID_CONFIRM).performClick();
        // Read straight after confirming, so on tells which way the server's copy must change.
        boolean on = TeenagerModeManager.INSTANCE.isTeenagerModeEnabled();
        // Waits until the server agrees with the local mode: a non-empty teen_pw for user 1001
        // while on is true, an empty one while it is false.
        await(() -> on != server.store().dramaUserInfo(1001).get("teen_pw").getAsString().isEmpty());
    }

    private Activity openSettings() {
        // Switches to the mine tab and runs the main looper, so the tab's views exist before the
        // search.
        BottomTabManager.getInstance().setCurrentTab("mine");
        shadowOf(Looper.getMainLooper()).idle();
        // The settings entry is found by its label inside the function grid, then the loop climbs
        // to the first clickable ancestor, because the label view takes no taps.
        View settings = findText(main.get().findViewById(R.id.mine_function_grid), app.getString(R.string.profile_tv_my_setting));
        while (!settings.isClickable()) {
            settings = (View) settings.getParent();
        }
        tap(settings);
        // The tap only records a launch; the settings page is built from that intent here.
        return Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
    }

    private void signOutFromSettings() throws Exception {
        tap(openSettings().findViewById(R.id.profile_tx_setting_logout));
        // The logout tap shows a confirm dialog, and its OK button is found by the platform's ok
        // string.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok)));
        // Finished only when the mode is off and the login header is showing again.
        await(() -> !TeenagerModeManager.INSTANCE.isTeenagerModeEnabled() && main.get().findViewById(R.id.my_rl_login_header).isShown(), 100);
    }

    /** The Mine tab's login header: the user signs in with the SMS code. */
    private void signInFromTheMineTab() throws Exception {
        BottomTabManager.getInstance().setCurrentTab("mine");
        shadowOf(Looper.getMainLooper()).idle();
        // The login header is the tap target while the user is signed out.
        tap(main.get().findViewById(R.id.my_rl_login_header));
        Activity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.account_login_mobile)).setText("13800001001");
        // Sending the code makes the local server store it, and the test reads it back from the
        // server's store.
        login.findViewById(R.id.account_login_send_code).performClick();
        await(() -> server.store().lastSmsCode("13800001001") != null);
        ((EditText) login.findViewById(R.id.account_login_code)).setText(server.store().lastSmsCode("13800001001"));
        login.findViewById(R.id.account_login_button).performClick();
        // LoginActivity finishes itself once sign-in succeeds.
        await(login::isFinishing);
    }

    /** A tap; the app's rows take one tap per 300 ms. */
    private static void tap(View view) {
        // Moving the clock 400 ms, past the 300 ms window, before every tap keeps back-to-back
        // taps from being dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        view.performClick();
    }
}
