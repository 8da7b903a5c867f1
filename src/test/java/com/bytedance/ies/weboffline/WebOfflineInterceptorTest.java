/*
 * Writes one HTML file into a temporary offline package and checks which URLs the interceptor
 * answers from it. A URL must match a set pattern and lead to an existing file under the root.
 * Otherwise interceptUrl returns null, and the page is left to the network.
 */
package com.bytedance.ies.weboffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Pattern;

/** Pages matched by an offline rule are answered from the package's files, misses go to the network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebOfflineInterceptorTest {
    @Test
    public void answersMatchedUrlsFromTheOfflinePackage() throws Exception {
        File root = Files.createTempDirectory("offline").toFile();
        File page = new File(root, "activity/index.html");
        page.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("<html>offline</html>".getBytes(StandardCharsets.UTF_8));
        }
        WebOfflineInterceptor interceptor = WebOfflineInterceptor.create(root.getPath() + "/")
                .setPatterns(Collections.singletonList(Pattern.compile("https://static-storage\\.example/")));

        // The query string does not block the match: the path activity/index.html still finds the
        // written file, and it is served as text/html.
        WebResourceResponse hit = interceptor.interceptUrl("https://static-storage.example/activity/index.html?x=1");
        assertNotNull(hit);
        assertEquals("text/html", hit.getMimeType());
        // The prefix matches but the file does not exist, so null.
        assertNull(interceptor.interceptUrl("https://static-storage.example/activity/missing.js"));
        // The file exists but the host fails the pattern, so null.
        assertNull(interceptor.interceptUrl("https://other.example/activity/index.html"));
    }
}
