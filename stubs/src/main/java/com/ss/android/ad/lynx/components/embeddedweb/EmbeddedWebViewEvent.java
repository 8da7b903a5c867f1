// Stand-in for the ad Lynx SDK (components.embeddedweb.EmbeddedWebViewEvent): the events the embedded-web element sends to its template (scroll, on-top, load states).
package com.ss.android.ad.lynx.components.embeddedweb;

import com.lynx.tasm.EventEmitter;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxBaseUI;
import com.lynx.tasm.event.LynxDetailEvent;

public class EmbeddedWebViewEvent extends LynxDetailEvent {
    private final LynxBaseUI ui;

    private EmbeddedWebViewEvent(LynxBaseUI ui, String name) {
        super(ui.getSign(), name);
        this.ui = ui;
    }

    public static EmbeddedWebViewEvent createScrollEvent(LynxBaseUI ui, int deltaY, int scrollY) {
        EmbeddedWebViewEvent event = new EmbeddedWebViewEvent(ui, "scroll");
        event.addDetail("deltaY", deltaY);
        event.addDetail("scrollY", scrollY);
        return event;
    }

    public static EmbeddedWebViewEvent createOnTopEvent(LynxBaseUI ui) {
        return new EmbeddedWebViewEvent(ui, "ontop");
    }

    /** A load-state event named by its type (loadstart, loadsuccess, loaderror, ...) carrying the page url. */
    public static EmbeddedWebViewEvent createLoadEvent(LynxBaseUI ui, String type, String url) {
        EmbeddedWebViewEvent event = new EmbeddedWebViewEvent(ui, type);
        event.addDetail("url", url);
        return event;
    }

    /** Hands the event to the element's template; nothing when the element has no context yet. */
    public void send() {
        LynxContext context = ui.getLynxContext();
        EventEmitter emitter = context != null ? context.getEventEmitter() : null;
        if (emitter != null) {
            emitter.sendCustomEvent(this);
        }
    }
}
