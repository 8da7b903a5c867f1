/*
 * Runs the whole app from its launch intent against a local API server, with the main looper
 * paused, so that every wait is an explicit idle or await. The server's settings are edited and
 * applied to SettingService before anything starts. Phone permissions, the SIM's number and
 * carrier code, and a Wi-Fi network are set on the shadows before MainActivity starts. After
 * start-up, switching to a mobile network and broadcasting the change leads the account service to
 * report the masked number. The Mine tab's login header then opens OneKeyLoginActivity, which
 * shows that number and signs in on a single tap. The server and main fields are shared with
 * tearDown, which stops both and resets the tab manager singleton.
 */
package com.evsaria.android.m_account;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_account.view.login.OneKeyLoginActivity;
import com.evsaria.android.m_update.view.UpdateDialogActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.google.gson.JsonObject;

import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Carrier one-key login: with the phone permission granted and the SIM's carrier switched on in the server's settings,
 * the Mine tab's 登录 opens the one-key page (//user/one_key_login), whose one tap signs in the SIM's account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OneKeyLoginTest {
    /**
     * Started inside the test and stopped in tearDown.
     */
    private LocalApiServer server;
    /**
     * Kept so that tearDown can take the main activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        // The singleton tab manager was switched to mine by the test, so resetting it keeps that
        // tab from carrying over into later tests in the same process.
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    @Test
    public void theMineTabsLoginOpensTheOneKeyPageWhoseOneTapSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // the server's settings with China Mobile's one-key switch on, as the settings fetch applies them
        JsonObject settings = server.store().settings().getAsJsonObject("settings");
        settings.getAsJsonObject(SettingKeyValues.KEY_BDS_SETTINGS).addProperty(SettingKeyValues.KEY_ENABLE_ONE_KEY_LOGIN_MOBILE, true);
        // applyServerSettings takes an org.json object, so the edited Gson tree is converted
        // through its string form.
        SettingService.getInstance().applyServerSettings(new JSONObject(settings.toString()), null);
        // Both phone permissions are granted up front, so the app's reads of phone state and
        // number are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The awaited mask 138****1001 keeps the first three and the last four of this number's
        // eleven national digits, 13800001001.
        shadowOf(tm).setLine1Number("+8613800001001");
        shadowOf(tm).setSimOperator("46000");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The app starts on a connected Wi-Fi network; the switch to mobile data comes only after
        // MainActivity has been set up.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // off Wi-Fi onto mobile data: the first start asks the carrier for the SIM's masked number then
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The shadowed network swap alone sends no event, so the connectivity broadcast is what
        // lets receivers see the new mobile network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        IAccountService account = ServiceManager.getService(IAccountService.class);
        // await polls until the account service returns the masked number, before the login header
        // is tapped.
        await(() -> "138****1001".equals(account.getSecurityPhoneNum()));
        BottomTabManager.getInstance().setCurrentTab("mine");
        // In paused mode the tab switch has no effect on the views until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); // the header takes one tap per 300 ms
        main.get().findViewById(R.id.my_rl_login_header).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // When the update dialog's intent was queued first, the one-key page's intent is the next
        // one in the queue.
        if (UpdateDialogActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main.get()).getNextStartedActivity(); // the server's newer version's dialog opened first
        }
        assertEquals(OneKeyLoginActivity.class.getName(), intent.getComponent().getClassName());

        // Main is paused while the one-key page is in front, and resumed only after that page is
        // destroyed, before the nickname is awaited.
        main.pause();
        ActivityController<OneKeyLoginActivity> page = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup();
        // The page shows the same masked number the account service reported earlier.
        assertEquals("138****1001", ((TextView) page.get().findViewById(R.id.account_tv_one_key_login_number)).getText().toString());
        page.get().findViewById(R.id.account_tv_bottom_text).performClick(); // the agreement
        page.get().findViewById(R.id.account_btn_one_key_login).performClick();
        // The page finishes itself once the sign-in completes; await keeps polling for that moment
        // instead of idling once.
        await(page.get()::isFinishing);
        page.pause().stop().destroy();
        main.resume();
        TextView name = main.get().findViewById(R.id.my_nick_name);
        // Waits until the Mine tab's nickname view shows the name of the account the local server
        // signed in.
        await(() -> "Mira Local".contentEquals(name.getText()), 100);
    }
}
