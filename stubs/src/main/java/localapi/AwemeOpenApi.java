// Part of the stand-in for the app's API server (the local replacement in stubs/): the routes of the embedded
// video SDK (com.bytedance.awemeopen) under /aweme/open/export_sdk/, answered in that SDK's own shape (err_no,
// err_tips and its field names at the top level) over the same store. Open ids are the store's user ids as text.
package localapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

final class AwemeOpenApi implements HttpHandler {
    static final String PREFIX = "/aweme/open/export_sdk/";

    private final ApiStore store;
    private final Map<String, Function<ApiRequest, JsonObject>> routes = new HashMap<>();

    AwemeOpenApi(ApiStore store) {
        this.store = store;
        routes.put("user/profile", r -> {
            JsonObject out = new JsonObject();
            out.add("user", user(store.userInfo(openId(r, "user_open_id"), r.userId)));
            return out;
        });
        routes.put("user/published_video", r -> awemeList(store.feed(ApiStore.FeedKind.USER, r.userId,
                openId(r, "user_open_id"), 0, r.num("cursor", 0), LocalApiServer.count(r)), "min_cursor"));
        routes.put("user/favourite", r -> awemeList(store.feed(ApiStore.FeedKind.LIKED, r.userId,
                openId(r, "user_open_id"), 0, r.num("max_cursor", 0), LocalApiServer.count(r)), "min_cursor"));
        routes.put("follow", r -> {
            boolean on = r.num("action_type", 1) == 1;
            JsonObject user = store.follow(r.userId, openId(r, "user_open_id"), on);
            JsonObject out = new JsonObject();
            out.addProperty("is_follow", followStatus(user));
            return out;
        });
        routes.put("collect/item", r -> {
            store.favorite(r.userId, r.required("item_id"), Boolean.parseBoolean(r.str("action", "true")));
            return new JsonObject();
        });
        routes.put("collect/item_list", r -> {
            // the collected list is the owner's favourites, newest first; the cursor counts down from the oldest
            JsonObject page = awemeList(store.feed(ApiStore.FeedKind.FAVORITE, r.userId,
                    openId(r, "user_open_id"), 0, r.num("cursor", 0), LocalApiServer.count(r)), "cursor");
            page.addProperty("cursor", page.remove("cursor").getAsLong());
            return page;
        });
        routes.put("digg", r -> {
            boolean on = r.num("type", 1) == 1;
            JsonObject cell = store.digg(r.userId, r.required("aweme_id"), on);
            JsonObject out = new JsonObject();
            out.addProperty("is_digg", cell.getAsJsonObject("item").get("is_digg").getAsBoolean() ? 1 : 0);
            return out;
        });
        routes.put("feed", r -> {
            // the recommend feed: a page older than max_cursor (0 = the newest); the SDK reads has_more as 0/1
            JsonObject page = awemeList(store.feed(ApiStore.FeedKind.RECOMMEND, r.userId, 0, 0,
                    r.num("max_cursor", 0), LocalApiServer.count(r)), "max_cursor");
            page.addProperty("has_more", page.get("has_more").getAsBoolean() ? 1 : 0);
            return page;
        });
        routes.put("specified/items", r -> {
            // the first page of the home feed: the videos asked for (aweme_ids, in that order), then the
            // newest recommend videos not among them
            JsonObject page = routes.get("feed").apply(r);
            JsonArray list = new JsonArray();
            for (String id : r.str("aweme_ids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    JsonObject item = store.itemDetail(r.userId, Long.parseLong(id.trim())).getAsJsonObject("item");
                    list.add(aweme(item, item.get("is_favorite").getAsBoolean()));
                }
            }
            for (JsonElement a : page.getAsJsonArray("aweme_list")) {
                if (!list.contains(a)) {
                    list.add(a);
                }
            }
            page.add("aweme_list", list);
            return page;
        });
        addMixRoutes();
        addCommentRoutes();
    }

