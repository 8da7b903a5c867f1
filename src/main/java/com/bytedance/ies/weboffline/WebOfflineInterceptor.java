/*
 * Serves WebView resource requests from local files or app assets instead of the network. A URL is
 * tested against the rule patterns in order; the text after a match, up to any query or fragment,
 * is looked up under each root directory, or a comma-separated combo request is merged into one
 * stream. A hit's stream is wrapped so its statistics model is persisted once, when the stream
 * closes or first fails. A miss is persisted at once if it carries an offline rule. Each request
 * that passes the guard is also passed to InterceptStatisticsReporter.
 */
package com.bytedance.ies.weboffline;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ies.weboffline.db.StatisticStore;
import com.bytedance.ies.weboffline.log.OfflineLogger;
import com.bytedance.ies.weboffline.statistic.StatisticData.InterceptorModel;
import com.bytedance.ies.weboffline.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebOfflineInterceptor {

    public static String sDefaultRoot;
    /**
     * Shared by all instances; background persistence does nothing while it is null.
     */
    private static Context sContext;
    /**
     * Stored with each persisted model together with sChannel.
     */
    private static String sAccessKey;
    private static String sChannel;
    private AssetManager assetManager;

    /**
     * Default search roots, each ending in "/" after setRootDirs, so a relative path can be
     * appended by plain concatenation.
     */
    private String[] rootDirs;
    /**
     * The default accepts every path; if a null filter is set later, isAllowed also allows
     * everything.
     */
    private ResourceFilter filter = new ResourceFilter() {
        @Override
        public boolean accept(String input) {
            return true;
        }
    };

    /**
     * Checked in interceptRequest and again in loadLocalResponse; it has no effect on streams
     * already handed out.
     */
    private boolean enabled = true;

    /**
     * Tried in list order, skipping null entries; the first rule that yields a combo response or a
     * non-empty resource path decides the result.
     */
    private List<Pattern> rulePatterns;

    /**
     * With a null context nothing is assigned, so the static context keeps any earlier value and
     * assetManager stays null.
     */
    private WebOfflineInterceptor(Context context) {
        if (context == null) {
            return;
        }
        sContext = context;
        assetManager = context.getAssets();
    }

    /**
     * Builds an interceptor with no context and one root; patterns must be set before anything is
     * intercepted, because interceptRequest does nothing while the list is null or empty.
     */
    public static WebOfflineInterceptor create(String localDir) {
        WebOfflineInterceptor interceptor = new WebOfflineInterceptor(null);
        interceptor.setRootDirs(localDir);
        return interceptor;
    }

    public WebOfflineInterceptor setPatterns(List<Pattern> rulePatterns) {
        this.rulePatterns = rulePatterns;
        return this;
    }

    public WebOfflineInterceptor setFilter(ResourceFilter filter) {
        this.filter = filter;
        return this;
    }

    public WebOfflineInterceptor setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Same as interceptRequest without a WebView, so no page URL is recorded on the model.
     */
    public synchronized WebResourceResponse interceptUrl(String url) {
        return interceptRequest(null, url);
    }

    /**
     * Returns null, letting the WebView load normally, when disabled, without rules, for an empty
     * URL, when no local resource matches, or when anything throws.
     */
    public synchronized WebResourceResponse interceptRequest(final WebView webView, String url) {
        try {
            if (rulePatterns != null && enabled && !rulePatterns.isEmpty() && !TextUtils.isEmpty(url)) {
                Pair<WebResourceResponse, InterceptorModel> pair = matchRule(webView, url);
                WebResourceResponse response = pair.first;
                // A miss is stored here straight away; a hit is stored later by the stream wrapper
                // installed in wrapResponse.
                if (response == null) {
                    pair.second.setResRootDir(null);
                    if (pair.second.getOfflineRule() != null) {
                        saveStatistic(pair.second);
                    }
                }
                // For a hit the listener gets the model before the stream is read, so loadFinish
                // has not yet been called on it.
                InterceptStatisticsReporter.report(webView, pair.second);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveStatistic(InterceptorModel model) {
        persistModel(model);
    }

    private Pair<WebResourceResponse, InterceptorModel> matchRule(final WebView webView, String url) {
        final InterceptorModel model = new InterceptorModel();
        model.setUrl(url);
        // getUrl runs later on the WebView's thread through post, so the page URL may be set only
        // after this method returns and after the model was reported.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String pageUrl;
                    try {
                        pageUrl = webView.getUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    model.setPageUrl(pageUrl);
                }
            });
        }
        WebResourceResponse response;
        Pattern pattern;
        for (int i = 0; i < rulePatterns.size(); i++) {
            pattern = rulePatterns.get(i);
            if (pattern == null)
                continue;

            // The combo form is checked first for each rule; a URL falls through to single-file
            // lookup under the same rule only when the combo path returns null.
            response = matchComboResponse(pattern, url, model);
            if (response != null) {
                wrapResponse(model, response);
                return new Pair<>(response, model);
            }

            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                model.setInterceptorRule(pattern.pattern());
                int queryIndex = url.indexOf("?");
                int hashIndex = url.indexOf("#");
                int minIndex = Math.min(queryIndex, hashIndex);
                if (minIndex == -1) {
                    minIndex = Math.max(queryIndex, hashIndex);
                }
                String resourcePath;
                if (minIndex != -1) {
                    resourcePath = url.substring(matcher.end(), minIndex);
                } else {
                    resourcePath = url.substring(matcher.end());
                }
                // One trailing slash is removed, so "res/page/" looks up "page".
                if (resourcePath.endsWith("/")) {
                    resourcePath = resourcePath.substring(0, resourcePath.length() - 1);
                }

                // An empty path, when the URL ends right at the match, skips this rule and tries
                // the next.
                if (!TextUtils.isEmpty(resourcePath)) {
                    String[] rootDirs = getRootDirs(pattern);
                    WebResourceResponse localResponse = loadLocalResponse(url, resourcePath, rootDirs, model);
                    if (localResponse != null) {
                        OfflineLogger.logHit(url, "path:" + resourcePath);
                        wrapResponse(model, localResponse);
                    } else {
                        OfflineLogger.logMiss(url, "not found local resource");
                        // Code "100" marks a miss; wrapResponse uses "101" for read failures.
                        model.setErrorCode("100");
                        model.loadFinish(false);
                    }
                    return new Pair<>(localResponse, model);
                }
            }
        }
        model.setErrorCode("100");
        model.loadFinish(false);
        return new Pair<>(null, model);
    }

    /**
     * Without a context nothing is stored; otherwise the insert runs on the background executor
     * with the static access key and channel.
     */
    private void persistModel(final InterceptorModel model) {
        if (sContext == null)
            return;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StatisticStore.getInstance(sContext).insert(sAccessKey, sChannel, model);
            }
        });
    }

    private void wrapResponse(final InterceptorModel model, WebResourceResponse response) {
        if (response == null) {
            return;
        }
        InputStream data = response.getData();
        if (data == null) {
            return;
        }
        // The body is replaced so persistence follows the WebView's own reading and closing of the
        // stream.
        response.setData(new ErrorNotifyingInputStream(data) {
            // Ensures at most one record per response: the first read error or the close,
            // whichever comes first, is stored.
            private boolean persisted;

            @Override
            protected void onReadError(IOException e) {
                super.onReadError(e);
                if (persisted) {
                    return;
                }
                persisted = true;
                model.setErrorCode("101");
                model.setErrorMsg(e.getMessage());
                model.loadFinish(false);
                persistModel(model);
            }

            @Override
            public void close() throws IOException {
                // If the delegate's close throws, the wrapper has already stored a "101" error and
                // rethrown, so this success path is never reached.
                super.close();
                if (persisted) {
                    return;
                }
                persisted = true;
                model.loadFinish(true);
                persistModel(model);
            }
        });
    }

    /**
     * A per-rule root from RootDirResolver, keyed by the pattern text, replaces the default roots
     * entirely.
     */
    private String[] getRootDirs(Pattern pattern) {
        String rule = pattern.toString();
        String ruleResRootDir = RootDirResolver.getInstance().getRootDir(rule);
        return TextUtils.isEmpty(ruleResRootDir)
                ? rootDirs
                : new String[] {ruleResRootDir};
    }

    /**
     * Handles combo URLs listing several files after "??". Text from one character past the rule
     * match up to "??" becomes a prefix for each listed name. Example: prefix "lib/" and list
     * "a.js,b.js" give "lib/a.js" and "lib/b.js", both "application/x-javascript", so they are
     * served as one response. A single listed file, mixed types, no roots, or no root opening all
     * parts gives null.
     */
    private WebResourceResponse matchComboResponse(Pattern pattern, String url, InterceptorModel model) {
        Pattern comboPattern = Pattern.compile(pattern.pattern() + "??");
        Matcher matcher = comboPattern.matcher(url);
        if (matcher.find()) {
            model.setInterceptorRule(pattern.pattern());
            int comboIndex = url.indexOf("??");
            if (comboIndex > 0) {
                String prefix = url.substring(matcher.end() + 1, comboIndex);
                String[] comboFiles = url.substring(comboIndex + 2).split(",");
                if (comboFiles.length > 1) {
                    // Each name gets the shared prefix, and every type must equal the first one's,
                    // otherwise single-file matching takes over.
                    comboFiles[0] = prefix + comboFiles[0];
                    String mineType = getMimeType(comboFiles[0]);
                    for (int i = 1; i < comboFiles.length; i++) {
                        comboFiles[i] = prefix + comboFiles[i];
                        String mineType2 = getMimeType(comboFiles[i]);
                        if (!TextUtils.equals(mineType2, mineType)) {
                            return null;
                        }
                    }
                    String[] localDirs = getRootDirs(pattern);
                    if (localDirs == null) {
                        return null;
                    }
                    // Roots are tried in order, and the first whose parts all open is used even if
                    // building the response then fails.
                    for (String localDir : localDirs) {
                        Map<String, String> header = new HashMap<>();
                        InputStream inputStream = openComboStreams(comboFiles, localDir, header);
                        if (inputStream == null) {
                            continue;
                        }
                        WebResourceResponse response =  buildResponse(mineType, "", inputStream, header);
                        if (response != null) {
                            model.setResRootDir(localDir);
                            model.setInterceptorPath(localDir, comboFiles[0]);
                        }
                        return response;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty URL or path, when disabled, or with no roots; buildResponse also
     * returns null when no root yielded a stream.
     */
    private synchronized WebResourceResponse loadLocalResponse(String url, String filePath, String[] rootDirs, InterceptorModel model) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || !enabled || rootDirs == null) return null;
        String mineType = getMimeType(filePath);
        Map<String, String> header = new HashMap<>();
        InputStream inputStream = openLocalStream(filePath, rootDirs, model, header);
        return buildResponse(mineType, "", inputStream, header);
    }

    /**
     * Decides by case-sensitive suffix only: "data.json" or "APP.JS" both give an empty string,
     * which combo matching still compares as a type.
     */
    public static String getMimeType(String filePath) {
        if (filePath.endsWith(".js")) {
            return "application/x-javascript";
        } else if (filePath.endsWith(".css")) {
            return "text/css";
        } else if (filePath.endsWith(".html")) {
            return "text/html";
        } else if (filePath.endsWith(".ico")) {
            return "image/x-icon";
        } else if (filePath.endsWith(".jpeg") || filePath.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (filePath.endsWith(".png")) {
            return "image/png";
        } else if (filePath.endsWith(".gif")) {
            return "image/gif";
        } else if (filePath.endsWith(".woff")) {
            return "font/woff";
        } else if (filePath.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (filePath.endsWith(".ttf")) {
            return "font/ttf";
        } else {
            return "";
        }
    }

    /**
     * Normalises in place, so "/data/offline" becomes "/data/offline/" and later rootDir + path
     * forms a full path.
     */
    private void setRootDirs(String... rootDirs) {
        this.rootDirs = rootDirs;
        if (rootDirs != null) {
            for (int i = 0; i < rootDirs.length; i++) {
                String dir = rootDirs[i];
                if (!dir.endsWith("/")) {
                    dir = dir + "/";
                    rootDirs[i] = dir;
                }
            }
        }
    }

    /**
     * Every part is checked with isAllowed before any is opened, so one disallowed part rejects
     * the whole combo. Parts are joined in list order through SequenceInputStream.
     */
    private InputStream openComboStreams(String[] comboSet, String rootDir, Map<String, String> responseHeader) {
        if (comboSet.length > 1) {
            for (String combo : comboSet) {
                if (!isAllowed(rootDir, combo)) return null;
            }
            List<InputStream> streams = new ArrayList<>();
            StringBuilder nameBuilder = new StringBuilder();
            for (int i = 0; i < comboSet.length; i++) {
                String path = rootDir + comboSet[i];
                String localPath = toAssetPath(path);
                if (localPath != null) {
                    try {
                        streams.add(assetManager.open(localPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Streams already opened are closed before giving up on the combo.
                        closeStreams(streams);
                        return null;
                    }
                } else {
                    nameBuilder.append(path).append(i == comboSet.length - 1 ? "" : ",");
                    try {
                        File file = new File(path);
                        // A part resolving outside the root is left out while the remaining parts
                        // are still merged.
                        if (isOutsideRoot(rootDir, file)) {
                            continue;
                        }
                        // Each file part overwrites this header, so the last file's modification
                        // time, in milliseconds as a decimal string, is sent.
                        responseHeader.put("Last-Modified", String.valueOf(file.lastModified()));
                        streams.add(new FileInputStream(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeStreams(streams);
                        return null;
                    }
                }
            }
            Log.d("gecko", "hit combo file:" + nameBuilder);
            return new SequenceInputStream(Collections.enumeration(streams));
        }
        return null;
    }

    private static void closeStreams(List<InputStream> streams) {
        for (InputStream stream : streams) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String toAssetPath(String path) {
        try {
            URI uri = URI.create(path);
            if ("asset".equals(uri.getScheme())) {
                path = uri.getPath();
                if (path.startsWith("/"))
                    return path.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Roots are tried in order and each attempt is recorded on the model, so after a miss it holds
     * the last root tried. A failed asset open, a disallowed path or a missing file moves on to
     * the next root, but a path resolving outside its root stops the search with null.
     */
    private InputStream openLocalStream(String filePath, String[] rootDirs, InterceptorModel model, Map<String, String> responseHeader) {
        for (String rootDir : rootDirs) {
            model.setResRootDir(rootDir);
            model.setInterceptorPath(rootDir, filePath);
            String filePath2Take = rootDir + filePath;
            String localPath = toAssetPath(filePath2Take);
            if (localPath != null) {
                try {
                    return assetManager.open(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isAllowed(rootDir, filePath)) {
                try {
                    File file = new File(filePath2Take);
                    if(isOutsideRoot(rootDir, file)){
                        return null;
                    }
                    responseHeader.put("Last-Modified", String.valueOf(file.lastModified()));
                    return new FileInputStream(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Adds a wildcard CORS header to the given map. On API 21 and above, TTF fonts use the
     * constructor carrying status 200 and headers; other types set headers afterwards, or below
     * API 21 through reflection on mResponseHeaders, where a failure is only logged and the
     * response is still returned.
     */
    private WebResourceResponse  buildResponse(String mineType, String encode, InputStream inputStream, Map<String, String> responseHeader) {
        if (inputStream != null) {
            try {
                WebResourceResponse result;
                if (responseHeader == null) {
                    responseHeader = new HashMap<>();
                }
                responseHeader.put("Access-Control-Allow-Origin", "*");
                if (Build.VERSION.SDK_INT >= 21 && "font/ttf".equals(mineType)) {
                    result = new WebResourceResponse(mineType, encode, 200, "OK", responseHeader, inputStream);
                } else {
                    result = new WebResourceResponse(mineType, encode, inputStream);
                    if (Build.VERSION.SDK_INT >= 21) {
                        result.setResponseHeaders(responseHeader);
                    } else {
                        try {
                            Class<?> aClass = result.getClass();
                            Field field = aClass.getField("mResponseHeaders");
                            field.setAccessible(true);
                            field.set(result, responseHeader);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so "root/../x" is caught here. The prefix test
     * includes the separator, so "/data/rootX" is outside the root "/data/root".
     */
    private boolean isOutsideRoot(String rootDir, File file) throws IOException {
        // getCanonicalPath can throw IOException; openLocalStream then tries the next root, and
        // openComboStreams abandons the combo.
        String filePath = file.getCanonicalPath();
        String rootPath = new File(rootDir).getCanonicalPath();
        return !(filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator));
    }

    /**
     * Only the first path segment is filtered: for "img/a.png" under "/data/r/" the filter sees
     * "/data/r/img". Asset roots bypass the filter, a null filter allows all, and any exception
     * denies.
     */
    private boolean isAllowed(String rootDir, String filePath) {
        if (filter == null)
            return true;
        try {
            String pureName = filePath.split("/")[0];
            String fullPath = rootDir + pureName;
            if (toAssetPath(fullPath) != null)
                return true;
            return filter.accept(fullPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
