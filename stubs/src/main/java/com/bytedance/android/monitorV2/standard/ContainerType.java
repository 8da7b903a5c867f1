// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitorV2.standard.ContainerType): the view a container
// monitor record belongs to and its kind ("lynx", "web").
package com.bytedance.android.monitorV2.standard;

import android.view.View;

public class ContainerType {
    private final View view;
    private final String type;

    public ContainerType(View view, String type) {
        this.view = view;
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public String getType() {
        return type;
    }
}
