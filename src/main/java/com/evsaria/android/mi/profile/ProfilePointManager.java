/*
 * Single-flag contract reporting whether profile point features are enabled.
 */
package com.evsaria.android.mi.profile;

public interface ProfilePointManager {
    boolean isEnabled();
}
