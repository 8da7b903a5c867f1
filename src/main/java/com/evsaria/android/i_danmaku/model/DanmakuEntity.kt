package com.evsaria.android.i_danmaku.model

/** One danmaku as the service lists it (queryAllDanmaku) and as it is liked or disliked. */
class DanmakuEntity
