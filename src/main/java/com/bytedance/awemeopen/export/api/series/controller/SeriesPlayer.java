/*
 * Contract for a series player: playback commands, speed changes, progress updates and its Android
 * View.
 */
package com.bytedance.awemeopen.export.api.series.controller;

import android.view.View;

public interface SeriesPlayer {

    void updateProgress(long progress, long duration, int percent);

    void play();

    void pause();

    void release();

    View getView();

    void reset();

    void setSpeed(Float speed);

}
