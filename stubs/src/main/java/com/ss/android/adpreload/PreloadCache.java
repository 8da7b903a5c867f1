// Stand-in for the ad preload SDK's cache entry format (com.ss.android.adpreload, not in the first commit).
package com.ss.android.adpreload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One cached response: header lines "name:value", an empty line, then the body bytes.
 */
final class PreloadCache {

    private final Map<String, String> headers = new LinkedHashMap<>();
    private InputStream body;

    void addHeaders(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    String getHeader(String name) {
        return headers.get(name);
    }

    void setBody(InputStream body) {
        this.body = body;
    }

    InputStream getBody() {
        return body;
    }

    /** The entry as stored on disk. */
    byte[] write() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                out.write((e.getKey() + ":" + e.getValue().replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write('\n');
            if (body != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = body.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads an entry written by {@link #write()}; the rest of the stream is the body. */
    void read(InputStream in) throws IOException {
        headers.clear();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c != '\n') {
                line.write(c);
                continue;
            }
            String text = line.toString("UTF-8");
            line.reset();
            if (text.isEmpty()) {
                break;
            }
            int colon = text.indexOf(':');
            if (colon > 0) {
                headers.put(text.substring(0, colon), text.substring(colon + 1));
            }
        }
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            rest.write(buf, 0, n);
        }
        body = new ByteArrayInputStream(rest.toByteArray());
    }
}
