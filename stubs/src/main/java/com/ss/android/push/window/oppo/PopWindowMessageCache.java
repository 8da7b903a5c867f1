// Stand-in for the push SDK's OPPO push-window message cache: one cached message.
package com.ss.android.push.window.oppo;

public final class PopWindowMessageCache {
    private PopWindowMessageCache() {
    }

    /** A push message kept to show in the in-app window: its id, title, text and schema. */
    public static final class MessageObj {
        public long id;
        public String title;
        public String text;
        public String openUrl;
    }
}
