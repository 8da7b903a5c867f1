/*
 * Hosts embedded web content inside a frame layout that stays hidden until content has been
 * attached. createWebView asks an init service for a WebContainer; the service comes from the
 * global ad Lynx singleton at construction. When a container is returned, its view is embedded and
 * registered by ad type; otherwise the service supplies a plain content view. Every later
 * operation (loading, navigation, muting, events, visibility) goes to the container when it exists
 * and falls back to the service otherwise. Touch flags set from outside decide whether this layout
 * swallows touches or shields its content from ancestor interception, and detaching from the
 * window tears the backing object down.
 */
package com.ss.android.ad.lynx.components.embeddedweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.android.ad.rewarded.web.WebContainer;
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider;
import com.bytedance.android.ad.rewarded.web.WebEventCallback;
import com.bytedance.android.ad.rewarded.web.OverScrollListener;
import com.bytedance.android.ad.rewarded.web.WebViewRegistry;
import com.ss.android.ad.lynx.AdLynxGlobal;
import com.ss.android.ad.lynx.api.ILynxEmbeddedInitService;
import com.ss.android.ad.lynx.common.utils.ViewUtils;
import com.ss.android.ad.lynx.utils.AdLynxMonitorUtils;
import com.ss.android.ad.lynx.utils.AdLynxUIUtils;
import com.ss.android.ad.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EmbeddedWebView extends FrameLayout {

    /**
     * Set only after a child view was added without error; it blocks any second embedding.
     */
    private boolean mHasCreateEmbeddedContent;
    /**
     * Non-null only when the service produced a container; cleared on detach.
     */
    private WebContainer mWebView;
    /**
     * When true, every touch stops at this layout and never reaches the content.
     */
    private boolean mInterceptTouch;
    private boolean mInterceptGesture;
    private ILynxEmbeddedInitService mILynxEmbeddedInitService;
    /**
     * Read only when createWebView runs, so it must be set beforehand; a later set does not reach
     * content already created.
     */
    private WebEventCallback mWebViewMessageListener;
    /**
     * The "ad_from" value, also used as the registry key for the container.
     */
    private String mType;

    public EmbeddedWebView(@NonNull Context context) {
        this(context, null);
    }

    public EmbeddedWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmbeddedWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept hidden so nothing shows before createEmbeddedContent succeeds.
        setVisibility(GONE);
        initListener();
    }

    private void initListener() {
        // The service becomes null after detach, which is why each delegating method checks it.
        mILynxEmbeddedInitService = AdLynxGlobal.getInstance().getLynxEmbeddedInitServiceCreator().create();
    }

    public void createEmbeddedContent(View view) {
        // Null views and repeated calls are ignored.
        if (mHasCreateEmbeddedContent || view == null) {
            return;
        }
        try {
            // The child fills this layout.
            ViewUtils.addView2Parent(view, this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setVisibility(VISIBLE);
            // The flag is set after the add, so a failed add leaves it false and a later call may
            // try again.
            mHasCreateEmbeddedContent = true;
        } catch (Exception e) {
            // Hides the layout again in case visibility was switched before the failure; the error
            // is logged and reported to monitoring rather than rethrown.
            setVisibility(GONE);
            Logger.e("createEmbeddedContent: " + e);
            AdLynxMonitorUtils.monitorExceptionInfo("exception",
                    "createEmbeddedContent " + e.toString(), e);
        }
    }

    public void createWebView(JSONObject params, boolean isPreload) {
        if (mILynxEmbeddedInitService == null || params == null) {
            return;
        }
        // Missing keys give an empty string for ad_from and url and false for request_focus, as
        // optString and optBoolean return.
        mType = params.optString("ad_from");
        String url = params.optString("url");
        boolean requestFocus = params.optBoolean("request_focus");
        mWebView = mILynxEmbeddedInitService.createWebView(AdLynxUIUtils.getActivity(getContext()), mType,
                url, params, isPreload, mWebViewMessageListener);
        if (mWebView != null) {
            createEmbeddedContent(mWebView.getView());
            // The registry entry under the ad type lets other code reach this container;
            // onDetachedFromWindow sets it back to null.
            WebViewRegistry.INSTANCE.putView(mType, mWebView);
        } else {
            // Fallback path where the service builds the view itself; later calls go to the
            // service because mWebView stays null.
            View view = mILynxEmbeddedInitService.createEmbeddedContentView(params, isPreload, mWebViewMessageListener);
            createEmbeddedContent(view);
        }
        if (requestFocus) {
            requestFocus();
        }
    }

    public boolean hasCreateEmbeddedContent() {
        return mHasCreateEmbeddedContent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the whole gesture away from child views; this is set when the Lynx
        // prop touchable is false.
        if (mInterceptTouch) {
            return true;
        }
        if (mInterceptGesture) {
            // Asks ancestors not to intercept, so a scroll inside the web content is not taken
            // over by an enclosing scroll container; this is repeated on each intercept call while
            // the flag is on.
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        mInterceptTouch = interceptTouch;
    }

    public void setInterceptGesture(boolean interceptGesture) {
        mInterceptGesture = interceptGesture;
    }

    /**
     * Same pattern as the methods below: container first, then service, otherwise a silent no-op.
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        } else {
            if (mILynxEmbeddedInitService != null) {
                mILynxEmbeddedInitService.loadUrl(url);
            }
        }
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        if (mILynxEmbeddedInitService != null) {
            return mILynxEmbeddedInitService.canGoBack();
        }
        // False when neither backing object exists, for example before creation or after detach.
        return false;
    }

    public boolean goBack() {
        if (mWebView != null) {
            return mWebView.goBack();
        }
        if (mILynxEmbeddedInitService != null) {
            return mILynxEmbeddedInitService.goBack();
        }
        return false;
    }

    public void setOverScrollByChangeListener(OverScrollListener listener) {
        if (mWebView  != null) {
            mWebView.setOverScrollChangeListener(listener);
        } else {
            if (mILynxEmbeddedInitService !=null) {
                mILynxEmbeddedInitService.setOverScrollByChangeListener(listener);
            }
        }
    }

    public void setMuted(boolean muted) {
        if (mWebView != null) {
            mWebView.setMuted(muted);
        } else {
            if (mILynxEmbeddedInitService != null) {
                mILynxEmbeddedInitService.setMuted(muted);
            }
        }
    }

    public void setInterceptEvent(String data) throws JSONException {
        if (mILynxEmbeddedInitService != null) {
            mILynxEmbeddedInitService.setInterceptEvent(data);
        }
    }

    public void setWebViewClient(WebViewClientProvider webViewClientProvider) {
        if (mWebView != null) {
            mWebView.setWebViewClient(webViewClientProvider);
        } else {
            if (mILynxEmbeddedInitService != null) {
                mILynxEmbeddedInitService.setWebViewClient(webViewClientProvider);
            }
        }
    }

    public boolean reload() {
        if (mWebView != null) {
            // The container path reports true once the call is handed over; only the service path
            // returns its own result.
            mWebView.reload();
            return true;
        } else {
            if (mILynxEmbeddedInitService != null) {
                return mILynxEmbeddedInitService.reload();
            }
        }
        return false;
    }

    public boolean sendJsEvent(String eventName, JSONObject params) {
        if (mWebView != null) {
            mWebView.sendJsEvent(eventName, params);
            return true;
        } else {
            if (mILynxEmbeddedInitService != null) {
                return mILynxEmbeddedInitService.sendJsEvent(eventName, params);
            }
        }
        return false;
    }

    public void setUserVisible(boolean visible) {
        if (mWebView != null) {
            mWebView.setUserVisible(visible,  null);
        } else {
            if (mILynxEmbeddedInitService != null) {
                mILynxEmbeddedInitService.setUserVisible(visible);
            }
        }
    }

    public String getCurUrl() {
        if (mWebView != null) {
            return mWebView.getCurUrl();
        } else {
            if (mILynxEmbeddedInitService != null) {
                return mILynxEmbeddedInitService.getCurUrl();
            }
        }
        // Null when there is nothing to ask.
        return null;
    }

    public void setWebViewMessageListener(WebEventCallback webViewMessageListener) {
        mWebViewMessageListener = webViewMessageListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When a container exists it is destroyed and its registry entry cleared; only without one
        // is the service released and dropped, after which service-backed calls do nothing.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
            WebViewRegistry.INSTANCE.putView(mType, null);
        } else {
            if (mILynxEmbeddedInitService != null) {
                mILynxEmbeddedInitService.release();
                mILynxEmbeddedInitService = null;
            }
        }
    }
}
