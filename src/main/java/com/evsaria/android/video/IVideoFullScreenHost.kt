package com.evsaria.android.video

/**
 * Marks the Activity that hosts full-screen video; feed lists put it into their docker context
 * under this key so video cells find their host.
 */
interface IVideoFullScreenHost
