// Stand-in for the ttuploader SDK (com.ss.ttuploader): sends one file to the upload host (base64 body,
// signature as the "auth" parameter) and returns the host's data object. With no domain set, the host is the
// app's API host from its settings (the local API server).
package com.ss.ttuploader;

import com.evsaria.android.business_utils.constants.NetworkConstants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class UploadClient {
    private UploadClient() {
    }

    static String base(String domain) {
        if (domain == null || domain.isEmpty()) {
            return NetworkConstants.API_HOST_WITH_HTTPS;
        }
        String base = domain.contains("://") ? domain : "https://" + domain;
        return base.endsWith("/") ? base : base + "/";
    }

    static JSONObject send(String domain, String path, String auth, File file, int timeoutSeconds) throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        }
        URL url = new URL(base(domain) + path + "?auth=" + URLEncoder.encode(auth == null ? "" : auth, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeoutSeconds * 1000);
        conn.setReadTimeout(timeoutSeconds * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/plain");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(Base64.getEncoder().encode(bytes));
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        conn.disconnect();
        try {
            JSONObject answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (answer.optInt("status_code", -1) != 0) {
                throw new IOException("upload refused: " + answer.optString("message"));
            }
            return answer.getJSONObject("data");
        } catch (org.json.JSONException e) {
            throw new IOException("bad upload answer", e);
        }
    }
}
