/*
 * Builds a FeedVideoPresenter in a real FragmentActivity. Its callback has no RecyclerView and
 * reports auto play as enabled. The test then passes hand-made items to findMostVisible. Each item
 * reports a content height of 100 px and a visible rect whose height is its visible value, so the
 * share shown is visible/100.
 */
package com.evsaria.superb.video.presenter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Auto play picks the item that can play and shows the largest share of its content, and none
 * when no item shows at least half of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPlayPickRuleTest {

    @Test
    public void theMostVisiblePlayableItemIsPicked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback returns no RecyclerView, because the candidates go straight to
        // findMostVisible.
        FeedVideoPresenter presenter = new FeedVideoPresenter(activity, activity, new ListAutoPlayVideoPresenter.Callback() {
            @Override
            public RecyclerView getRecyclerView() {
                return null;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        Item notPlayable = new Item(false, 100);
        Item halfShown = new Item(true, 60);
        Item mostShown = new Item(true, 90);
        // notPlayable shows all 100 px but cannot auto play, so it is passed over. Of the playable
        // items, 90/100 beats 60/100.
        assertSame(mostShown, presenter.findMostVisible(Arrays.asList(notPlayable, halfShown, mostShown)));
        // Leaving out the unplayable item, the only playable one shows 40/100, below half, so
        // nothing is picked.
        assertNull(presenter.findMostVisible(Arrays.asList(notPlayable, new Item(true, 40))));
    }

    /** A list item of 100 px whose content shows visible px of it. */
    private static final class Item implements IAutoPlay {
        private final boolean playable;
        /**
         * Pixels of the 100 px content that are on screen.
         */
        private final int visible;

        Item(boolean playable, int visible) {
            this.playable = playable;
            this.visible = visible;
        }

        @Override public boolean canAutoPlay() { return playable; }
        /**
         * The rect runs from top 0 down to visible, so its height equals visible. It returns false
         * when nothing shows, for example when visible is 0.
         */
        @Override public boolean getAutoPlayContentGlobalRect(Rect rect) {
            rect.set(0, 0, 50, visible);
            return visible > 0;
        }
        /**
         * A fixed height of 100 makes visible read directly as a percentage.
         */
        @Override public int getContentTotalHeight() { return 100; }
        /**
         * The playback callbacks do nothing, since this test only asks which item would be picked.
         */
        @Override public void play() { }
        @Override public void stop() { }
        @Override public boolean isPlaying() { return false; }
        @Override public boolean isStarted() { return false; }
        @Override public boolean isComplete() { return false; }
        @Override public boolean interceptPlay() { return false; }
        @Override public void onFocus() { }
        @Override public void onLoseFocus() { }
        @Override public void onRealLoseFocus() { }
    }
}
