/*
 * Checks that the share channel list follows the installed apps: it holds copy link alone when
 * nothing is installed, and gains both WeChat channels ahead of copy link once WeChat is
 * installed.
 */
package com.evsaria.android.m_sharecontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Share panel channels: the default sequence keeps only installed apps plus copy link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareChannelListTest {

    @Test
    public void panelOffersInstalledAppsInSequenceAndAlwaysCopyLink() {
        Application app = RuntimeEnvironment.getApplication();
        // The plain Application skips the app's start-up, so the context supplier is set here.
        ContextSupplier.applicationContext = app;
        // With no share apps installed, copy link is the only channel.
        assertEquals(Arrays.asList(ShareChannels.COPY_LINK), ShareChannelManager.getChannels(app, 1));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = ShareChannelManager.wechatPackage;
        // Installing only the WeChat package adds two channels, chat and moments, in that order
        // ahead of copy link.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        assertEquals(Arrays.asList(ShareChannels.WEIXIN, ShareChannels.WEIXIN_MOMENT, ShareChannels.COPY_LINK),
                ShareChannelManager.getChannels(app, 1));
    }
}
