// Stand-in for the drama SDK's (com.bytedance.sdk.djx) local watch history (obfuscated name
// core.business.budrama.b): the dramas the user played, newest first, kept in a preference file; a played
// episode also goes to the user's history on the server (drama/history/sync). Each played episode recorded
// and each entry removed is told on the SDK's event bus (HistoryStatusChangeEvent).
package com.bytedance.sdk.djx.core.business.budrama;

import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.core.a.c.c;
import com.bytedance.sdk.djx.model.j;
import com.bytedance.sdk.djx.utils.PrefStore;
import com.evsaria.android.sp_module.shortplay.event.HistoryStatusChangeEvent;
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class b {
    /** Picks history entries. */
    public interface a {
        boolean a(j item);
    }

    private static final String KEY = "history";
    private static volatile b instance;
    private final LinkedHashMap<Long, j> records = new LinkedHashMap<>();
    private final PrefStore store = PrefStore.getInstance("djxsdk_history");

    private b() {
        load();
    }

    public static b d() {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    instance = new b();
                }
            }
        }
        return instance;
    }

    /** Records that the drama's episode drama.q was played now, here and on the server. */
    public synchronized void a(j drama) {
        if (drama == null || drama.i <= 0) {
            return;
        }
        drama.x = System.currentTimeMillis();
        records.remove(drama.i);
        records.put(drama.i, drama);
        save();
        c(Collections.singletonList(drama));
        EventBus.getInstance().post(new HistoryStatusChangeEvent(drama));
    }

    /** Sends entries to the token user's history on the server, which keeps the newer of its entry and each of these. */
    public void c(Collection<j> dramas) {
        c.a(b_2.n(), Collections.singletonMap("history", json(dramas).toString()), null);
    }

    /**
     * Takes server copies of dramas: entries already in the history get the server's fields (the
     * local episode and time stay when newer); entries the server lists as watched (with an action
     * time) are added.
     */
    public synchronized void a(List<j> dramas) {
        if (dramas == null) {
            return;
        }
        for (j drama : dramas) {
            if (drama == null || drama.i <= 0) {
                continue;
            }
            j local = records.get(drama.i);
            if (local != null) {
                if (local.x > drama.x) {
                    drama.q = local.q;
                    drama.x = local.x;
                }
                records.put(drama.i, drama);
            } else if (drama.x > 0) {
                records.put(drama.i, drama);
            }
        }
        save();
    }

    /** The episode last played of a drama, 1 when it was never played. */
    public synchronized int b(long dramaId) {
        j drama = records.get(dramaId);
        return drama == null ? 1 : Math.max(1, drama.q);
    }

    /** The entries the filter accepts, newest first. */
    public synchronized List<j> a(a filter) {
        List<j> list = new ArrayList<>(records.values());
        list.sort((left, right) -> Long.compare(right.x, left.x));
        if (filter != null) {
            list.removeIf(item -> !filter.a(item));
        }
        return list;
    }

    /** Sets the favourite flag of a drama in the history. */
    public synchronized void a(long dramaId, boolean favorite) {
        j drama = records.get(dramaId);
        if (drama != null && drama.A != favorite) {
            drama.A = favorite;
            save();
        }
    }

    /** Removes the dramas from the history. */
    public synchronized void b(Collection<Long> dramaIds) {
        if (dramaIds == null) {
            return;
        }
        for (Long id : dramaIds) {
            j drama = records.remove(id);
            if (drama != null) {
                EventBus.getInstance().post(new HistoryStatusChangeEvent(drama));
            }
        }
        save();
    }

    private void load() {
        JSONArray array;
        try {
            array = new JSONArray(store.getString(KEY, "[]"));
        } catch (JSONException e) {
            return;
        }
        for (j drama : c.a("", array)) {
            records.put(drama.i, drama);
        }
    }

    private void save() {
        store.putString(KEY, json(records.values()).toString());
    }

    /** The entries in the drama API's JSON (action_time in ms). */
    private static JSONArray json(Collection<j> dramas) {
        JSONArray array = new JSONArray();
        for (j drama : dramas) {
            try {
                array.put(new JSONObject()
                        .put("shortplay_id", drama.i)
                        .put("title", drama.j)
                        .put("cover_image", drama.k)
                        .put("cover_style", drama.l)
                        .put("status", drama.m)
                        .put("total", drama.n)
                        .put("index", drama.q)
                        .put("action_time", drama.x)
                        .put("favorite_state", drama.A ? 1 : 2)
                        .put("sub_type", drama.G)
                        .put("douyin_series_id", drama.H));
            } catch (JSONException ignored) {
                // fields are plain values
            }
        }
        return array;
    }
}
