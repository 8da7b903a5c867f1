package com.evsaria.android.sp_module.playerconfig.control

/**
 * 各种按钮操作层解耦接口
 */
interface LayerMarker
