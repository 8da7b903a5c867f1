/*
 * Builds the reward page fragment with DynamicFragmentListenerImpl.createDynamicAdFragment from a
 * DynamicAdFragmentBuilder holding a VideoCacheModel. The fragment is attached to a
 * FragmentActivity, and every callback the page makes is recorded in calls. An ad without a
 * template style makes the page call the fallback callback. A cache model with no ad makes the
 * page ask first for a non-forced close.
 */
package com.ss.android.excitingvideo.dynamicad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.ad.rewarded.DynamicFragmentListenerImpl;
import com.ss.android.excitingvideo.model.DynamicAdFragmentBuilder;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The Lynx reward page as the SDK's dynamic-ad listener makes it: its fallback and close rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicAdFragmentTest {
    private final List<String> calls = new ArrayList<>();

    private void show(VideoCacheModel cacheModel) {
        DynamicAdFragmentBuilder builder = new DynamicAdFragmentBuilder();
        builder.setVideoCacheModel(cacheModel);
        // The close listener records its force flag, so a non-forced close appears as close:false.
        builder.setFragmentCloseListenerInner(force -> calls.add("close:" + force));
        Fragment page = new DynamicFragmentListenerImpl().createDynamicAdFragment(builder, () -> calls.add("fallback"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment transaction synchronously, so the page's callbacks are
        // already in calls when the test asserts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Test
    public void anAdWithoutTemplateStyleFallsBackToTheNativePage() throws Exception {
        VideoAd ad = new VideoAd(new JSONObject().put("id", 7).put("title", "Placeholder ad"));
        show(new VideoCacheModel.Builder().videoAdList(ad).build());
        assertTrue(calls.contains("fallback"));
    }

    @Test
    public void withoutAnAdThePageAsksToBeClosed() {
        show(new VideoCacheModel.Builder().build());
        assertEquals("close:false", calls.get(0));
    }
}
