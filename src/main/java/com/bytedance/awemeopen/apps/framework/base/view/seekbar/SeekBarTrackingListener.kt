/*
 * Marker interface adding nothing to the platform seek bar change listener.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.widget.SeekBar

interface SeekBarTrackingListener : SeekBar.OnSeekBarChangeListener
