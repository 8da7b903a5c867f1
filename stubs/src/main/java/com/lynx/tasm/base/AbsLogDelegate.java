// Stand-in for the Lynx renderer SDK (com.lynx): where the engine's log lines go.
package com.lynx.tasm.base;

public abstract class AbsLogDelegate {
    public abstract void setMinimumLoggingLevel(int level);

    public abstract int getMinimumLoggingLevel();

    public abstract boolean isLoggable(int level);

    public abstract void v(String tag, String msg);

    public abstract void d(String tag, String msg);

    public abstract void i(String tag, String msg);

    public abstract void w(String tag, String msg);

    public abstract void e(String tag, String msg);

    public abstract void log(int priority, String tag, String msg);
}
