package com.evsaria.android.mi.publish

// 发布监听接口
interface PublishListener
