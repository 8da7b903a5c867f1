// Stand-in for the ad Lynx SDK (components.embeddedweb.EmbeddedWebViewMessageListener): the web event callback an embedded-web element hands its container; it keeps the element and its view the messages belong to.
package com.ss.android.ad.lynx.components.embeddedweb;

import android.view.View;

import com.bytedance.android.ad.rewarded.web.WebEventCallback;
import com.lynx.tasm.behavior.ui.LynxBaseUI;

public class EmbeddedWebViewMessageListener implements WebEventCallback {
    private final LynxBaseUI ui;
    private final View view;

    public EmbeddedWebViewMessageListener(LynxBaseUI ui, View view) {
        this.ui = ui;
        this.view = view;
    }
}
