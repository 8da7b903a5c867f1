package com.evsaria.android.sp_module.utils.storage;

import java.io.File;

/**
 * <p>
 * This class provide some file helper.</p>
 */
public class FileHelper {
    private static final File[] emptyFiles = {};

    public static int checkCode(String dir, int countLimit, int perFileSize, int totalSize) {
        return 0;
    }
}
