/*
 * Commands a caller issues to drive playback and set a pivot point.
 */
package com.bytedance.awemeopen.export.api.duplicate;

public interface PlayerControl {

    void play();

    void setPivot(float x, float y);

    void pause();

    void stop();

    void release();
}
