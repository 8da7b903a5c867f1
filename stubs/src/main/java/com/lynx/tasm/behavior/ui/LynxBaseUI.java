// Stand-in for the Lynx renderer SDK (com.lynx): the base of every element: its sign, context, events and layout box.
package com.lynx.tasm.behavior.ui;

import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.event.EventsListener;

import java.util.HashMap;
import java.util.Map;

public abstract class LynxBaseUI {
    /**
     * In the Lynx SDK the engine gives each element its sign through setSign; this stub numbers
     * elements itself from 1 with a static counter until setSign replaces the value.
     */
    private static int nextSign = 1;

    protected LynxContext mContext;
    protected Map<String, EventsListener> mEvents = new HashMap<>();
    private int sign = nextSign++;
    private String name;
    private String tagName;
    private int overflow;
    private int left;
    private int top;
    private int width;
    private int height;

    protected LynxBaseUI(LynxContext context) {
        mContext = context;
    }

    public LynxContext getLynxContext() {
        return mContext;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign, String tagName) {
        this.sign = sign;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, EventsListener> getEvents() {
        return mEvents;
    }

    public void setEvents(Map<String, EventsListener> events) {
        mEvents = events == null ? new HashMap<String, EventsListener>() : events;
    }

    /** The clip box of the element: its own bounds, or none (null) when its overflow shows. */
    public android.graphics.Rect getBoundRectForOverflow() {
        if (overflow != 0) {
            return null;
        }
        return new android.graphics.Rect(0, 0, getWidth(), getHeight());
    }

    public int getOverflow() {
        return overflow;
    }

    public void setOverflow(int overflow) {
        this.overflow = overflow;
    }

    public void updateLayout(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Applies a set of changed properties, then tells the element. */
    public void updatePropertiesInterval(StylesDiffMap props) {
        if (props == null) {
            return;
        }
        com.lynx.react.bridge.ReadableMapKeySetIterator keys = props.mBackingMap.keySetIterator();
        while (keys.hasNextKey()) {
            PropsApplier.apply(this, keys.nextKey(), props);
        }
        onPropsUpdated();
    }

    /** The child elements; none for a leaf element. */
    public java.util.List<LynxBaseUI> getChildren() {
        return java.util.Collections.emptyList();
    }

    public void onPropsUpdated() {
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void destroy() {
    }

    // ---- the element methods every element offers (see the generated invokers) ----

    protected JavaOnlyMap rect() {
        JavaOnlyMap map = new JavaOnlyMap();
        map.putInt("left", left);
        map.putInt("top", top);
        map.putInt("right", left + width);
        map.putInt("bottom", top + height);
        map.putInt("width", width);
        map.putInt("height", height);
        return map;
    }

    public void boundingClientRect(ReadableMap params, Callback callback) {
        if (callback != null) callback.invoke(0, rect());
    }

    public void requestUIInfo(ReadableMap params, Callback callback) {
        JavaOnlyMap info = rect();
        info.putString("id", name);
        info.putInt("sign", sign);
        if (callback != null) callback.invoke(0, info);
    }

    /**
     * This stub only reports the width and height and captures no image, unlike the Lynx SDK,
     * whose takeScreenshot draws the element and returns the picture as data.
     */
    public void takeScreenshot(ReadableMap params, Callback callback) {
        JavaOnlyMap shot = new JavaOnlyMap();
        shot.putInt("width", width);
        shot.putInt("height", height);
        if (callback != null) callback.invoke(0, shot);
    }

    public void scrollIntoView(ReadableMap params) {
    }

    public void requestAccessibilityFocus(ReadableMap params, Callback callback) {
        if (callback != null) callback.invoke(0);
    }

    public void fetchAccessibilityTargets(ReadableMap params, Callback callback) {
        if (callback != null) callback.invoke(0, new com.lynx.react.bridge.JavaOnlyArray());
    }

    public void innerText(ReadableMap params, Callback callback) {
        if (callback != null) callback.invoke(0, "");
    }
}
