// Part of the stand-in for the app's API server (the local replacement in stubs/): the danmaku (bullet comments)
// of the store's videos under bds/danmaku/: a video's list in play order (offset_time, ms into the video), posting
// one at a position, liking one, and each user's danmaku switch. Seeded from the "danmaku" key of seed.json
// (its "list"; its "privileges" are the items' danmaku rights, which ApiStore puts in their cells).
package localapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DanmakuStore {
    private static final int MAX_TEXT = 50;

    private final ApiStore store;
    private final Map<Long, List<JsonObject>> byItem = new HashMap<>();
    private final Map<Long, JsonObject> byId = new HashMap<>();
    private final Map<Long, Set<Long>> diggs = new HashMap<>();      // danmaku -> users
    private final Map<Long, Boolean> switches = new HashMap<>();     // user -> danmaku on
    private long nextId = 70000;

    DanmakuStore(ApiStore store) {
        this.store = store;
        JsonObject seed = ApiStore.seed();
        if (seed.has("danmaku")) {
            for (JsonElement e : seed.getAsJsonObject("danmaku").getAsJsonArray("list")) {
                add(e.getAsJsonObject().deepCopy());
            }
        }
    }

    private void add(JsonObject d) {
        long id = d.get("danmaku_id").getAsLong();
        nextId = Math.max(nextId, id);
        byId.put(id, d);
        List<JsonObject> list = byItem.computeIfAbsent(d.get("item_id").getAsLong(), k -> new ArrayList<>());
        int at = 0;
        while (at < list.size() && list.get(at).get("offset_time").getAsLong() <= d.get("offset_time").getAsLong()) {
            at++;
        }
        list.add(at, d);
    }

    /** The item's danmaku with start <= offset_time < end, in play order. */
    synchronized JsonObject list(long itemId, long start, long end) {
        requireItem(itemId);
        JsonArray out = new JsonArray();
        for (JsonObject d : byItem.getOrDefault(itemId, new ArrayList<>())) {
            long t = d.get("offset_time").getAsLong();
            if (t >= start && t < end) {
                out.add(d.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("danmaku_list", out);
        data.addProperty("total", out.size());
        return data;
    }

    synchronized JsonObject post(long me, long itemId, String text, long offsetTime, int color, int position) {
        requireItem(itemId);
        if (me <= 0) {
            throw new ApiException(ApiException.FORBIDDEN, "log in to send danmaku");
        }
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAM, "danmaku text is empty");
        }
        if (t.length() > MAX_TEXT) {
            throw new ApiException(ApiException.BAD_PARAM, "danmaku text is longer than " + MAX_TEXT + " characters");
        }
        if (offsetTime < 0) {
            throw new ApiException(ApiException.BAD_PARAM, "offset_time is negative");
        }
        JsonObject d = new JsonObject();
        d.addProperty("danmaku_id", ++nextId);
        d.addProperty("item_id", itemId);
        d.addProperty("user_id", me);
        d.addProperty("text", t);
        d.addProperty("offset_time", offsetTime);
        d.addProperty("color", color);
        d.addProperty("position", position);
        d.addProperty("digg_count", 0);
        add(d);
        JsonObject data = new JsonObject();
        data.add("danmaku", d.deepCopy());
        return data;
    }

    synchronized JsonObject digg(long me, long danmakuId, boolean on) {
        JsonObject d = byId.get(danmakuId);
        if (d == null) {
            throw new ApiException(ApiException.NOT_FOUND, "danmaku " + danmakuId + " not found");
        }
        Set<Long> set = diggs.computeIfAbsent(danmakuId, k -> new HashSet<>());
        if (on ? set.add(me) : set.remove(me)) {
            d.addProperty("digg_count", d.get("digg_count").getAsLong() + (on ? 1 : -1));
        }
        JsonObject data = new JsonObject();
        data.add("danmaku", d.deepCopy());
        return data;
    }

    /** Sets the user's switch when "enable" is given; answers the switch (on unless turned off). */
    synchronized JsonObject setSwitch(long me, String enable) {
        if (enable != null) {
            switches.put(me, "1".equals(enable) || "true".equalsIgnoreCase(enable));
        }
        JsonObject data = new JsonObject();
        data.addProperty("enable", switches.getOrDefault(me, true));
        return data;
    }

    private void requireItem(long itemId) {
        if (!store.hasItem(itemId)) {
            throw new ApiException(ApiException.NOT_FOUND, "item " + itemId + " not found");
        }
    }
}
