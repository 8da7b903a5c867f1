package com.evsaria.android.mi.publish

// 内容发布回调
interface PublishCallback