    /** The comment panel's routes: a page of an aweme's comments (under data), posting one, liking one. */
    private void addCommentRoutes() {
        routes.put("comment/comment_list", r -> {
            long aid = r.required("aweme_id");
            JsonObject page = store.comments(aid, r.userId, r.num("cursor", 0), LocalApiServer.count(r));
            JsonArray list = new JsonArray();
            for (JsonElement c : page.getAsJsonArray("comments")) {
                list.add(comment(c.getAsJsonObject()));
            }
            page.add("comments", list);
            JsonObject out = new JsonObject();
            out.add("data", page);
            return out;
        });
        routes.put("comment/create", r -> {
            JsonObject posted = store.postComment(r.userId, r.required("item_id"), 0, r.str("text", ""));
            JsonObject data = new JsonObject();
            data.add("comment", comment(posted.getAsJsonObject("comment")));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
        routes.put("comment/digg", r -> {
            // digg_type 1 likes the comment, any other value takes the like back
            store.diggComment(r.userId, r.required("cid"), r.num("digg_type", 1) == 1);
            return new JsonObject();
        });
    }

    /** The SDK's Comment from the store's comment. */
    private static JsonObject comment(JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("cid", String.valueOf(c.get("comment_id").getAsLong()));
        out.add("text", c.get("text"));
        out.addProperty("aweme_id", String.valueOf(c.get("item_id").getAsLong()));
        out.add("digg_count", c.get("digg_count"));
        out.add("create_time", c.get("create_time"));
        out.add("user", user(c.getAsJsonObject("user")));
        out.addProperty("user_digged", c.get("is_digg").getAsBoolean() ? 1 : 0);
        out.add("reply_comment_total", c.get("reply_count"));
        return out;
    }

    /** The mix routes: mix/detail (the mix under data.mix_info) and mix/aweme (a page of its episodes under data). */
    private void addMixRoutes() {
        routes.put("mix/detail", r -> {
            JsonObject data = new JsonObject();
            data.add("mix_info", mixInfo(store.awemeMix(r.required("mix_id")), r.userId, 0));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
        routes.put("mix/aweme", r -> {
            long mixId = r.required("mix_id");
            JsonObject mix = store.awemeMix(mixId);
            JsonObject page = store.awemeMixPage(mixId, r.userId, (int) r.num("cursor", 0), LocalApiServer.count(r));
            JsonArray list = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("data")) {
                JsonObject item = e.getAsJsonObject().getAsJsonObject("item");
                JsonObject a = aweme(item, item.get("is_favorite").getAsBoolean());
                a.add("mix_info", mixInfo(mix, r.userId, e.getAsJsonObject().get("episode").getAsInt()));
                list.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("aweme_list", list);
            data.add("cursor", page.get("cursor"));
            data.add("has_more", page.get("has_more"));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
    }

    /** The SDK's MixStruct from the store's mix: statis gives the episode (0 on the mix itself) and the episode count. */
    private JsonObject mixInfo(JsonObject mix, long viewer, int episode) {
        JsonObject m = new JsonObject();
        m.addProperty("mix_id", String.valueOf(mix.get("mix_id").getAsLong()));
        m.add("mix_name", mix.get("name"));
        m.add("desc", mix.get("desc"));
        m.add("author", user(store.userInfo(mix.get("author_id").getAsLong(), viewer)));
        JsonObject statis = new JsonObject();
        statis.addProperty("current_episode", episode);
        statis.add("updated_to_episode", mix.get("episodes"));
        m.add("statis", statis);
        return m;
    }

    /** The SDK's User from the store's user info. */
    private static JsonObject user(JsonObject info) {
        JsonObject u = new JsonObject();
        u.addProperty("open_id", String.valueOf(info.get("user_id").getAsLong()));
        u.add("nickname", info.get("name"));
        u.add("signature", info.get("description"));
        u.add("city", info.get("city"));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("uri", info.getAsJsonObject("avatar").get("uri").getAsString());
        JsonArray urls = new JsonArray();
        urls.add(info.get("avatar_url").getAsString());
        avatar.add("url_list", urls);
        u.add("avatar_thumb", avatar);
        u.add("avatar_medium", avatar);
        u.add("avatar_larger", avatar);
        u.addProperty("follow_status", followStatus(info));
        u.add("following_count", info.get("followings_count"));
        u.add("fan_count", info.get("followers_count"));
        u.add("mplatform_followers_count", info.get("followers_count"));
        u.add("aweme_count", info.get("publish_count"));
        u.add("total_favorited", info.get("total_digg_count"));
        return u;
    }

    /** 0 not following, 1 following, 2 following each other. */
    private static int followStatus(JsonObject info) {
        if (!info.get("is_following").getAsBoolean()) {
            return 0;
        }
        return info.get("is_followed").getAsBoolean() ? 2 : 1;
    }

    /** The SDK's Aweme from a feed cell's item. */
    private JsonObject aweme(JsonObject item, boolean collected) {
        JsonObject a = new JsonObject();
        String id = String.valueOf(item.get("item_id").getAsLong());
        a.addProperty("aweme_id", id);
        a.addProperty("group_id", id);
        a.add("desc", item.get("content"));
        a.add("create_time", item.get("create_time"));
        a.add("author", user(item.getAsJsonObject("author")));
        JsonObject stats = new JsonObject();
        JsonObject s = item.getAsJsonObject("stats");
        stats.addProperty("aid", id);
        for (String key : new String[]{"digg_count", "comment_count", "share_count", "play_count"}) {
            stats.add(key, s.get(key));
        }
        a.add("statistics", stats);
        a.add("user_digged", item.get("is_digg"));
        a.addProperty("collect_stat", collected ? 1 : 0);
        a.addProperty("allow_comment", true);
        // the server's videos carry their extras (none here) as a JSON text; the SDK takes an item without it for
        // a card the host inserted itself
        a.addProperty("extra_info", "{}");
        // the video's share card (the SDK shows its share button only when title, text and link are all set); the
        // link is the video's page on the app's web host
        JsonObject share = new JsonObject();
        share.add("share_title", item.get("content"));
        share.addProperty("share_desc", "@" + item.getAsJsonObject("author").get("name").getAsString() + "的视频");
        share.addProperty("share_url", "https://h5.example/share/video/" + id);
        a.add("share_info", share);
        JsonObject video = new JsonObject();
        JsonObject source = item.getAsJsonObject("video");
        video.addProperty("width", 720);
        video.addProperty("height", 1280);
        video.addProperty("duration", (long) (source.get("duration").getAsDouble() * 1000));
        JsonObject cover = new JsonObject();
        JsonObject image = source.getAsJsonObject("cover_image");
        cover.add("uri", image.get("uri"));
        JsonArray urls = new JsonArray();
        urls.add(image.getAsJsonArray("url_list").get(0).getAsJsonObject().get("url"));
        cover.add("url_list", urls);
        video.add("cover", cover);
        video.add("origin_cover", cover);
        JsonObject play = new JsonObject();
        play.addProperty("uri", "v" + id);
        JsonArray playUrls = new JsonArray();
        playUrls.add(store.media("video/" + id + ".mp4"));
        play.add("url_list", playUrls);
        video.add("play_addr", play);
        a.add("video", video);
        return a;
    }

    /** A feed page as the SDK's list answer: aweme_list, has_more and the next page's cursor under cursorKey. */
    private JsonObject awemeList(JsonObject page, String cursorKey) {
        JsonArray list = new JsonArray();
        for (JsonElement cell : page.getAsJsonArray("data")) {
            JsonObject item = cell.getAsJsonObject().getAsJsonObject("item");
            list.add(aweme(item, item.get("is_favorite").getAsBoolean()));
        }
        JsonObject out = new JsonObject();
        out.add("aweme_list", list);
        boolean more = page.get("has_more").getAsBoolean();
        out.addProperty("has_more", more);
        // the SDK reads a cursor of 0 as the end of the list
        long next = more ? page.getAsJsonObject("cursor").get("loadmore_cursor").getAsLong() : 0;
        out.addProperty(cursorKey, String.valueOf(next));
        return out;
    }

    private static long openId(ApiRequest r, String name) {
        return r.required(name);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PREFIX.length()).replaceAll("/+$", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body, store,
                    exchange.getRequestHeaders().getFirst(ApiRequest.SESSION_HEADER));
            String text = request.body.trim();
            if (text.startsWith("{")) {
                // JSON bodies (follow, collect) give their top-level values as params
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        request.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            Function<ApiRequest, JsonObject> route = routes.get(path);
            if (route == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("err_no", 404);
                answer.addProperty("err_tips", "no such api: " + PREFIX + path);
                send(exchange, 404, answer);
                return;
            }
            boolean signedIn = exchange.getRequestHeaders().getFirst("access-token") != null;
            send(exchange, 200, answer(() -> {
                if ("POST".equals(request.method) && !signedIn) {
                    throw new ApiException(ApiException.FORBIDDEN, "access-token required");
                }
                return route.apply(request);
            }));
        } finally {
            exchange.close();
        }
    }

    /** The route's answer in the SDK's shape: its fields plus err_no (0 = success) and err_tips. */
    static JsonObject answer(Supplier<JsonObject> route) {
        JsonObject answer;
        try {
            answer = route.get();
            answer.addProperty("err_no", 0);
            answer.addProperty("err_tips", "");
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("err_no", e instanceof ApiException ? ((ApiException) e).code : ApiException.BAD_PARAM);
            answer.addProperty("err_tips", String.valueOf(e.getMessage()));
        }
        return answer;
    }

    static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = ApiStore.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
