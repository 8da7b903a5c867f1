// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.GeckoOverseaHostType): which Gecko host region an oversea build uses.
package com.bytedance.ies.android.rifle.initializer.depend.global;

public enum GeckoOverseaHostType {
    NONE, SG, VA
}
