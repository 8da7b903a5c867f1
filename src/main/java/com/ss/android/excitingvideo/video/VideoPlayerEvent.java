/*
 * Turns video player callbacks for one ad into AdLog events, TrackerManager tracking pings and
 * ExcitingSdkMonitorUtils records, while updating play and duration status on the ad's monitor
 * params. Instance flags carry state between callbacks. onPlay acts only after setCalledPlay(true)
 * and marks the first play, which pause handling and the "play_break" event depend on. onPlayOver
 * marks completion, which turns a later onPlay into "replay" and suppresses "play_break" in
 * onRelease. onLoadStart stores the timestamp from which load-finish and load-error events compute
 * load time. Most callbacks return early when the ad is null.
 */
package com.ss.android.excitingvideo.video;

import android.content.Context;

import com.ss.android.excitingvideo.log.AdLog;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.track.TrackerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerEvent {
    protected Context mContext;
    protected VideoAd mVideoAd;
    protected String mEventTag;
    protected boolean mIsDynamic;
    protected int mEnterFrom;
    /**
     * Epoch milliseconds from onLoadStart; if that was never called, it stays 0 and "load_time"
     * becomes the current epoch time.
     */
    protected long mLoadStartTime;
    /**
     * Set by the first accepted onPlay; gates onPlayPause and the "play_break" log.
     */
    protected boolean mHasPlayed;
    protected boolean mHasCalledPlay;
    protected boolean mHasComplete;
    protected boolean mHasPlayEffective;
    protected boolean mHasPlayEffectiveStatus;
    /**
     * Position in milliseconds of the last pause, reused by onPlayContinue, which gets no position
     * of its own.
     */
    protected int mPlayPauseTime;

    public VideoPlayerEvent(Context context, VideoAd videoAd, String eventTag, boolean isDynamic, int enterFrom) {
        mContext = context;
        mVideoAd = videoAd;
        mEventTag = eventTag;
        mIsDynamic = isDynamic;
        mEnterFrom = enterFrom;
    }

    public void onLoadStart() {
        if (mVideoAd == null) {
            return;
        }
        mLoadStartTime = System.currentTimeMillis();
        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayStatus(2);
            mVideoAd.getMonitorParams().setPlayDurationStatus(1);
        }
        AdLog.get(mVideoAd)
              .tag(mEventTag)
              .label("load_start")
              .isDynamicStyle(mIsDynamic)
              .sendV1(mContext);
    }

    public void onLoadFinish() {
        if (mVideoAd == null) {
            return;
        }

        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayStatus(6);
        }
        AdLog.get(mVideoAd)
                .tag(mEventTag)
                .label("load_finish")
                .isDynamicStyle(mIsDynamic)
                .adExtraData("load_status", "load_success")
                .adExtraData("load_time", System.currentTimeMillis() - mLoadStartTime)
                .sendV1(mContext);
    }

    public void onPlay() {
        // Playback callbacks are ignored until setCalledPlay(true), so neither "play" nor "replay"
        // is logged before that.
        if (mVideoAd == null || !mHasCalledPlay) {
            return;
        }
        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayStatus(3);
            mVideoAd.getMonitorParams().setPlayDurationStatus(2);
        }

        // A resume after a pause (played, not complete) matches neither branch and logs nothing
        // here.
        if (mHasPlayed && mHasComplete) {
            AdLog.get(mVideoAd)
                    .tag(mEventTag)
                    .label("replay")
                    .isDynamicStyle(mIsDynamic)
                    .sendV1(mContext);
        } else if (!mHasPlayed) {
            mHasPlayed = true;
            // The play tracking ping is sent only on the first play, never on replays.
            if (!mVideoAd.getPlayTrackUrl().isEmpty()) {
                TrackerManager.sendPlay(mVideoAd, mVideoAd.getPlayTrackUrl());
            }
            AdLog.get(mVideoAd)
                    .tag(mEventTag)
                    .label("play")
                    .isDynamicStyle(mIsDynamic)
                    .sendV1(mContext);
        }

        // Bit-rate selection is reported on every accepted onPlay, including resumes and replays.
        if (mVideoAd.getMonitorParams() != null && mVideoAd.getMonitorParams().getBitRateResult() != null) {
            ExcitingSdkMonitorUtils.monitorVideoBitRateSelect(mVideoAd,
                    mVideoAd.getMonitorParams().getBitRateResult(), mEnterFrom);
        }
    }

    public void onPlayPause(int playPos) {
        // A pause before the first play is ignored and does not update mPlayPauseTime.
        if (mVideoAd == null || !mHasPlayed) {
            return;
        }
        mPlayPauseTime = playPos;
        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayStatus(4);
        }
        AdLog.get(mVideoAd)
                .tag(mEventTag)
                .label("play_pause")
                .isDynamicStyle(mIsDynamic)
                .param(getVideoAdExtra(playPos, false))
                .sendV1(mContext);
    }

    public void onPlayContinue() {
        if (mVideoAd == null) {
            return;
        }
        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayStatus(3);
        }
        AdLog.get(mVideoAd)
                .tag(mEventTag)
                .label("play_continue")
                .isDynamicStyle(mIsDynamic)
                .param(getVideoAdExtra(mPlayPauseTime, false))
                .sendV1(mContext);
    }

    /**
     * playPos is in milliseconds. The monitor duration updates on every call, but the duration
     * status is raised only once, when whole seconds reach the inspire time. For example, 15999 ms
     * gives 15, which passes an inspire time of 15.
     */
    public void onPlayEffective(int playPos) {
        if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayDuration(playPos);
            if (!mHasPlayEffectiveStatus && (playPos / 1000 >= mVideoAd.getInspireTime())) {
                mHasPlayEffectiveStatus = true;
                mVideoAd.getMonitorParams().setPlayDurationStatus(3);
            }
        }
        if (mVideoAd == null || mHasPlayEffective) {
            return;
        }
        int effectPlayTime = playPos / 1000;
        // Requires exact equality in whole seconds. With an effective time of 3, only positions
        // from 3000 to 3999 ms fire the ping, so callbacks that skip that window never send it.
        if (effectPlayTime > 0 && effectPlayTime == mVideoAd.getEffectivePlayTime()
                && !mVideoAd.getEffectPlayTrackUrl().isEmpty() && !mHasPlayEffective) {
            mHasPlayEffective = true;
            TrackerManager.sendPlayEffective(mVideoAd, mVideoAd.getEffectPlayTrackUrl());
        }
    }

    public void onPlayOver() {
        if (mVideoAd == null) {
            return;
        }
        // Set before logging so that a later onPlay logs "replay" and onRelease skips
        // "play_break".
        mHasComplete = true;
        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayDurationStatus(4);
        }
        if (!mVideoAd.getPlayOverTrackUrl().isEmpty()) {
            TrackerManager.sendPlayOver(mVideoAd, mVideoAd.getPlayOverTrackUrl());
        }
        // Completion reports the full video length and 100 percent, whatever the actual position.
        AdLog.get(mVideoAd)
                .tag(mEventTag)
                .label("play_over")
                .isDynamicStyle(mIsDynamic)
                .param(getVideoAdExtra(0, true))
                .sendV1(mContext);
    }

    /**
     * error is dereferenced without a check, so it must be non-null.
     */
    public void onLoadError(boolean isLoadFinish, com.ss.ttvideoengine.utils.Error error) {
        if (mVideoAd == null) {
            return;
        }
        AdLog.get(mVideoAd)
                .tag(mEventTag)
                .label("play_failed")
                .isDynamicStyle(mIsDynamic)
                .adExtraData("error_code", error.code)
                .adExtraData("error_msg", error.description)
                .sendV1(mContext);
        // A failure before loading finished also closes the load with a failed "load_finish" and
        // its elapsed time.
        if (!isLoadFinish) {
            AdLog.get(mVideoAd)
                    .tag(mEventTag)
                    .label("load_finish")
                    .isDynamicStyle(mIsDynamic)
                    .adExtraData("error_code", error.code)
                    .adExtraData("error_msg", error.description)
                    .adExtraData("load_status", "load_failed")
                    .adExtraData("load_time", System.currentTimeMillis() - mLoadStartTime)
                    .sendV1(mContext);
        }
    }

    public void onRelease(int playPos) {
        if (mVideoAd == null) {
            return;
        }
        // "play_break" is logged only when playback started and never reached onPlayOver.
        if (!mHasComplete && mHasPlayed) {
            AdLog.get(mVideoAd)
                    .tag(mEventTag)
                    .label("play_break")
                    .isDynamicStyle(mIsDynamic)
                    .param(getVideoAdExtra(playPos, false))
                    .sendV1(mContext);
        }

        // Integer division truncates: 7999 ms reports 7 seconds.
        int playSeconds = playPos / 1000;
        monitorPlayComplete(playSeconds);
    }

    public void setCalledPlay(boolean hasCalledPlay) {
        mHasCalledPlay = hasCalledPlay;
    }

    /**
     * Returns null when the ad is null; otherwise reports position, video length and percent, all
     * derived in milliseconds.
     */
    protected JSONObject getVideoAdExtra(int playPos, boolean isPlayComplete) {
        if (mVideoAd == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The ad duration is multiplied by 1000 so it is compared in the same units as
            // playPos.
            int videoDuration = mVideoAd.getDuration() * 1000;
            jsonObject.put("duration", isPlayComplete ? videoDuration : playPos);
            jsonObject.put("video_length", videoDuration);
            // Example: playPos 4500 with a duration of 30 gives 30000 ms and 4500 / 30000 * 100 =
            // 15 percent, truncated by the int cast.
            jsonObject.put("percent", isPlayComplete ? 100 : (int) (playPos * 1.0 / videoDuration * 100));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * No null check on the ad here; the ad is passed straight to the monitor calls.
     */
    public void onRenderFirstFrame(int loopIndex) {
        ExcitingSdkMonitorUtils.monitorVideoFirstFrame(mVideoAd, loopIndex, mEnterFrom, mIsDynamic);
        ExcitingSdkMonitorUtils.monitorFirstFrame(mVideoAd, mIsDynamic, mEnterFrom);
    }

    public void monitorLoadError(int error, String errorMsg) {
        if (mVideoAd == null) {
            return;
        }
        if (mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setPlayStatus(5);
        }
        // Sets play status before reporting, so the status is updated by the time the record is
        // built.
        ExcitingSdkMonitorUtils.monitorVideoLoadError(mVideoAd, error, errorMsg, 0, mEnterFrom, mIsDynamic);
    }

    protected void monitorPlayComplete(int playSeconds) {
        ExcitingSdkMonitorUtils.monitorVideoPlayEffective(mVideoAd, mHasPlayed, mHasComplete,
                playSeconds, mEnterFrom, mIsDynamic);
    }

    public void onVideoStatusException(int status) {
        // Passes the raw player status code inside the message string.
        ExcitingSdkMonitorUtils.monitorLogInfo(mVideoAd, 21,
                "status: " + status, null, mEnterFrom);
    }

    public void onBufferStart(int bufferCount, int bufferDuration, int bufferPercent) {
        if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setVideoBufferStartTime(System.currentTimeMillis());
        }
        // Start and end share one monitor call; the start passes buffer count, duration and
        // percent and leaves the last value at 0.
        ExcitingSdkMonitorUtils.monitorVideoBuffer(mVideoAd, 1,
                bufferCount, bufferDuration, bufferPercent, 0, mEnterFrom);
    }

    public void onBufferEnd(int bufferDuration) {
        if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setVideoBufferEndTime(System.currentTimeMillis());
        }
        // The end passes only the buffer duration, with zeros in the start-only fields.
        ExcitingSdkMonitorUtils.monitorVideoBuffer(mVideoAd, 2,
                0, 0, 0, bufferDuration, mEnterFrom);
    }
}
