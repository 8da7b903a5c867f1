// Stand-in for the app's API server (its *.example hosts): a small HTTP server on loopback that answers the
// endpoints the app calls, computing each answer from the request over ApiStore (seeded from
// /localapi/seed.json). Port: system property "localapi.port" (0 or unset = any free port). The app is pointed at
// it through its API host setting (NetworkConstants' "__local__api_host" = baseUrl()).
// Answers are {"status_code": 0, "message": "success", "data": ...}; API errors keep HTTP 200 with another
// status_code; unknown paths get HTTP 404; a web page (WebPage) goes as text/html. Requests the drama SDK signs
// (X-Signature) and encrypts (X-Salt) are checked and opened by SecureChannel, and their answers encrypted back.
package localapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class LocalApiServer {
    public static final String PORT_PROPERTY = "localapi.port";
    /** The cookie that the sign-in answers set to the session: it names it in requests without X-Tt-Token (a web view's). */
    private static final String SESSION_COOKIE = "sessionid";

    /** Params the network layer adds to every request; they are not data of the request. */
    private static final Set<String> COMMON_PARAMS = new HashSet<>(Arrays.asList(
            "aid", "app_name", "version_code", "version_name", "update_version_code", "manifest_version_code",
            "device_platform", "os", "os_version", "os_api", "device_type", "device_brand", "language", "channel",
            "resolution", "dpi", "ac", "device_id", "iid", "ts", "api_version"));

    private interface Handler {
        Object handle(ApiRequest request);
    }

    /** A route's answer that is a plain HTML page, not the JSON envelope. */
    private static final class WebPage {
        final String html;

        WebPage(String html) {
            this.html = html;
        }
    }

    private final ApiStore store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final AtomicLong logIds = new AtomicLong();
    private final String baseUrl;
    private final MessageSocket messages;
    private final Set<String> served = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private LocalApiServer(ApiStore store, int port) throws IOException {
        this.store = store;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "localapi");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        // the embedded video SDK's routes (and its short-drama series routes), in that SDK's own answer shape
        server.createContext(AwemeOpenApi.PREFIX, new AwemeOpenApi(store));
        server.createContext(AwemeOpenSeriesApi.PREFIX, new AwemeOpenSeriesApi(store));
        // the app-update package the version check's download_url names
        server.createContext("/" + store.appUpdatePath(), this::servePackage);
        // the message socket (websocket): this HTTP server can't upgrade a connection, so its path goes on to
        // the socket's own loopback port
        messages = new MessageSocket(loopback);
        server.createContext("/" + MessageSocket.PATH, exchange -> {
            exchange.getResponseHeaders().add("Location", "http://" + loopback.getHostAddress() + ":"
                    + messages.port() + exchange.getRequestURI());
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        store.serveAt(baseUrl);
        addRoutes();
    }

    /** Starts a server over a freshly seeded store, on the port the "localapi.port" property names. */
    public static LocalApiServer start() throws IOException {
        return start(ApiStore.fromSeed(), Integer.getInteger(PORT_PROPERTY, 0));
    }

    public static LocalApiServer start(ApiStore store, int port) throws IOException {
        LocalApiServer s = new LocalApiServer(store, port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        messages.stop();
    }

    /**
     * A user posts an item: it is stored, and the connected apps are told (message type 40, "tab_list" naming
     * the home tab, 0) that the home feed has something new.
     */
    public JsonObject postItem(long userId, Map<String, String> params) {
        JsonObject cell = store.postItem(userId, params);
        JsonObject news = new JsonObject();
        news.addProperty("tab_list", "[0]");
        news.addProperty("item_id", cell.get("cell_id").getAsLong());
        messages.push(40, ApiStore.toJson(news));
        return cell;
    }

    /** Whether an image or video at path (no leading slash) was asked for. */
    public boolean served(String path) {
        return served.contains(path);
    }

    /** "http://<loopback>:<port>/" */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public ApiStore store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("s/") && store.expand(path.substring(2)) != null) {
                exchange.getResponseHeaders().add("Location", store.expand(path.substring(2)));
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            if (path.endsWith(".png") || path.endsWith(".mp4")) {
                serveMedia(exchange, path);
                return;
            }
            Handler handler = path.matches("ad/\\d+") ? r -> new WebPage(store.adPage(Long.parseLong(path.substring(3)))) : routes.get(path);
            String salt = exchange.getRequestHeaders().getFirst("X-Salt");
            int httpStatus = 200;
            JsonObject answer = new JsonObject();
            String html = null;
            String sessionCookie = null; // the session the answer sets in the client's cookie ("" ends it)
            if (handler == null) {
                httpStatus = 404;
                answer.addProperty("status_code", 404);
                answer.addProperty("message", "no such api: /" + path);
            } else {
                byte[] body = readAll(exchange.getRequestBody());
                if (salt != null || exchange.getRequestHeaders().containsKey("X-Signature")) {
                    body = SecureChannel.open(exchange.getRequestHeaders(), body);
                }
                ApiRequest request = body == null ? null : new ApiRequest(exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                        body, store, session(exchange), exchange.getRequestHeaders().getFirst("X-Access-Token"));
                try {
                    if (request == null) {
                        salt = null;
                        throw new ApiException(ApiException.FORBIDDEN, "bad signature");
                    }
                    if (request.session != null && request.userId == 0) {
                        throw new ApiException(ApiStore.SESSION_EXPIRED, "登录已过期"); // a session that has ended
                    }
                    Object data = handler.handle(request);
                    if (data instanceof WebPage) {
                        html = ((WebPage) data).html;
                    }
                    if (path.startsWith("passport/") && data instanceof JsonObject && ((JsonObject) data).has("session_key")) {
                        sessionCookie = ((JsonObject) data).get("session_key").getAsString(); // sign-in, or "" sign-out
                    }
                    answer.addProperty("status_code", 0);
                    answer.addProperty("message", "success");
                    if (data instanceof JsonElement) {
                        answer.add("data", (JsonElement) data);
                    } else if (data != null) {
                        answer.addProperty("data", data.toString());
                    }
                } catch (ApiException e) {
                    if (e.code == ApiStore.SESSION_EXPIRED && request != null && request.session != null) {
                        sessionCookie = "";
                    }
                    answer.addProperty("status_code", e.code);
                    answer.addProperty("message", e.getMessage());
                } catch (RuntimeException e) {
                    answer.addProperty("status_code", ApiException.BAD_PARAM);
                    answer.addProperty("message", "bad request: " + e);
                }
            }
            if (path.startsWith("api/ad/")) {
                // the ad API's readers take the status from "code"
                answer.add("code", answer.get("status_code"));
            }
            byte[] bytes = (html != null ? html : ApiStore.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            if (salt != null && handler != null) {
                bytes = SecureChannel.seal(salt, bytes);
                exchange.getResponseHeaders().add("X-Salt", salt);
            }
            if (sessionCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionCookie + "; Path=/"
                        + (sessionCookie.isEmpty() ? "; Max-Age=0" : ""));
            }
            exchange.getResponseHeaders().add("X-Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            exchange.getResponseHeaders().add("Content-Type", html != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.getResponseHeaders().add("X-TT-LOGID", "local" + System.currentTimeMillis() + "-" + logIds.incrementAndGet());
            exchange.sendResponseHeaders(httpStatus, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private void servePackage(HttpExchange exchange) throws IOException {
        try {
            byte[] apk = store.appPackage();
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * An image path (avatar, cover, banner, post image) answers a 16x16 PNG of one colour made from the path's
     * id; a video path answers a small MP4 (its file-type box), which the player stand-in takes as its media.
     */
    private void serveMedia(HttpExchange exchange, String path) throws IOException {
        served.add(path);
        byte[] bytes;
        if (path.endsWith(".mp4")) {
            bytes = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        } else {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int colour = path.substring(0, path.length() - 4).hashCode() * 0x9E3779B1;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            bytes = png.toByteArray();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Map<String, String> dataParams(ApiRequest r) {
        Map<String, String> params = new LinkedHashMap<>(r.params);
        params.keySet().removeAll(COMMON_PARAMS);
        return params;
    }

    /** The session a request names: its X-Tt-Token, else (a web view's request) its session cookie; null for none. */
    private static String session(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst(ApiRequest.SESSION_HEADER);
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (token != null || cookies == null) {
            return token;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair[0].equals(SESSION_COOKIE) && pair.length == 2 && !pair[1].isEmpty()) {
                return pair[1];
            }
        }
        return null;
    }

    /** The requesting user, else (signed out) the visitor of the device_id the app sends with its common params. */
    private long visitor(ApiRequest r) {
        return store.userOrVisitor(r.userId, r.params.get("device_id"));
    }

    static int count(ApiRequest r) {
        return (int) Math.max(1, Math.min(50, r.num("count", 10)));
    }

    private JsonObject feed(ApiStore.FeedKind kind, ApiRequest r, long param) {
        return store.feed(kind, r.userId, param, (int) r.num("direction", 1), r.num("cursor", 0), count(r));
    }

    /** The item a cell action names: item_id, else cell_id. */
    private static long itemOf(ApiRequest r) {
        return r.params.containsKey("item_id") ? r.required("item_id") : r.required("cell_id");
    }

    private void addRoutes() {
        // settings and app info
        Handler settings = r -> store.settings();
        routes.put("settings", settings);
        routes.put("app/settings", settings);
        routes.put("bds/settings", settings);
        routes.put("bds/user/settings", r -> store.userSettings(r.userId));
        routes.put("bds/user/update_settings", r -> store.updateUserSettings(r.userId, dataParams(r)));
        routes.put("bds/user/update_content_settings", r -> store.updateUserSettings(r.userId, dataParams(r)));
        routes.put("check_version/v6", r -> store.checkVersion(r.num("update_version_code", r.num("version_code", 0)), baseUrl));

        // users
        routes.put("bds/user/user_profile", r -> store.userInfo(r.num("user_id", r.userId), r.userId));
        routes.put("bds/user/follow", r -> store.follow(r.userId, r.required("user_id"), true));
        routes.put("bds/user/unfollow", r -> store.follow(r.userId, r.required("user_id"), false));
        routes.put("bds/user/following", r -> store.followList(r.num("user_id", r.userId), r.userId, false, r.num("cursor", 0), count(r)));
        routes.put("bds/user/follower", r -> store.followList(r.num("user_id", r.userId), r.userId, true, r.num("cursor", 0), count(r)));
        routes.put("bds/user/modify_user", r -> store.modifyUser(r.userId, dataParams(r)));
        routes.put("bds/user/block", r -> store.block(r.userId, r.required("user_id"), true));
        routes.put("bds/user/cancelblock", r -> store.block(r.userId, r.required("user_id"), false));
        routes.put("bds/user/check_in", r -> store.checkIn(visitor(r), (int) r.num("scene", 0)));
        routes.put("bds/user/check_out", r -> store.checkOut(visitor(r)));
        routes.put("bds/user/recommend", r -> store.recommendUsers(r.userId, count(r)));
        routes.put("bds/live_broadcast/broadcasting", r -> store.broadcasting(r.userId));

        // hashtags, banners, tokens, share links
        routes.put("bds/hashtag/follow", r -> store.followHashtag(r.userId, r.required("hashtag_id"), true));
        routes.put("bds/hashtag/unfollow", r -> store.followHashtag(r.userId, r.required("hashtag_id"), false));
        routes.put("bds/hashtag/follow_list", r -> store.hashtagLists(r.num("user_id", r.userId), r.userId, r.num("cursor", 0), count(r)));
        routes.put("bds/hashtag/personal_list", r -> store.hashtagLists(r.num("user_id", r.userId), r.userId, r.num("cursor", 0), count(r)));
        routes.put("bds/hashtag/get_top_hashtag", r -> store.topHashtag(r.userId));
        routes.put("bds/banner", r -> store.banners((int) r.num("show_position", 1)));
        routes.put("bds/token/decode", r -> store.decodeToken(r.str("token", ""), r.userId));
        routes.put("bds/city_fission/invite_dialog", r -> store.inviteDialog(r.str("token", ""), r.userId));
        routes.put("bds/share/short_url", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("short_url", store.shorten(r.str("url", null), baseUrl));
            return data;
        });

        // feeds
        routes.put("bds/feed/stream", r -> r.params.containsKey("hashtag_id")
                ? feed(ApiStore.FeedKind.HASHTAG, r, r.required("hashtag_id"))
                : store.withFeedAd(feed(ApiStore.FeedKind.RECOMMEND, r, 0), r.userId, r.num("list_type", 0)));
        routes.put("bds/feed/follow", r -> feed(ApiStore.FeedKind.FOLLOW, r, 0));
        routes.put("bds/feed/user", r -> feed(ApiStore.FeedKind.USER, r, r.num("user_id", r.userId)));
        routes.put("bds/feed/publish", r -> feed(ApiStore.FeedKind.USER, r, r.num("user_id", r.userId)));
        routes.put("bds/feed/favorite", r -> feed(ApiStore.FeedKind.FAVORITE, r, 0));
        routes.put("bds/feed/history", r -> feed(ApiStore.FeedKind.HISTORY, r, 0));
        routes.put("bds/feed/child", r -> feed(ApiStore.FeedKind.CHILD, r, 0));
        routes.put("bds/feed/related", r -> r.params.containsKey("item_id")
                ? feed(ApiStore.FeedKind.RELATED, r, r.required("item_id")) : feed(ApiStore.FeedKind.RECOMMEND, r, 0));
        routes.put("bds/feed/collection", r -> feed(ApiStore.FeedKind.FAVORITE, r, r.num("user_id", r.userId)));
        routes.put("bds/feed/ward", r -> feed(ApiStore.FeedKind.LIKED, r, r.num("user_id", r.userId)));
        // upload: a signature, then the file (base64 body) to the image or video store
        routes.put("bds/openapi/get_auth", r -> store.uploadAuth(r.userId, r.str("action", "")));
        routes.put("bds/upload/image", r -> store.upload(r.str("auth", ""), "image", r.body));
        routes.put("bds/upload/video", r -> store.upload(r.str("auth", ""), "video", r.body));
        routes.put("bds/feed/long_tail_card", r -> store.longTailCard(r.userId, itemOf(r), (int) r.num("rank", 3)));

        // cell and item actions
        routes.put("bds/cell/digg", r -> r.num("cell_type", 1) == 8
                ? store.diggComment(r.userId, r.required("cell_id"), true) : store.digg(r.userId, itemOf(r), true));
        routes.put("bds/cell/cancel_digg", r -> r.num("cell_type", 1) == 8
                ? store.diggComment(r.userId, r.required("cell_id"), false) : store.digg(r.userId, itemOf(r), false));
        routes.put("bds/cell/digg_list", r -> store.diggUsers(r.userId, itemOf(r), r.num("cursor", 0), count(r)));
        routes.put("bds/cell/ward", r -> store.ward(r.userId, itemOf(r), true));
        routes.put("bds/cell/cancel_ward", r -> store.ward(r.userId, itemOf(r), false));
        routes.put("bds/cell/bury", r -> store.bury(r.userId, itemOf(r), true));
        routes.put("bds/cell/cancel_bury", r -> store.bury(r.userId, itemOf(r), false));
        routes.put("bds/item/digg", r -> r.params.containsKey("comment_id")
                ? store.diggComment(r.userId, r.required("comment_id"), true) : store.digg(r.userId, r.required("item_id"), true));
        routes.put("bds/item/cancel_digg", r -> r.params.containsKey("comment_id")
                ? store.diggComment(r.userId, r.required("comment_id"), false) : store.digg(r.userId, r.required("item_id"), false));
        routes.put("bds/item/favorite", r -> store.favorite(r.userId, itemOf(r), true));
        routes.put("bds/item/cancel_favorite", r -> store.favorite(r.userId, itemOf(r), false));
        routes.put("bds/cell/dislike", r -> store.dislike(r.userId, itemOf(r)));
        routes.put("bds/item/share", r -> store.count(r.userId, itemOf(r), "share_count"));
        routes.put("bds/item/download", r -> store.count(r.userId, itemOf(r), "download_count"));
        routes.put("bds/cell/go_detail", r -> store.goDetail(r.userId, itemOf(r)));
        routes.put("bds/hashtag/operation", r -> store.hashtagOperation(r.userId, r.required("hashtag_id"),
                r.required("item_id"), (int) r.num("operation_type", 0)));
        routes.put("bds/item/play", r -> store.count(r.userId, itemOf(r), "play_count"));
        routes.put("bds/city_fission/video_play", r -> store.count(r.userId, itemOf(r), "play_count"));
        routes.put("bds/item/detail", r -> store.itemDetail(r.userId, itemOf(r)));
        routes.put("bds/cell/detail", r -> store.itemDetail(r.userId, itemOf(r)));
        routes.put("bds/item/stats", r -> store.stats(r.userId, r.str("item_ids", "")));
        routes.put("bds/item/delete", r -> store.deleteItem(r.userId, itemOf(r)));
        routes.put("bds/cell/browse", r -> store.browse(r.userId, r.str("history_items", "[]")));
        routes.put("bds/item/post", r -> postItem(r.userId, dataParams(r)));

        // comments
        routes.put("bds/comment/list", r -> store.comments(r.required("item_id"), r.userId, r.num("cursor", 0), count(r)));
        routes.put("bds/comment/user_list", r -> store.userComments(r.num("user_id", r.userId), r.userId, r.num("cursor", 0), count(r)));
        routes.put("bds/comment/post", r -> store.postComment(r.userId, r.required("item_id"), 0, r.str("text", "")));
        routes.put("bds/reply/post", r -> store.postComment(r.userId, 0, r.required("comment_id"), r.str("text", "")));
        routes.put("bds/comment/detail", r -> store.commentDetail(r.userId, r.required("comment_id")));
        routes.put("bds/comment/delete", r -> store.deleteComment(r.userId, r.required("comment_id")));
        routes.put("bds/comment/digg", r -> store.diggComment(r.userId, r.required("comment_id"), true));
        routes.put("bds/comment/cancel_digg", r -> store.diggComment(r.userId, r.required("comment_id"), false));

        // coins and tasks (luckycat)
        routes.put("luckycat/bds/v1/task/page", r -> store.taskPage(visitor(r), baseUrl, "rmb".equals(r.str("account_type", "gold"))));
        routes.put("luckycat/bds/v1/task/list", r -> store.taskList(visitor(r)));
        routes.put("luckycat/bds/v1/wallet/info", r -> store.wallet(visitor(r)));
        // the welfare tab's web page (the task page's welfare_tab entrance)
        routes.put("luckycat/bds/v1/page/welfare", r -> new WebPage(store.welfarePage(visitor(r))));
        for (String task : new String[]{"signin", "excitation_ad", "watch"}) {
            routes.put("luckycat/bds/v1/task/done/" + task, r -> store.doneTask(visitor(r), task, r.str("account_type", "gold")));
        }
        routes.put("luckycat/bds/v1/get_cash_reward", r -> store.cashRewardConfig(visitor(r)));
        routes.put("luckycat/bds/v1/close_cash_reward", r -> store.closeCashReward(visitor(r)));
        routes.put("luckycat/bds/v1/is_reward_user", r -> store.coinData(visitor(r)));
        routes.put("luckycat/bds/v1/reward/popup_info", r -> store.rewardPopup(visitor(r)));
        routes.put("luckycat/bds/v1/reward/do_reward", r -> store.rewardCell(visitor(r), r.num("cell_id", 0), r.num("user_id", 0), r.num("reward_count", 0)));
        routes.put("luckycat/bds/v1/set_stay_time", r -> store.setStayTime(visitor(r), r.num("stay_time", 0)));
        routes.put("bds/task/finish", r -> store.finishTask(r.userId, r.str("task_id", r.str("task_key", "unknown"))));
        routes.put("bds/ward/check_event", r -> store.wardEvent(r.userId, false));
        routes.put("bds/ward/clear_event", r -> store.wardEvent(r.userId, true));

        // short plays and feedback
        routes.put("bds/shortplay/categories", r -> store.categories());
        routes.put("bds/shortplay/list", r -> store.dramas(r.num("category_id", 0), r.num("cursor", 0), count(r)));
        routes.put("bds/shortplay/detail", r -> store.drama(r.required("shortplay_id")));
        // drama SDK (djx): form posts with the drama login token in X-Access-Token
        routes.put("djx/token", r -> store.dramaToken(r.userId, r.str("login_type", "device"), r.str("device_id", null)));
        routes.put("djx/user/info", r -> store.dramaUserInfo(store.dramaUser(r.accessToken, r.userId)));
        routes.put("djx/user/config", r -> store.dramaUserConfig(store.dramaUser(r.accessToken, r.userId), r.params.get("teen_pw")));
        routes.put("djx/drama/category", r -> store.dramaChannels());
        routes.put("djx/drama/feed", r -> store.dramaFeed(store.dramaUser(r.accessToken, r.userId),
                r.required("channel_uniq_id"), r.num("page", 1), count(r)));
        routes.put("djx/drama/search", r -> store.dramaSearch(store.dramaUser(r.accessToken, r.userId),
                r.str("query", null), r.num("page", 1), count(r)));
        routes.put("djx/drama/favorite", r -> store.dramaFavorite(store.dramaUser(r.accessToken, r.userId),
                r.required("shortplay_id"), r.num("state", 1)));
        routes.put("djx/drama/favorite/list", r -> store.dramaFavoriteList(store.dramaUser(r.accessToken, r.userId),
                r.num("page", 1), count(r)));
        routes.put("djx/drama/history", r -> store.dramaHistory(store.dramaUser(r.accessToken, r.userId),
                r.num("page", 1), count(r)));
        routes.put("djx/app/settings", r -> store.dramaSdkSettings());
        routes.put("djx/drama/detail", r -> store.dramaInfo(store.dramaUser(r.accessToken, r.userId), r.required("shortplay_id")));
        routes.put("djx/drama/video", r -> store.dramaVideo(store.dramaUser(r.accessToken, r.userId), r.required("drama_id"),
                r.num("index", 0), r.str("play_token", null)));
        routes.put("djx/drama/unlock", r -> store.unlockDramaEpisode(store.dramaUser(r.accessToken, r.userId),
                r.required("shortplay_id"), (int) r.num("index", 0)));
        routes.put("djx/drama/history/sync", r -> store.syncDramaHistory(store.dramaUser(r.accessToken, r.userId),
                r.str("history", null)));
        routes.put("djx/drama/history/delete", r -> store.deleteDramaHistory(store.dramaUser(r.accessToken, r.userId),
                r.str("shortplay_ids", "")));
        // the short-play mid-roll ads (and other recall slots) by rit
        routes.put("api/ad/v1/recall_ads/banner", r -> store.recallAds(r.userId, r.str("rit", ""), (int) r.num("ad_count", 1)));
        // the in-house rewarded-video (exciting-video SDK) ads: the next one after those rewarded or changed away from
        routes.put("api/ad/v1/inspire", r -> store.inspireAds((int) r.num("rewarded_times", 0),
                (int) r.num("change_times", 0), (int) r.num("ad_count", 1)));
        // a user hides an ad from a dislike menu (JSON body): the ad slots serve it to him no more
        routes.put("api/ad/v1/dislike", r -> store.dislikeAd(r.userId, JsonParser.parseString(r.body).getAsJsonObject()));
        routes.put("bds/feedback/post", r -> store.feedback(r.userId, r.str("content", ""), r.str("contact", "")));
        routes.put("bds/feedback/list", r -> store.feedbackList(r.userId));

        // passport (sign-in): SMS code, SMS login, account info, logout
        routes.put("passport/mobile/send_code", r -> store.sendCode(r.str("mobile", null)));
        routes.put("passport/mobile/sms_login", r -> store.smsLogin(r.str("mobile", null), r.str("code", "")));
        routes.put("passport/mobile/one_key_login", r -> store.oneKeyLogin(r.str("mobile", null)));
        routes.put("passport/account/info", r -> store.accountInfo(r.session));
        routes.put("passport/user/logout", r -> store.logout(r.session));
        routes.put("passport/user/login", r -> store.passwordLogin(r.str("mobile", null), r.str("password", "")));
        routes.put("passport/mobile/bind", r -> store.bindMobile(r.session, r.str("mobile", null), r.str("code", "")));
        routes.put("passport/mobile/one_key_bind", r -> store.oneKeyBind(r.session, r.str("mobile", null)));
        routes.put("passport/mobile/reset_password", r -> store.resetPassword(r.str("mobile", null), r.str("code", ""), r.str("password", "")));
        // danmaku (bullet comments) of a video
        DanmakuStore danmaku = new DanmakuStore(store);
        routes.put("bds/danmaku/list", r -> danmaku.list(r.required("item_id"), r.num("start_time", 0), r.num("end_time", Long.MAX_VALUE)));
        routes.put("bds/danmaku/post", r -> danmaku.post(r.userId, r.required("item_id"), r.str("text", ""), r.num("offset_time", 0),
                (int) r.num("color", 0), (int) r.num("position", 0)));
        routes.put("bds/danmaku/digg", r -> danmaku.digg(r.userId, r.required("danmaku_id"), r.num("action", 1) == 1));
        routes.put("bds/danmaku/switch", r -> danmaku.setSwitch(r.userId, r.str("enable", null)));
    }
}
