package com.ss.android.excitingvideo.sdk;

/** Texts of the reward flow's dialogs supplied by the host. */
public interface IDialogInfoListener {
}
