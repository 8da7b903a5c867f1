// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the builder of the Lynx kit's configuration
// (obfuscated name): d.a(context) starts it, a(..)/b(..) set its parts, l() builds it.
package com.bytedance.ies.bullet.lynx.init;

import android.content.Context;

import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a Lynx kit Config: chained calls set debug, texture reuse (on unless b(false)) and add
 * behaviors and modules, a repeated module name keeping the last; l() snapshots both into
 * unmodifiable copies.
 */
public class d {
    private final Context context;
    private boolean debug;
    private boolean enableTextureReuse = true;
    private final List<Object> behaviors = new ArrayList<>();
    private final Map<String, com.bytedance.ies.bullet.lynx.b.d> modules = new LinkedHashMap<>();

    private d(Context context) {
        this.context = context;
    }

    public static d a(Context context) {
        return new d(context);
    }

    public d a(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Custom UI behaviors. */
    public d a(List<?> behaviors) {
        this.behaviors.addAll(behaviors);
        return this;
    }

    /** JS modules by name. */
    public d a(Map<String, com.bytedance.ies.bullet.lynx.b.d> modules) {
        this.modules.putAll(modules);
        return this;
    }

    public d b(boolean enable) {
        this.enableTextureReuse = enable;
        return this;
    }

    public Config l() {
        return new Config(context, debug, enableTextureReuse, new ArrayList<>(behaviors), new LinkedHashMap<>(modules));
    }

    public static final class Config implements ILynxConfig {
        public final Context context;
        public final boolean debug;
        public final boolean enableTextureReuse;
        public final List<Object> behaviors;
        public final Map<String, com.bytedance.ies.bullet.lynx.b.d> modules;

        Config(Context context, boolean debug, boolean enableTextureReuse, List<Object> behaviors,
               Map<String, com.bytedance.ies.bullet.lynx.b.d> modules) {
            this.context = context;
            this.debug = debug;
            this.enableTextureReuse = enableTextureReuse;
            this.behaviors = Collections.unmodifiableList(behaviors);
            this.modules = Collections.unmodifiableMap(modules);
        }
    }
}
