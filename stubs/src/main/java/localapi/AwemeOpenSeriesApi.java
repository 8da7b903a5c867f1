// Part of the stand-in for the app's API server (the local replacement in stubs/): the embedded video SDK's
// (com.bytedance.awemeopen) short-drama routes under /aweme/open/export_sdk/series/, over the store's dramas.
// That SDK reads its answers at the top level: the route's fields plus err_no (0 = success) and err_tips.
package localapi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class AwemeOpenSeriesApi implements HttpHandler {
    static final String PREFIX = "/aweme/open/export_sdk/series/";

    private final ApiStore store;

    AwemeOpenSeriesApi(ApiStore store) {
        this.store = store;
    }

    private JsonObject answer(ApiRequest r) {
        switch (r.path) {
            case "detail":
                return store.seriesDetail(r.required("series_id"), r.num("page", 0),
                        Math.max(1, Math.min(50, r.num("count", 30))));
            case "home_page":
                return store.seriesHomePage();
            default:
                throw new ApiException(ApiException.NOT_FOUND, "no such api: " + PREFIX + r.path);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(),
                    exchange.getRequestURI().getRawPath().substring(PREFIX.length()),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes(), store, exchange.getRequestHeaders().getFirst(ApiRequest.SESSION_HEADER));
            AwemeOpenApi.send(exchange, 200, AwemeOpenApi.answer(() -> answer(request)));
        } finally {
            exchange.close();
        }
    }
}
