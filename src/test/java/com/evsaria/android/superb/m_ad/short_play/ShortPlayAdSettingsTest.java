/*
 * Checks that LiteAdSettings reads the short-play mid-roll spacing from SettingService under the
 * bds_lite_ad_settings key. That spacing is the play-ad interval plus ranks of gap change by eCPM.
 * ContextSupplier must hold the application before SettingService.getInstance() is used. Values
 * written with setValue are read back by LiteAdSettings in the same test.
 */
package com.evsaria.android.superb.m_ad.short_play;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evsaria.android.mi.feed.repo.bean.MidAdGapRank;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mid-roll ad spacing of short plays, as the ad settings give it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortPlayAdSettingsTest {
    @Test
    public void gapRanksSkipBadEntriesAndComeOrderedByEcpm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        SettingService settings = SettingService.getInstance();
        // Before anything is set, the interval has its default of 5.
        assertEquals(5, LiteAdSettings.INSTANCE.getPlayAdInterval());

        // The play-ad interval is read from start_pos, so it becomes 7.
        settings.setValue("start_pos", 7, "bds_lite_ad_settings");
        // Of the three entries, the string is not a rank and is dropped; the other two are ordered
        // by max_ecpm ascending, so 10 with delta -1 comes first and 30.5 with delta 2 second.
        settings.setValue("mid_ad_gap_delta_by_ecpm", new JSONArray()
                .put(new JSONObject().put("max_ecpm", 30.5).put("ad_gap_delta", 2))
                .put("not a rank")
                .put(new JSONObject().put("max_ecpm", 10).put("ad_gap_delta", -1)), "bds_lite_ad_settings");

        assertEquals(7, LiteAdSettings.INSTANCE.getPlayAdInterval());
        List<MidAdGapRank> ranks = LiteAdSettings.INSTANCE.getMidAdGapRanks();
        assertEquals(2, ranks.size());
        assertEquals(10f, ranks.get(0).getMaxEcpm(), 0f);
        assertEquals(-1, ranks.get(0).getAdGapDelta());
        assertEquals(2, ranks.get(1).getAdGapDelta());
    }
}
