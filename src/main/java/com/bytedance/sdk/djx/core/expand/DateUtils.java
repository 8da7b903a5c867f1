/*
 * Static checks: whether ids may be used, which needs both the SdkConfig permission and non-empty
 * uid and did; whether the SdkConfig feature flag is on; and whether a millisecond timestamp falls
 * on today's calendar date.
 */
package com.bytedance.sdk.djx.core.expand;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.config.SdkConfig;

import java.util.Calendar;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAllowedWithIds(String uid, String did) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, did}, null, changeQuickRedirect, true, 3221);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        boolean isFirstStart = SdkConfig.getInstance().isIdAllowed();
        // TextUtils.isEmpty treats null and "" alike, so either id missing yields false even when
        // the config allows ids.
        return isFirstStart && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(did);
    }

    public static boolean isFeatureEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3218);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return SdkConfig.getInstance().isFeatureOn();
    }

    /**
     * The Long is unboxed by setTimeInMillis, so a null argument throws NullPointerException.
     * Example: a timestamp from 23:59 yesterday has a different day-of-month from now, so the
     * result is false.
     */
    public static boolean isSameDayAsNow(Long timeInMillis) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{timeInMillis}, null, changeQuickRedirect, true, 3219);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeInMillis);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        return isSameDay(timeCalendar, nowCalendar);
    }

    /**
     * Compares only the year, month and day-of-month fields, so the time of day is ignored; each
     * calendar's fields follow its own time zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cal1, cal2}, null, changeQuickRedirect, true, 3220);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }
}
