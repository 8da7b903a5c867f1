package com.evsaria.android.sp_module.shortplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** A loopback drama API for tests: each path answers with JSON computed from the posted form. */
final class DramaApiTestServer {
    final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    DramaApiTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication());
        SettingService.getInstance().setValue(NetworkConstants.KEY_API_HOST,
                "http://127.0.0.1:" + server.getAddress().getPort());
        NetworkConstants.reload();
    }

    void on(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            requests.put(path, form);
            byte[] out = answer.apply(form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    void stop() {
        server.stop(0);
    }

    /** Runs the main looper until done says so (requests answer on other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
