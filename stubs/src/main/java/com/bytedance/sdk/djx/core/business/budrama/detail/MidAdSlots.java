// Stand-in for the drama SDK's (com.bytedance.sdk.djx) mid-roll ads in the detail pager: between episodes
// it shows the host's ads through the host's ad depend (AdDepend, the app's ShortPlayAdAdapter). The
// depend's numbers: getCount() episodes before the first ad, getStartIndex() episodes between ads, every
// getEndIndex()-th ad is forced for indexOf(ad) seconds. One ad is fetched ahead (getCurrentItem()) and
// given back for reuse (setItems) when the page closes before it showed.
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl;
import com.evsaria.android.sp_module.shortplay.depend.AdDepend;
import com.evsaria.android.sp_module.shortplay.depend.FeedItem;
import com.evsaria.android.sp_module.shortplay.depend.ItemViewHolder;
import com.evsaria.android.sp_module.shortplay.depend.ViewCallback;

import java.util.Collections;

final class MidAdSlots {
    /** Where the ad cell goes and what follows it. */
    interface Host {
        void showAdView(View view);

        void hideAdView();

        /** The ad cell left (passed or dismissed): go on to the next episode. */
        void onAdLeft();
    }

    private final Host host;
    private int playedSinceAd;
    private int adsShown;
    private FeedItem pending;
    private FeedItem showing;
    private ItemViewHolder holder;
    private long forcedUntil;

    MidAdSlots(Host host) {
        this.host = host;
    }

    private static AdDepend depend() {
        return ShortPlayServiceImpl.INSTANCE.getDepends().getAdService();
    }

    private boolean due() {
        AdDepend ad = depend();
        return playedSinceAd >= (adsShown == 0 ? ad.getCount() : ad.getStartIndex());
    }

    /** An episode played: counts towards the next slot and keeps one ad at hand for it. */
    void onEpisodePlayed() {
        playedSinceAd++;
        if (pending == null) {
            pending = depend().getCurrentItem();
        }
    }

    boolean isShowing() {
        return showing != null;
    }

    /**
     * The user moves on from an episode: true when an ad cell takes the place between it and the next
     * one. With no ad at hand the slot stays due for the next move.
     */
    boolean showIfDue(Context context) {
        if (showing != null || !due()) {
            return false;
        }
        AdDepend ad = depend();
        FeedItem item = pending != null ? pending : ad.getCurrentItem();
        pending = null;
        if (item == null) {
            return false;
        }
        ItemViewHolder h = ad.createViewHolder(context, item, new ViewCallback() {
            @Override
            public void onStart() {
                // the user dismissed the ad (dislike)
                if (showing == item) {
                    forcedUntil = 0;
                    leave();
                }
            }

            @Override
            public void onStop() {
                // the ad played to its end: no more forced watching
                forcedUntil = 0;
            }

            @Override
            public void onDestroy() {
                // the ad was seen
                depend().removeItem(item);
            }
        });
        if (h == null) {
            return false;
        }
        showing = item;
        holder = h;
        adsShown++;
        playedSinceAd = 0;
        host.showAdView(h.getItemView());
        h.onShow();
        h.setActive(true);
        int forceEvery = ad.getEndIndex();
        boolean forced = forceEvery > 0 && adsShown % forceEvery == 0;
        int forceSeconds = forced ? ad.indexOf(item) : 0;
        forcedUntil = forced ? SystemClock.uptimeMillis() + forceSeconds * 1000L : 0;
        ad.bindItem(item, ad.getStartIndex(), forced, forceSeconds);
        return true;
    }

    /** The user moves on from the ad cell; a forced ad holds until its time is over. */
    void moveOn() {
        if (showing != null && SystemClock.uptimeMillis() >= forcedUntil) {
            leave();
        }
    }

    private void leave() {
        close();
        host.onAdLeft();
    }

    private void close() {
        if (holder != null) {
            holder.setActive(false);
            holder.onHide();
            host.hideAdView();
        }
        holder = null;
        showing = null;
    }

    void pause() {
        if (holder != null) {
            holder.onRecycle();
        }
    }

    void resume() {
        if (holder != null) {
            holder.onShow();
        }
    }

    /** The page closes: the ad cell goes, an ad fetched but not shown goes back to the host. */
    void release() {
        close();
        if (pending != null) {
            depend().setItems(Collections.singletonList(pending));
            pending = null;
        }
    }
}
