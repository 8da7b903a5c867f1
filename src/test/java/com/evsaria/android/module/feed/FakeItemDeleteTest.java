package com.evsaria.android.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.mi.feed.repo.IFakeItemService;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.mi.feed.repo.IFeedListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Just-published items: the publish module that creates fake cells has no implementation here, so the
 * part the app reaches is the feed's delete of a fake (non-positive id) item: it is settled on the
 * device, with no API host set at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeItemDeleteTest {

    @Test
    public void deletingAFakeItemIsSettledOnTheDevice() {
        ServiceManager.getService(IFeedListService.class).init(RuntimeEnvironment.getApplication());
        assertNotNull(ServiceManager.getService(IFakeItemService.class));
        ModelResult<Long> result = ServiceManager.getService(IFeedCellService.class).deleteCell(1, -7L);
        assertTrue(result.isSuccess());
        assertEquals(Long.valueOf(-7L), result.getData());
    }
}
