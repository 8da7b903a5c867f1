package com.ss.android.excitingvideo;

/** Preloads an ad's resources in the host. */
public interface IResourcePreloadListener {
}
