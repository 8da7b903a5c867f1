// Stand-in for the Lynx renderer SDK (com.lynx): the process-wide Lynx environment.
package com.lynx.tasm;

import com.lynx.tasm.behavior.Behavior;

import java.util.ArrayList;
import java.util.List;

public class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();
    private final List<Behavior> behaviors = new ArrayList<>();
    private boolean checkPropsSetter = true;
    private boolean devtoolEnabled;

    public static LynxEnv inst() {
        return INSTANCE;
    }

    /** The renderer's native library: the stand-in needs none, so it is always there. */
    public boolean isNativeLibraryLoaded() {
        return true;
    }

    public String getLynxVersion() {
        return "2.0.0-standin";
    }

    public void setCheckPropsSetter(boolean check) {
        checkPropsSetter = check;
    }

    public boolean isCheckPropsSetter() {
        return checkPropsSetter;
    }

    public void enableDevtool(boolean enable) {
        devtoolEnabled = enable;
    }

    /** Same switch as enableDevtool. */
    public void setEnableDevtoolDebug(boolean enable) {
        enableDevtool(enable);
    }

    public boolean isDevtoolEnabled() {
        return devtoolEnabled;
    }

    public synchronized void addBehaviors(List<Behavior> list) {
        if (list != null) {
            behaviors.addAll(list);
        }
    }

    public synchronized List<Behavior> getBehaviors() {
        return new ArrayList<>(behaviors);
    }
}
