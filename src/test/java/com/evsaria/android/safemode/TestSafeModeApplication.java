package com.evsaria.android.safemode;

import android.content.Context;

import com.evsaria.android.base.network.NetworkToastListener;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.m_update.UpdateHelper;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.NetworkMonitor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.token.TTTokenManager;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The tests' form of the manifest's Application (Robolectric takes a "Test" class of the same name and
 * package when there is one): before the start reads its settings, the API host setting names the
 * tests' local server. All the tests' servers take that port (LocalApiTestSupport.freshServer), so the
 * app's singletons that build their URLs once, at the first start in the JVM, reach each test's data.
 * As in a new process, no activity of an earlier test is left on the activity stack, no session token, nor any
 * work waiting for the privacy consent, nor an image pipeline with an earlier test's loads in flight (the start sets up
 * a new one), nor an update check of an earlier test still waiting for its answer, nor a
 * network monitor whose receiver an earlier test's Application holds. The user agreed to the privacy terms on an earlier start (CleanInstall: not yet).
 */
public class TestSafeModeApplication extends SafeModeApplication {

    @Override
    public void attachBaseContext(Context base) {
        try {
            String host = LocalApiTestSupport.freshServer().baseUrl();
            base.getSharedPreferences("necessary_app_setting", Context.MODE_PRIVATE).edit()
                    .putString("settings", new JSONObject().put(NetworkConstants.KEY_API_HOST, host).toString())
                    .commit();
            // a user who agreed to the privacy terms on an earlier start: no privacy dialog, no start work waiting for it
            base.getSharedPreferences("privacy_dialog", Context.MODE_PRIVATE).edit()
                    .putBoolean("privacy_dialog_confirmed", agreedEarlier()).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.<List<?>>getStaticField(ActivityStackManager.class, "STACK").clear();
        TTTokenManager.onSessionChanged("");
        ContextSupplier.setTopActivity(null);
        Fresco.shutDown();
        ReflectionHelpers.setStaticField(Fresco.class, "sIsInitialized", false);
        ReflectionHelpers.setStaticField(FrescoInitializer.class, "initialized", false);
        ReflectionHelpers.setField(UpdateHelper.getInstance(), "checking", false);
        ReflectionHelpers.setField(NetworkMonitor.INSTANCE, "receiver", null);
        ReflectionHelpers.<List<?>>getField(NetworkMonitor.INSTANCE, "listeners").clear();
        ReflectionHelpers.setField(NetworkToastListener.INSTANCE, "registered", false);
        super.attachBaseContext(base);
        ReflectionHelpers.<List<?>>getField(PrivacyDialogHelper.INSTANCE, "privacyConfirmListeners").clear();
    }

    boolean agreedEarlier() {
        return true;
    }

    /** A clean install (the start command's and the privacy dialog's test): no agreement stored. */
    public static class CleanInstall extends TestSafeModeApplication {
        @Override
        boolean agreedEarlier() {
            return false;
        }
    }
}
