/*
 * Forwards each interception result to one static listener; results are dropped while no listener
 * is present.
 */
package com.bytedance.ies.weboffline;

import android.webkit.WebView;

import com.bytedance.ies.weboffline.statistic.StatisticData.InterceptorModel;

public class InterceptStatisticsReporter {

    private static ReportListener sListener;

    public static void report(WebView webView, InterceptorModel itemModel) {
        // The field is read once so the null check and the call use the same listener.
        ReportListener listener = sListener;
        if (listener != null) {
            listener.onReport(webView, itemModel);
        }
    }

    public interface ReportListener {
        void onReport(WebView webView, InterceptorModel itemModel);
    }
}
