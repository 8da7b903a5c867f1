// Stand-in for the websocket SDK's WebSocketService (com.ss.android.websocket.internal): an OkHttp
// websocket per url that WebSocketInst asks it to open; the url comes from the caller's OpenParams, and
// its extra params (a query string) go with the url when it connects.
package com.ss.android.websocket.internal;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.ProtoAdapter;
import com.ss.android.websocket.ws.WebSocketCallback;
import com.ss.android.websocket.ws.WebSocketInst;
import com.ss.android.websocket.ws.WebSocketStatus;
import com.ss.android.websocket.ws.output.ReceivedMsg;
import com.ss.android.websocket.ws.output.WSHandShakeState;
import com.ss.android.websocket.ws.polices.FailRetryPolicy;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Keeps the app's sockets, one per url, on the requests WebSocketInst sends as intents (KEY_TYPE
 * TYPE_OPEN or TYPE_CLOSE with KEY_OPEN_URL). State changes and messages are handed to
 * WebSocketInst's callbacks and message listeners on the main thread.
 *
 * Messages: a text frame is a JSON object {"method": type, "seq_id": id, "payload": text}; a
 * binary frame is decoded with the adapter set in ProtoAdapterWrapper into an IFrame. Either way
 * the message goes to the listener registered for its type (the frame's method).
 *
 * A socket that fails is opened again as the fail-retry policy says; one that the server closes
 * is opened again as the limited policy says. Closing it from the app stops that.
 */
public class WebSocketService extends Service {
    private static final String TAG = "WebSocketService";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> mConnections = new HashMap<>();
    private OkHttpClient mClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int type = intent.getIntExtra(WebSocketInst.KEY_TYPE, 0);
            String url = intent.getStringExtra(WebSocketInst.KEY_OPEN_URL);
            if (type == WebSocketInst.TYPE_OPEN && !TextUtils.isEmpty(url)) {
                open(url, intent.getStringExtra(WebSocketInst.KEY_OPEN_EXTRA_PARAMS));
            } else if (type == WebSocketInst.TYPE_CLOSE && !TextUtils.isEmpty(url)) {
                close(url);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (String url : new ArrayList<>(mConnections.keySet())) {
            close(url);
        }
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private OkHttpClient client() {
        if (mClient == null) {
            long ping = WebSocketInst.inst != null
                    ? WebSocketInst.inst.getHeartBeatPolicy().getHeartBeatInterval(0) : 30_000L;
            mClient = new OkHttpClient.Builder().pingInterval(ping, TimeUnit.MILLISECONDS).build();
        }
        return mClient;
    }

    private void open(String url, String extraParams) {
        Connection connection = mConnections.get(url);
        if (connection != null && !connection.closedByApp) {
            WebSocketStatus.ConnectState state = stateOf(url);
            if (state == WebSocketStatus.ConnectState.OPENING || state == WebSocketStatus.ConnectState.CONNECTED) {
                return;
            }
            connection.cancel();
        }
        connection = new Connection(url, extraParams);
        mConnections.put(url, connection);
        connection.connect();
    }

    private void close(String url) {
        Connection connection = mConnections.remove(url);
        if (connection != null) {
            connection.closedByApp = true;
            mMainHandler.removeCallbacks(connection.retry);
            if (connection.socket != null) {
                setState(url, WebSocketStatus.ConnectState.CLOSING);
                connection.socket.close(1000, "closed by app");
            } else {
                setState(url, WebSocketStatus.ConnectState.CLOSED);
            }
        }
    }

    private WebSocketStatus.ConnectState stateOf(String url) {
        return WebSocketInst.inst != null ? WebSocketInst.inst.getWSConnectState(url)
                : WebSocketStatus.ConnectState.CLOSED;
    }

    /** Main thread only. */
    private void setState(String url, WebSocketStatus.ConnectState state) {
        if (WebSocketInst.inst != null) {
            WebSocketInst.inst.onWebSocketStatusChanged(url, state);
        }
        for (WebSocketCallback callback : new ArrayList<>(WebSocketInst.getCallbacks())) {
            callback.onConnectStatusChanged(url, state);
        }
    }

    /** Main thread only. */
    private void dispatch(ReceivedMsg msg) {
        WebSocketCallback.IWSMsgListener listener = WebSocketInst.getWSMsgListeners().get(msg.getMsgType());
        if (listener != null) {
            listener.onMsgReceived(msg);
        }
    }

    static ReceivedMsg parseText(String url, String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("method")) {
                return null;
            }
            return new ReceivedMsg(url, json.getInt("method"), json.optLong("seq_id"),
                    json.optString("payload", "").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    static ReceivedMsg parseBinary(String url, byte[] bytes) {
        ProtoAdapter adapter = ProtoAdapterWrapper.getAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            Object decoded = adapter.decode(bytes);
            if (decoded instanceof IFrame) {
                IFrame frame = (IFrame) decoded;
                return new ReceivedMsg(url, frame.getMethod(), frame.getSeqId(), frame.getPayload());
            }
        } catch (Exception e) {
            Log.w(TAG, "undecodable frame from " + url + ": " + e);
        }
        return null;
    }

    private final class Connection extends WebSocketListener {
        final String url;
        final String extraParams;
        WebSocket socket;
        boolean closedByApp;
        int failCount;
        final Runnable retry = new Runnable() {
            @Override
            public void run() {
                if (!closedByApp && mConnections.get(url) == Connection.this) {
                    connect();
                }
            }
        };

        Connection(String url, String extraParams) {
            this.url = url;
            this.extraParams = extraParams;
        }

        void connect() {
            setState(url, WebSocketStatus.ConnectState.OPENING);
            String target = TextUtils.isEmpty(extraParams) ? url
                    : url + (url.indexOf('?') < 0 ? "?" : "&") + extraParams;
            socket = client().newWebSocket(new Request.Builder().url(target).build(), this);
        }

        void cancel() {
            closedByApp = true;
            mMainHandler.removeCallbacks(retry);
            if (socket != null) {
                socket.cancel();
            }
        }

        private boolean current(WebSocket webSocket) {
            return webSocket == socket && !closedByApp;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            mMainHandler.post(() -> {
                if (!current(webSocket)) {
                    return;
                }
                failCount = 0;
                setState(url, WebSocketStatus.ConnectState.CONNECTED);
                for (WebSocketCallback callback : new ArrayList<>(WebSocketInst.getCallbacks())) {
                    callback.onOpen(url, extraParams);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            ReceivedMsg msg = parseText(url, text);
            if (msg != null) {
                mMainHandler.post(() -> dispatch(msg));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            ReceivedMsg msg = parseBinary(url, bytes.toByteArray());
            if (msg != null) {
                mMainHandler.post(() -> dispatch(msg));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            mMainHandler.post(() -> {
                if (webSocket != socket) {
                    return;
                }
                setState(url, WebSocketStatus.ConnectState.CLOSED);
                for (WebSocketCallback callback : new ArrayList<>(WebSocketInst.getCallbacks())) {
                    callback.onClosed(code, reason, url);
                }
                if (!closedByApp && WebSocketInst.inst != null) {
                    scheduleRetry(WebSocketInst.inst.getLimitFailRetryPolicy());
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            int code = response != null ? response.code() : 0;
            String message = t != null ? String.valueOf(t.getMessage()) : "";
            mMainHandler.post(() -> {
                if (!current(webSocket)) {
                    return;
                }
                for (WebSocketCallback callback : new ArrayList<>(WebSocketInst.getCallbacks())) {
                    callback.onFailed(url, new WSHandShakeState(code, message));
                }
                if (WebSocketInst.inst == null || !scheduleRetry(WebSocketInst.inst.getFailRetryPolicy())) {
                    setState(url, WebSocketStatus.ConnectState.CLOSED);
                }
            });
        }

        private boolean scheduleRetry(FailRetryPolicy policy) {
            failCount++;
            if (policy == null || !policy.shouldRetry(failCount)) {
                return false;
            }
            setState(url, WebSocketStatus.ConnectState.RETRY_WAITING);
            mMainHandler.postDelayed(retry, policy.getRetryInterval(failCount));
            return true;
        }
    }
}
