// Part of the stand-in for the app's API server (the local replacement in stubs/): one parsed request.
package localapi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, path (no leading slash), query and form params merged (form wins), and the body text. */
public final class ApiRequest {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final String body;
    /** The requesting user: the one whose session the request names (X-Tt-Token, else its cookie); 0 (signed out) without one. */
    public final long userId;
    /** The session key sent after sign-in (the account SDK's token header, SESSION_HEADER, or the session cookie), or null. */
    public final String session;
    public static final String SESSION_HEADER = "X-Tt-Token";
    /** The X-Access-Token header (the drama API's login token), or null. */
    public final String accessToken;

    ApiRequest(String method, String path, String rawQuery, String contentType, byte[] body, ApiStore store,
               String session) {
        this(method, path, rawQuery, contentType, body, store, session, null);
    }

    ApiRequest(String method, String path, String rawQuery, String contentType, byte[] body, ApiStore store,
               String session, String accessToken) {
        this.accessToken = accessToken;
        this.method = method;
        this.path = path;
        this.session = session;
        this.userId = store.sessionUser(session);
        this.body = new String(body, StandardCharsets.UTF_8);
        parseInto(rawQuery, params);
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseInto(this.body, params);
        }
    }

    static void parseInto(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq >= 0 ? pair.substring(0, eq) : pair), eq >= 0 ? decode(pair.substring(eq + 1)) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String str(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    public long num(String name, long def) {
        try {
            return Long.parseLong(str(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAM, "param " + name + " is not a number");
        }
    }

    public long required(String name) {
        if (!params.containsKey(name) || params.get(name).isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAM, "missing param " + name);
        }
        return num(name, 0);
    }
}
