package com.evsaria.android.i_danmaku.model

/** The quick-danmaku suggestion a presenter may hold (DanmakuPresenter.getQuickDanmaku). */
class QuickDanmakuEntity
