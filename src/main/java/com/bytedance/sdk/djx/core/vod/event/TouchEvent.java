/*
 * EventPayload subtype that also carries a MotionEvent. Instances come only from the five static
 * factories, each building a new object, setting one fixed type from 11 to 15, and storing the
 * given MotionEvent as passed. The factories check changeQuickRedirect2 rather than the inherited
 * changeQuickRedirect.
 */
package com.bytedance.sdk.djx.core.vod.event;

import android.view.MotionEvent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TouchEvent extends EventPayload {
    public static ChangeQuickRedirect changeQuickRedirect2;

    private MotionEvent motionEvent;

    /**
     * Builds a type 11 payload holding e; a null e is stored without a check.
     */
    public static TouchEvent forType11(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect2, true, 3381);
        if (result.isSupported) {
            return (TouchEvent) result.result;
        }
        TouchEvent payload = new TouchEvent();
        payload.setType(11);
        payload.setMotionEvent(e);
        return payload;
    }

    /**
     * Same as forType11 with type 12.
     */
    public static TouchEvent forType12(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect2, true, 3384);
        if (result.isSupported) {
            return (TouchEvent) result.result;
        }
        TouchEvent payload = new TouchEvent();
        payload.setType(12);
        payload.setMotionEvent(e);
        return payload;
    }

    /**
     * Same as forType11 with type 15.
     */
    public static TouchEvent forType15(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect2, true, 3385);
        if (result.isSupported) {
            return (TouchEvent) result.result;
        }
        TouchEvent payload = new TouchEvent();
        payload.setType(15);
        payload.setMotionEvent(e);
        return payload;
    }

    /**
     * Same as forType11 with type 13.
     */
    public static TouchEvent forType13(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect2, true, 3383);
        if (result.isSupported) {
            return (TouchEvent) result.result;
        }
        TouchEvent payload = new TouchEvent();
        payload.setType(13);
        payload.setMotionEvent(e);
        return payload;
    }

    /**
     * Same as forType11 with type 14.
     */
    public static TouchEvent forType14(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect2, true, 3382);
        if (result.isSupported) {
            return (TouchEvent) result.result;
        }
        TouchEvent payload = new TouchEvent();
        payload.setType(14);
        payload.setMotionEvent(e);
        return payload;
    }

    /**
     * Private, so code outside this class can only get instances through the factories.
     */
    private TouchEvent() {
    }


    /**
     * Public setter, so the stored event can be replaced after a factory has built the payload.
     */
    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }
}
