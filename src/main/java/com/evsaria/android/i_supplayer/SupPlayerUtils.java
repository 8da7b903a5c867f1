package com.evsaria.android.i_supplayer;

/** Names of the player's status codes and resolution indexes, for logs and events. */
public final class SupPlayerUtils {
    private SupPlayerUtils() {
    }

    /** Resolution indexes as the players map them (0 360p ... 7 2k). */
    public static final class ResolutionHelper {
        private static final String[] NAMES = {"360p", "480p", "720p", "1080p", "4k", "240p", "540p", "2k"};

        public String getResolutionName(int index) {
            return index >= 0 && index < NAMES.length ? NAMES[index] : "720p";
        }
    }

    public static final ResolutionHelper resolutionHelper = new ResolutionHelper();

    /** Status codes of a player view: 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 error. */
    public static String statusCodeToString(int status) {
        switch (status) {
            case 0: return "idle";
            case 1: return "preparing";
            case 2: return "prepared";
            case 3: return "playing";
            case 4: return "paused";
            case 5: return "completed";
            case -1: return "error";
            default: return "unknown(" + status + ")";
        }
    }
}
