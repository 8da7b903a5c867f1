// Part of the stand-in for the app's API server (the local replacement in stubs/): an API-level failure,
// answered as {"status_code": code, "message": message}.
package localapi;

public final class ApiException extends RuntimeException {
    public static final int BAD_PARAM = 10001;
    public static final int NOT_FOUND = 10004;
    public static final int FORBIDDEN = 10003;
    /** The task was already done today (the code the app's task callers look for). */
    public static final int TASK_DONE = 60008;
    public static final int NOT_ENOUGH_COINS = 60010;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
