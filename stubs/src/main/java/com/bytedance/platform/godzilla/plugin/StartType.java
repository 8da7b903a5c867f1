// Stand-in for the godzilla (system-bug fixes) SDK: the moments at which plugins are started.
package com.bytedance.platform.godzilla.plugin;

public enum StartType {
    IMMEDIATE,
    REGISTER_EXCEPTION
}
