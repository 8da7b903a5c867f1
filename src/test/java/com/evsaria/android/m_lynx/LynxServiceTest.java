/*
 * Checks ILynxService through the service locator and two template-manager rules. The first test
 * idles the main looper so that work queued at start-up runs, then asks the service for each kind
 * of card and for a notification row. The second feeds a channel config straight into
 * FetchTemplateManager.applyConfig and reads the request back. The third asks TemplateManager2 for
 * a template and collects the callback's codes after idling the looper.
 */
package com.evsaria.android.m_lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.ttlynx.api.model.ChannelInfo;
import com.bytedance.sdk.ttlynx.api.model.CommonChannelConfig;
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo;
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest;
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo;
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback;
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView;
import com.bytedance.sdk.ttlynx.core.template.FetchTemplateManager;
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2;
import com.evsaria.android.module.i_lynx.ILynxService;
import com.evsaria.android.module.i_lynx.LynxImmersiveView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ILynxService is registered and serves its Lynx cards; the template manager's fetch-way and failure rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LynxServiceTest {

    @Test
    public void registeredServiceServesTheCards() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        ILynxService service = ServiceManager.getService(ILynxService.class);
        assertNotNull(service);
        LynxImmersiveView card = service.createImmersiveTemplate(app, "https://templates.example/feed_ad/template.js");
        // The immersive card's view must be the Lynx container itself, not just some non-null
        // view.
        assertTrue(card.getView() instanceof LynxContainerView);
        assertNotNull(service.createShortPlayImmersiveTemplate(app, "https://templates.example/short_play/template.js").getView());
        assertNotNull(service.lynxLiveService().getLiveLynxTemplate(app).getTemplateView());
        assertNotNull(service.feedAdService());
        // Without a Lynx setting card in lynx_settings, a setting switch is the native row, checked as asked.
        android.view.View row = service.notificationService().createNotification(app, "Push", null, 0, true).getView();
        com.evsaria.android.uikit.base.CustomSwitch sw = row.findViewById(R.id.profile_item_checkbox);
        assertTrue(sw.isChecked());
    }

    @Test
    public void channelRuleReplacesTheDefaultFetchWays() throws Exception {
        CommonChannelConfig config = new CommonChannelConfig();
        // These defaults apply only to channels with no entry in the fetch-way list.
        config.setDefaultTemplateFetchWay("online|local");
        config.setDefaultLocalTemplateName("default/template.js");
        // The entry's channel "ch" matches the request below, so its fetch_way and local_path take
        // over from both defaults.
        config.setTemplatesFetchWayList(Collections.singletonList(new JSONObject("{\"channel\":\"ch\",\"fetch_way\":\"local|bogus\",\"local_path\":\"ch/own.js\"}")));
        ChannelInfo info = new ChannelInfo();
        info.setConfig(config);
        TemplateRequest request = new TemplateRequest("ch", "card");
        FetchTemplateManager.INSTANCE.applyConfig(request, info);
        // Example: "local|bogus" becomes [local], so the way with no known meaning is dropped and
        // "online" from the default is not merged in.
        assertEquals("[local]", request.getFetchWays().toString());
        assertEquals("ch/own.js", request.getLocalPath());
    }

    @Test
    public void requestFailsWithCode7WhileTemplatesAreOff() {
        // Success records 0 and failure records its error code, so a single list shows which
        // callback ran and how many times it ran.
        List<Integer> codes = new ArrayList<>();
        TemplateManager2.INSTANCE.getTemplate(new TemplateRequest("ch", "card"), new TemplateLoadCallback() {
            @Override public void onSuccess(TemplateSuccessInfo successInfo) { codes.add(0); }
            @Override public void onFailure(TemplateFailInfo failInfo) { codes.add(failInfo.getErrorCode()); }
        });
        // The callback is delivered through the main looper, so it has to be idled before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry, 7: a single failure and no success.
        assertEquals(Collections.singletonList(7), codes);
    }
}
