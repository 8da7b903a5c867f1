// Stand-in for the Lynx renderer SDK (com.lynx): the context a view's elements get: the host context plus the view's event emitter.
package com.lynx.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;

import com.lynx.react.bridge.JavaOnlyArray;
import com.lynx.tasm.EventEmitter;
import com.lynx.tasm.LynxView;
import com.lynx.tasm.behavior.shadow.ShadowNode;

import java.util.HashMap;
import java.util.Map;

public class LynxContext extends ContextWrapper {
    private final LynxView lynxView;
    /**
     * Events sent here are only stored for getSentEvents, unlike Lynx, whose emitter delivers them
     * to the page's script.
     */
    private final EventEmitter eventEmitter = new EventEmitter();
    private final Map<Integer, ShadowNode> shadowNodes = new HashMap<>();

    public LynxContext(Context base, LynxView lynxView) {
        super(base);
        this.lynxView = lynxView;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public LynxView getLynxView() {
        return lynxView;
    }

    public void sendGlobalEvent(String name, JavaOnlyArray params) {
        if (lynxView != null) {
            lynxView.sendGlobalEvent(name, params);
        }
    }

    public void registerShadowNode(ShadowNode node) {
        shadowNodes.put(node.getSignature(), node);
    }

    public ShadowNode findShadowNodeBySign(int sign) {
        return shadowNodes.get(sign);
    }
}
