/*
 * Launches the main screen with QQ installed, gets the share targets for a share model, and opens
 * the share dialog with a listener that records picks. It lays out the platform list by hand,
 * finds the item whose adapter position maps to the QQ target, and clicks it after the tap guard
 * has passed. The test then waits in real time for the listener and expects exactly one QQ pick.
 * tearDown destroys the main screen and resets the tab manager so the next test starts fresh.
 */
package com.evsaria.android.m_sharecontroller;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareEventAdapter;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.m_sharecontroller.ui.ShareDialog;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the main screen the registered share service opens the share panel with
 * the channels of the share model, and picking QQ hands that target to the share flow.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharePanelTest {
    /**
     * Kept in a field so tearDown can destroy it even when the test fails.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // close the main screen: a live one left registered makes the next test's MainActivity finish itself
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The tab manager is a singleton; resetting it keeps this test's tabs out of the next
        // test.
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void sharePanelOpensAndAPickedTargetIsShared() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = ShareChannelManager.qqPackage;
        // QQ is installed before the main screen starts, so QQ is among the offered channels.
        shadowOf(app.getPackageManager()).installPackage(qq);
        // Start-up work runs before MainActivity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = main.get();
        // Runs the main screen's posted start-up work before the share service is used.
        shadowOf(Looper.getMainLooper()).idle();

        IBaseShareService share = ServiceManager.getService(IBaseShareService.class);
        assertNotNull(share);
        ShareModel model = new ShareModel();
        model.setTitle("A drama");
        model.setContent("Watch it");
        model.setShareUrl("https://share.example/item/1");
        // NONE asks for no extra icons, so the targets are only the share model's channels.
        ShareTarget[] targets = share.getUrlShareInfos(activity, model, IBaseShareService.AdditionIconType.NONE);
        // Every target's share model gets a thumbnail URL and image bytes before the dialog is
        // built.
        for (ShareTarget target : targets) {
            // the item's thumbnail, as a caller that has it hands it over
            target.getShareModel().setTargetUrl("https://share.example/cover.jpg");
            target.getShareModel().setImageData(new byte[]{1, 2, 3});
        }
        // Records each pick, so the final size check catches a target handed over twice.
        final List<ShareTarget> selected = new ArrayList<>();
        share.with(activity).buildDialog(new ShareEventAdapter() {
            @Override
            public void onShareInfoSelected(ShareTarget shareTarget) {
                selected.add(shareTarget);
            }
        }, targets);
        // Runs the main looper so the dialog is created and shown.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        RecyclerView platforms = dialog.findViewById(R.id.share_dialog_optimize_platform);
        // A RecyclerView in a test lays out nothing on its own: it is measured at exactly 1080 px
        // wide and at most 400 px high, then laid out, so its item views exist.
        platforms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        platforms.layout(0, 0, 1080, platforms.getMeasuredHeight());
        View qqItem = null;
        for (int i = 0; i < platforms.getChildCount(); i++) {
            View child = platforms.getChildAt(i);
            // Item positions index the targets array. NO_POSITION (-1) and out-of-range positions
            // are skipped by the bounds check.
            int position = platforms.getChildAdapterPosition(child);
            if (position >= 0 && position < targets.length && targets[position].getChannel() == ShareChannels.QQ) {
                qqItem = child;
            }
        }
        assertNotNull("QQ in the panel", qqItem);
        // the item drops taps within its freeze time after the last one (uptime starts near 0 in a test)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        qqItem.performClick();
        // the share flow goes on off the main thread: wait in real time (SystemClock.sleep only moves the test clock)
        LocalApiTestSupport.await(() -> !selected.isEmpty(), 20);
        assertEquals(1, selected.size());
        // The single pick must be the QQ target the clicked item stood for.
        assertEquals(ShareChannels.QQ, selected.get(0).getChannel());
    }
}
