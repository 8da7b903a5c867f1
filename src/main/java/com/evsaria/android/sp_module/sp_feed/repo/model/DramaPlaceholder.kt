package com.evsaria.android.sp_module.sp_feed.repo.model

// drama卡片加载占位
class DramaPlaceholder : DramaBase()
