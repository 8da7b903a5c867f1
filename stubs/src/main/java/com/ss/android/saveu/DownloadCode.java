// Stand-in for the plugin update SDK's (saveu) download report codes: the status and the step.
package com.ss.android.saveu;

public final class DownloadCode {
    public static final int DOWNLOAD_ING = 1;
    public static final int DOWNLOAD_END = 2;
    public static final int DOWNLOAD_ERROR = 3;

    public static final int PROCESS_START = 10;
    public static final int PROCESS_FIRST_START = 11;
    public static final int PROCESS_END = 12;
    public static final int PROCESS_ERROR = 13;
    public static final int PROCESS_DOWNLOAD_TIME = 14;

    private DownloadCode() {
    }
}
