// Stand-in for the crash-report SDK (com.bytedance.crash, "Npth"): the log collector's file picker
// (obfuscated name kept): the newest files of the log directory, up to a total size.
package com.bytedance.crash.a;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b {
    private static final long MAX_BYTES = 2L * 1024 * 1024;

    public List<File> a(String dir) {
        List<File> picked = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles(File::isFile);
        if (files == null) {
            return picked;
        }
        Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        long total = 0;
        for (File f : files) {
            if (total + f.length() > MAX_BYTES) {
                break;
            }
            total += f.length();
            picked.add(f);
        }
        return picked;
    }
}
