/*
 * Persists search history as a plain text file, one entry per line, at search_cache/history under
 * the app's external cache directory. saveHistory replaces the file with at most the last 10
 * entries of the list it is given. loadHistory reads back up to the first 10 distinct lines in
 * file order. clearHistory deletes the file. Read and write IOExceptions are printed and
 * swallowed, so a load returns whatever was read before the failure.
 */
package com.evsaria.android.search.history;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Lists;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to resolve getExternalCacheDir, which each operation looks up again.
     */
    private Context context;

    public SearchHistoryStore(Context context) {
        this.context = context;
    }

    public List<String> loadHistory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20102);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        List<String> historyList = new ArrayList<>();
        // getExternalCacheDir can return null when external storage is unavailable; new File(null,
        // name) then falls back to the relative path search_cache.
        File cacheFileDir = new File(context.getExternalCacheDir(), "search_cache");
        // A missing directory or file just means there is no history yet, so an empty list is
        // returned, never null.
        if (!cacheFileDir.exists()) {
            return historyList;
        }
        File historyFile = new File(cacheFileDir, "history");
        if (!historyFile.exists()) {
            return historyList;
        }
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(historyFile));
            String content = null;

            // readLine strips the \r\n that writeHistory appends, so each entry comes back without
            // its line ending; a blank line loads as an empty string.
            while ((content = reader.readLine()) != null) {
                // Later lines are still read but ignored once 10 entries are held, and a repeated
                // line keeps its first position. Example: lines a, b, a, c load as [a, b, c].
                if (historyList.size() < 10 && !historyList.contains(content)) {
                    historyList .add(content);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader even after a read failure.
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(buffer.toString()))
            return historyList;
        return historyList;
    }

    public void saveHistory(List<String> historyList) {
        if (PatchProxy.proxy(new Object[]{historyList}, this, changeQuickRedirect, false, 20101).isSupported) {
            return;
        }
        // An empty list returns without touching the file, so it does not clear stored history;
        // clearHistory does that.
        if (Lists.isEmpty(historyList)) {
            return;
        }
        writeHistory(historyList);
    }

    private void writeHistory(List<String> historyList) {
        if (PatchProxy.proxy(new Object[]{historyList}, this, changeQuickRedirect, false, 20103).isSupported) {
            return;
        }
        File cacheFileDir = new File(context.getExternalCacheDir(), "search_cache");
        // The result of mkdir is ignored. If the directory still does not exist, the FileWriter
        // below throws, and that exception is printed like any other write failure.
        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdir();
        }
        File historyFile = new File(cacheFileDir, "history");

        FileWriter fileWriter = null;
        try {
            StringBuffer buffer = new StringBuffer();
            // 只保留最后10条
            for (int i = historyList.size() > 10 ? historyList.size() - 10 : 0; i < historyList.size(); i++) {
                // Every entry, including the last, ends with \r\n.
                buffer.append(historyList.get(i) + "\r\n");
            }
            // FileWriter is opened without append, so the file is truncated and ends up holding
            // only this batch. Like the FileReader in loadHistory, it uses the platform default
            // charset.
            fileWriter = new FileWriter(historyFile);
            fileWriter.write(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    // Flush is tried first and close runs even if flush throws; either failure is
                    // printed.
                    try {
                        fileWriter.flush();
                    } finally {
                        fileWriter.close();
                    }
                    fileWriter = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20104).isSupported) {
            return;
        }
        File cacheFileDir = new File(context.getExternalCacheDir(), "search_cache");
        if (!cacheFileDir.exists()) {
            return;
        }
        File historyFile = new File(cacheFileDir, "history");
        // The delete result is ignored, and the search_cache directory is left in place.
        if (historyFile.exists()) {
            historyFile.delete();
        }
    }
}
