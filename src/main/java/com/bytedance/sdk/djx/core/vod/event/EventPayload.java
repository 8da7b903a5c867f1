/*
 * Event object holding an int type and a data object. create builds one with only the type set,
 * and setType returns the same instance so calls can be chained; TouchEvent extends it with a
 * MotionEvent.
 */
package com.bytedance.sdk.djx.core.vod.event;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class EventPayload {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private Object data;

    public static EventPayload create(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 3387);
        if (result.isSupported) {
            return (EventPayload) result.result;
        }
        return new EventPayload().setType(type);
    }

    public int getType() {
        return type;
    }

    public EventPayload setType(int type) {
        this.type = type;
        return this;
    }

    public Object getData() {
        return data;
    }
}
