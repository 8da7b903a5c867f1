/*
 * Checks how HistoryFavoritePresenter.buildFeedItems turns one result per list part into feed
 * cells, with the "rec_history" part ahead of the "drama_favorite" part. result() builds a
 * successful FeedResult of numbered items for a key. One test expects a capped history row between
 * titles, with favorite cards below. The other expects two cells when both results are empty.
 */
package com.evsaria.android.sp_module.sp_feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evsaria.android.sp_module.sp_feed.model.FeedRequest;
import com.evsaria.android.sp_module.sp_feed.model.FeedResult;
import com.evsaria.android.sp_module.sp_feed.presenter.HistoryFavoritePresenter;
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaItemListData;
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The favorites tab lists recent history (at most 10, in one row) above the favorites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryFavoriteListTest {
    /**
     * The order of this list is the order the presenter lays the parts out, so history comes
     * before favorites.
     */
    private final List<FeedContract.ListPart> parts = Arrays.asList(
            new FeedContract.ListPart(false, "rec_history"), new FeedContract.ListPart(true, "drama_favorite"));

    /**
     * Item ids run from 100 upward, so a count of 12 gives ids 100 to 111 and a count of 2 gives
     * 100 and 101.
     */
    private static FeedResult result(String key, int count) {
        List<ShortPlayItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ShortPlayItem item = new ShortPlayItem();
            item.setShortplayId(100 + i);
            items.add(item);
        }
        // The same key goes into both the request and the result.
        return new FeedResult(new FeedRequest(key, null, false, 0, 0L), key, true, null, items, false, 0, 0L);
    }

    @Test
    public void historyRowHoldsTenAndFavoritesFollow() {
        List<FeedContract.ViewItemWrapper> out = new HistoryFavoritePresenter(parts)
                .buildFeedItems(false, Arrays.asList(result("rec_history", 12), result("drama_favorite", 2)));
        // title, history row, title, two favorite cards
        assertEquals(5, out.size());
        assertEquals(4, out.get(1).getViewItemData().getCellType());
        // Twelve history items go in, but the single row's list holds only 10.
        assertEquals(10, ((DramaItemListData) out.get(1).getViewItemData().getItemData()).getList().size());
        assertEquals(3, out.get(3).getViewItemData().getCellType());
        // The second favorite card has id 100 + 1, so its cell id is "101".
        assertEquals("101", out.get(4).getViewItemData().getCellId());
    }

    @Test
    public void noFavoritesShowsTheEmptyCellAndNoHistoryRow() {
        List<FeedContract.ViewItemWrapper> out = new HistoryFavoritePresenter(parts)
                .buildFeedItems(false, Arrays.asList(result("rec_history", 0), result("drama_favorite", 0)));
        // With nothing in either part there is no history row and no favorite card, just these two
        // cells.
        assertEquals(2, out.size());
        assertEquals(256, out.get(0).getViewItemData().getCellType());
        assertEquals(258, out.get(1).getViewItemData().getCellType());
    }
}
