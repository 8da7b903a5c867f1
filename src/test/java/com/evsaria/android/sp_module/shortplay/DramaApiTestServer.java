package com.evsaria.android.sp_module.shortplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the local API server (its seed data) and points the app's API host at it. */
final class DramaApiTestServer {
    final LocalApiServer server;

    DramaApiTestServer() throws IOException {
        server = LocalApiTestSupport.freshServer();
        ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication());
        SettingService.getInstance().setValue(NetworkConstants.KEY_API_HOST, server.baseUrl());
        NetworkConstants.reload();
    }

    void stop() {
        server.stop();
    }

    /** Runs the main looper until done says so (requests answer on other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
