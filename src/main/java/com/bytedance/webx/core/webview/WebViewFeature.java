/*
 * Reports one process-wide feature flag, worked out lazily and only once. The value is true unless
 * a FeatureChecker is present when the nested holder class first loads and its check returns
 * false.
 */
package com.bytedance.webx.core.webview;

public class WebViewFeature {

    private static volatile FeatureChecker checker;

    /**
     * Uses the holder-class idiom: the static block runs on the first isEnabled call, so a checker
     * set after that never changes the cached result.
     */
    private static class FeatureHolder {

        private static boolean enabled = true;

        static {
            if (checker != null) {
                synchronized (WebViewFeature.class) {
                    if (checker != null) {
                        enabled = checker.check();
                    }
                }
            }
        }

        private static boolean getEnabled() {
            return enabled;
        }
    }

    public interface FeatureChecker {
        boolean check();
    }

    public static boolean isEnabled() {
        return FeatureHolder.getEnabled();
    }
}
