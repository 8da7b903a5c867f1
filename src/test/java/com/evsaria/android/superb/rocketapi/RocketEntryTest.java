package com.evsaria.android.superb.rocketapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Rocket app's share answer opens the entry, which hands it to the SDK and closes at once. */
@RunWith(RobolectricTestRunner.class)
public class RocketEntryTest {

    @Test
    public void shareAnswerIsHandedOnAndEntryCloses() {
        Intent answer = new Intent().putExtra("rocket_err_code", 0).putExtra("rocket_transaction", "share_1");
        RocketEntryActivity entry = Robolectric.buildActivity(RocketEntryActivity.class, answer)
                .create().start().resume().pause().stop().get();
        assertTrue(entry.isFinishing());
    }
}
