package com.evsaria.android.safemode;

import android.content.Context;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.token.TTTokenManager;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The tests' form of the manifest's Application (Robolectric takes a "Test" class of the same name and
 * package when there is one): before the start reads its settings, the API host setting names the
 * tests' local server. All the tests' servers take that port (LocalApiTestSupport.freshServer), so the
 * app's singletons that build their URLs once, at the first start in the JVM, reach each test's data.
 * As in a new process, no activity of an earlier test is left on the activity stack, and no session token.
 */
public class TestSafeModeApplication extends SafeModeApplication {

    @Override
    public void attachBaseContext(Context base) {
        try {
            String host = LocalApiTestSupport.freshServer().baseUrl();
            base.getSharedPreferences("setting_service", Context.MODE_PRIVATE).edit()
                    .putString("settings_json", new JSONObject().put(NetworkConstants.KEY_API_HOST, host).toString())
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.<List<?>>getStaticField(ActivityStackManager.class, "STACK").clear();
        TTTokenManager.onSessionChanged("");
        ContextSupplier.setTopActivity(null);
        super.attachBaseContext(base);
    }
}
