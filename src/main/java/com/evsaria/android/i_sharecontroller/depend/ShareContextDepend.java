package com.evsaria.android.i_sharecontroller.depend;

/**
 * Extra share settings a share builder can hand to its flow controller; the builder sets none, so
 * the flow runs with its defaults.
 */
public interface ShareContextDepend {
}
