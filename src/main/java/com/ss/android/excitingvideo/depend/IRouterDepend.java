package com.ss.android.excitingvideo.depend;

/** The host's scheme router for ad jumps. */
public interface IRouterDepend {
}
