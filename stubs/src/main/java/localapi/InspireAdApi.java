// Part of the stand-in for the app's API server (the local replacement in stubs/): the in-house rewarded-video
// ad route, api/ad/v1/inspire/, over the store's inspire_ads. The exciting-video SDK's host network task reads
// these answers as {"code": 0, "message": ..., "data": [ads]} (a non-zero code is an error with its message).
package localapi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class InspireAdApi implements HttpHandler {
    static final String PATH = "/api/ad/v1/inspire/";

    private final ApiStore store;

    InspireAdApi(ApiStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(), "api/ad/v1/inspire",
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes(), store.getCurrentUserId());
            JsonObject out = new JsonObject();
            try {
                out.add("data", store.inspireAds((int) request.num("rewarded_times", 0),
                        (int) request.num("change_times", 0), (int) request.num("ad_count", 1)));
                out.addProperty("code", 0);
                out.addProperty("message", "success");
            } catch (RuntimeException e) {
                out.addProperty("code", ApiException.BAD_PARAM);
                out.addProperty("message", "bad request: " + e);
            }
            byte[] bytes = ApiStore.toJson(out).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
