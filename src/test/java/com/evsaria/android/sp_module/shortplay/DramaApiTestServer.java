package com.evsaria.android.sp_module.shortplay;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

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
}
