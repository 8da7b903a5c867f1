// Stand-in for the Lynx renderer SDK (com.lynx): the module behind a page's navigator (pages pushed inside one view).
package com.lynx.tasm.navigator;

import com.lynx.jsbridge.LynxContextModule;
import com.lynx.jsbridge.LynxMethod;
import com.lynx.tasm.behavior.LynxContext;

import java.util.ArrayDeque;
import java.util.Deque;

public class NavigationModule extends LynxContextModule {
    public static final String NAME = "NavigationModule";
    private final Deque<String> routes = new ArrayDeque<>();

    public NavigationModule(LynxContext context, Object param) {
        super(context, param);
    }

    @LynxMethod
    public void navigateTo(String url) {
        routes.push(url);
    }

    @LynxMethod
    public void goBack() {
        routes.poll();
    }

    @LynxMethod
    public int getRouteDepth() {
        return routes.size();
    }
}
