package com.evsaria.android.i_danmaku

/** The lifecycle side of a danmaku presenter (DanmakuPresenter extends it); no member is called on it. */
interface DanmakuLifecycle
