/*
 * Registers the "embedded-web" Lynx tag and wraps an EmbeddedWebView in a LynxUI. The preload prop
 * creates the web content once, then wires touch, overscroll and load-state callbacks that send
 * EmbeddedWebViewEvent events back to Lynx. Other props forward straight to the view, and UI
 * methods reply through the callback with code 0 and a "res" of 1 or 0. Because the listeners are
 * attached after creation, they reach the container when one exists and the init service
 * otherwise.
 */
package com.ss.android.ad.lynx.components.embeddedweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.android.ad.rewarded.web.LoadStateWebViewClient;
import com.bytedance.android.ad.rewarded.web.OverScrollListener;
import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.LynxUIMethod;
import com.lynx.tasm.behavior.ui.LynxUI;
import com.ss.android.ad.lynx.utils.JsonConvertHelper;
import com.ss.android.ad.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxEmbeddedWebComponent extends Behavior {
    @Override
    public LynxUI createUI(LynxContext context) {
        return new EmbeddedWebUI(context);
    }

    public LynxEmbeddedWebComponent() {
        super("embedded-web");
    }

    static class EmbeddedWebUI extends LynxUI<EmbeddedWebView> {
        private boolean isInitialized = false;
        /**
         * Vertical delta of the last overscroll that produced a scroll event; reset to 0 at each
         * touch down.
         */
        private int lastDeltaY = 0;

        public EmbeddedWebUI(LynxContext lynxContext) {
            super(lynxContext);
        }

        @Override
        protected EmbeddedWebView createView(Context context) {
            EmbeddedWebView webView = new EmbeddedWebView(context);
            // The listener is set before any createWebView call, so it is passed to whatever
            // content preload later creates.
            webView.setWebViewMessageListener(new EmbeddedWebViewMessageListener(this, webView));
            return webView;
        }

        @SuppressLint("ClickableViewAccessibility")
        @LynxProp(name = "preload")
        public void setPreload(String preload) {
            // One-shot: a second preload value is ignored.
            if (isInitialized) {
                return;
            }
            // Empty or null values are skipped without setting the flag, so a later non-empty
            // value can still initialize.
            if (TextUtils.isEmpty(preload)) {
                return;
            }
            try {
                // The flag is set before parsing, so malformed JSON also blocks later attempts;
                // the exception is only logged.
                isInitialized = true;
                JSONObject paramsJson = new JSONObject(preload);
                // true marks this creation as a preload.
                mView.createWebView(paramsJson, true);
                mView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A new gesture clears the direction memory, letting the first overscroll
                        // through whatever its sign; returning false leaves the event to normal
                        // dispatch.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            lastDeltaY = 0;
                        }
                        return false;
                    }
                });
                mView.setOverScrollByChangeListener(new OverScrollListener() {
                    public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                             int scrollRangeX, int scrollRangeY,
                                             int maxOverScrollX, int maxOverScrollY,
                                             boolean isTouchEvent) {
                        // An event passes when the page has vertical scroll range, or when it has
                        // none and this delta keeps the previous sign (a product of zero or more).
                        // Example with range 0: lastDeltaY 5 and deltaY -3 give -15, so no event
                        // is sent and lastDeltaY stays 5. After a touch down lastDeltaY is 0, so
                        // any delta passes. A negative range never passes.
                        if (scrollRangeY > 0 || (scrollRangeY == 0 && (lastDeltaY * deltaY >= 0))) {
                            lastDeltaY = deltaY;
                            EmbeddedWebViewEvent.createScrollEvent(EmbeddedWebUI.this, deltaY, scrollY).send();
                            // At scroll position 0 with a delta of zero or less, Lynx is also told
                            // the content is at its top.
                            if (scrollY == 0 && deltaY <= 0) {
                                EmbeddedWebViewEvent.createOnTopEvent(EmbeddedWebUI.this).send();
                            }
                        }
                    }
                });
                mView.setWebViewClient(new LoadStateWebViewClient() {
                    @Override
                    public void onLoadStart(WebView webView, String url) {
                        EmbeddedWebViewEvent.createLoadEvent(EmbeddedWebUI.this, "loadstart", url).send();
                    }

                    @Override
                    public void onLoadSuccess(WebView webView, String url) {
                        EmbeddedWebViewEvent.createLoadEvent(EmbeddedWebUI.this, "loadsuccess", url).send();
                    }

                    @Override
                    public void onLoadError(WebView webView, String url, int errorCode, String errorMessage) {
                        // The error code and message are added as extra detail on the loaderror
                        // event.
                        EmbeddedWebViewEvent event = EmbeddedWebViewEvent.createLoadEvent(EmbeddedWebUI.this,
                                "loaderror", url);
                        event.addDetail("error_code", errorCode);
                        event.addDetail("error_msg", errorMessage);
                        event.send();
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        // The title event carries the page URL from the WebView, or an empty
                        // string when the WebView is null.
                        String url = "";
                        if (webView != null) {
                            url = webView.getUrl();
                        }
                        EmbeddedWebViewEvent event = EmbeddedWebViewEvent.createLoadEvent(EmbeddedWebUI.this,
                                "title", url);
                        event.addDetail("text", title);
                        event.send();
                    }
                });
            } catch (Exception e) {
                Logger.e("setPreload: " + e);
            }
        }

        @LynxProp(name = "url")
        public void loadUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mView.loadUrl(url);
        }

        @LynxProp(name = "intercept-gesture", defaultBoolean = false)
        public void setInterceptGesture(boolean interceptGesture) {
            mView.setInterceptGesture(interceptGesture);
        }

        @LynxProp(name = "touchable", defaultBoolean = true)
        public void setTouchable(boolean touchable) {
            // Non-touchable means this view intercepts every touch.
            mView.setInterceptTouch(!touchable);
        }

        @LynxUIMethod
        public void canGoBack(final Callback callback) {
            JavaOnlyMap jsResult = new JavaOnlyMap();
            // res is 1 for true and 0 for false, sent with code 0.
            jsResult.put("res", mView.canGoBack() ? 1 : 0);
            callback.invoke(0, jsResult);
        }

        @LynxUIMethod
        public void goBack(final Callback callback) {
            JavaOnlyMap jsResult = new JavaOnlyMap();
            jsResult.put("res", mView.goBack() ? 1 : 0);
            callback.invoke(0, jsResult);
        }

        @LynxProp(name = "muted")
        public void setMuted(boolean muted) {
            mView.setMuted(muted);
        }

        @LynxProp(name = "intercept-event")
        public void setInterceptEvent(String data) throws JSONException {
            mView.setInterceptEvent(data);
        }

        @LynxProp(name = "user-visible", defaultBoolean = true)
        public void setUserVisible(boolean visible) {
            mView.setUserVisible(visible);
        }

        @LynxUIMethod
        public void reload(final Callback callback) {
            JavaOnlyMap jsResult = new JavaOnlyMap();
            jsResult.put("res", mView.reload() ? 1 : 0);
            callback.invoke(0, jsResult);
        }

        @LynxUIMethod
        public void sendEvent(ReadableMap params, final Callback callback) {
            JavaOnlyMap jsResult = new JavaOnlyMap();
            // Null or empty params answer with code 4 and an empty map, and nothing is sent.
            if (params == null || params.size() == 0) {
                callback.invoke(4, jsResult);
                return;
            }
            try {
                String eventName = params.getString("event");
                JSONObject eventParams = JsonConvertHelper.reactToJSON(params.getMap("params"));
                boolean ret = mView.sendJsEvent(eventName, eventParams);
                jsResult.put("res", ret ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.invoke(0, jsResult);
        }
    }
}
