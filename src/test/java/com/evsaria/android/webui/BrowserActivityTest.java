/*
 * Exercises the web container under Robolectric with a plain Application. One test builds a page
 * with WebPageBuilder, launches BrowserActivity from the started intent, and checks the title, the
 * decoded URL and the loaded URL, then checks that back finishes the activity. Another test checks
 * that the WebView client passes an app-scheme link to the router, which starts the feedback list.
 * The third calls DomainWhitelist directly. Each test primes ContextSupplier and SmartRouter
 * itself, because there is no shared setup.
 */
package com.evsaria.android.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.i_web.WebPageBuilder;
import com.evsaria.android.m_feedback.feedback.FeedbackListActivity;
import com.evsaria.android.m_web.auth.DomainWhitelist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {

    @Test
    public void webPageBuilderOpensThePageWithTitleAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        SmartRouter.init(app);
        // The URL goes in percent-encoded, and the page-URL assertion below expects its decoded
        // form.
        WebPageBuilder.create(app, "https%3A%2F%2Fmain-app.example%2Fhelp", true).withTitle("Help").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The builder only starts an intent; the activity is built from that intent next.
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity activity = controller.get();
        assertEquals("Help", activity.getTitleView().getText().toString());
        assertEquals("https://main-app.example/help", activity.getBrowserFragment().getPageUrl());
        // a trusted page: with the app's common params once its AppLog is up
        String loaded = shadowOf(activity.getBrowserFragment().getWebView()).getLastLoadedUrl();
        // The message argument prints the actual loaded URL if the prefix check fails.
        assertTrue(loaded, loaded.startsWith("https://main-app.example/help"));

        activity.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkInTheAppsSchemeOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        SmartRouter.init(app);
        // Registers the app scheme and its extra schemes with the router, so the custom-scheme
        // link below can resolve.
        SmartRouter.configRouter(AppConfig.getAppScheme()).setExtraSchemes(AppConfig.getExtendsScheme());
        WebPageBuilder.create(app, "https://main-app.example/help").open();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = activity.getBrowserFragment().getWebView();

        // True means the client consumed the link instead of loading it in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "evsaria://user/feedback"));
        assertEquals(FeedbackListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void safeHostCheckMatchesWhitelistedHostsAndSubdomainsOnly() {
        assertTrue(DomainWhitelist.isWhitelisted("https://main-app.example/a"));
        assertTrue(DomainWhitelist.isWhitelisted("https://m.main-app.example/a"));
        // A host that only ends with the whitelisted name, with no dot boundary, must not match.
        assertFalse(DomainWhitelist.isWhitelisted("https://evil-main-app.example/a"));
        // A URL with no host is rejected.
        assertFalse(DomainWhitelist.isWhitelisted("about:blank"));
    }
}
