// Stand-in for the A/B experiment SDK's debug callback (obfuscated name kept): told each time an
// experiment value is read, with the experiment info and version it came from.
package com.bytedance.dataplatform;

import android.util.Pair;

import java.util.List;

public abstract class e {
    public abstract void a(String key, Object defaultValue, String expInfo, String expVersion, List<Pair<String, Float>> hitInfo);
}
