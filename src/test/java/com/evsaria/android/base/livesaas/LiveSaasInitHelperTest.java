package com.evsaria.android.base.livesaas;

import static org.junit.Assert.assertTrue;

import com.evsaria.android.live.LivePluginHelper;
import com.evsaria.android.m_live_saas.LiveSaasService;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The live plug-in's start: the app carries the live plugin, so the start's live task (LiveSaasInitHelper) hears it
 * installed and initialises the live service with the app's depend; the plug-in package manager says the same.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveSaasInitHelperTest {

    @Test
    public void theStartInitsTheLiveService() throws Exception {
        // The init task runs on the task pool.
        LocalApiTestSupport.await(LiveSaasService.INSTANCE::initComplete);
        assertTrue(LivePluginHelper.isLiveEnabled());
    }
}
