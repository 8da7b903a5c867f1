package com.ss.android.excitingvideo.sdk;

/** The host's own dialogs for the reward flow (registered through ExcitingVideoAd). */
public interface ICustomDialogListener {
}
