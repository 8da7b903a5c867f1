// Stand-in for the Mira plugin framework's configuration (obfuscated names kept), built with
// g.a() (builder b): the process-name pattern of plugin processes, the stub activities, the debug switch.
package com.bytedance.mira;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class g {
    final String pluginProcessPattern;
    final Set<String> stubActivities;
    final boolean debug;

    private g(b b) {
        pluginProcessPattern = b.pattern;
        stubActivities = Collections.unmodifiableSet(new HashSet<>(b.stubs));
        debug = b.debug;
    }

    public static b a() {
        return new b();
    }

    public Set<String> getStubActivities() {
        return stubActivities;
    }

    public static final class b {
        private String pattern;
        private final Set<String> stubs = new HashSet<>();
        private boolean debug;

        public b a(String processPattern) {
            pattern = processPattern;
            return this;
        }

        public b a(Set<String> stubActivities) {
            if (stubActivities != null) {
                stubs.addAll(stubActivities);
            }
            return this;
        }

        public b a(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
