// Stand-in for the ies UI kit (com.bytedance.ies.uikit.base): told about an AbsActivity's lifecycle.
package com.bytedance.ies.uikit.base;

public interface LifeCycleMonitor {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /** Does nothing for each event; override the ones needed. */
    class Adapter implements LifeCycleMonitor {
        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }

    /** The same adapter under the short name some callers use. */
    class a extends Adapter {
    }
}
