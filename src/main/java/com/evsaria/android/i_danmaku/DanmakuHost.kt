/*
 * Type with no members, passed to IDanmakuService.getDanmakuPresenter to obtain a presenter.
 */
package com.evsaria.android.i_danmaku

interface DanmakuHost {}
