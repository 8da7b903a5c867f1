// Stand-in for the socialbase downloader SDK (com.ss.android.socialbase.downloader.constants.ListenerType): which thread a
// download listener is called on.
package com.ss.android.socialbase.downloader.constants;

public enum ListenerType {
    MAIN, SUB, NOTIFICATION
}
