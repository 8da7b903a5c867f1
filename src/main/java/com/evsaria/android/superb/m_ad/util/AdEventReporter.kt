package com.evsaria.android.superb.m_ad.util

import android.text.TextUtils

import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.ShortPlayAdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.superb.i_ad.docker.depend.ICardImmersiveFeedDependency
import com.evsaria.android.superb.m_ad.docker.adcell.AdLiveDataProvider.AdLiveDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

import org.json.JSONObject

/**
 * 广告事件上报工具类
 * 统一处理广告相关的埋点事件上报
 */
object AdEventReporter {
    val instance: AdEventReporter get() = this


    // 已展示广告的 cellId 集合（保持插入顺序）
    private var shownCellIds = linkedMapOf<String, Boolean>()

    /**
     * Returns true when cellId was already recorded, false on its first call, which also records
     * it. Keys are never removed here, so a cellId reports as shown for the lifetime of this
     * object.
     */
    fun markCellShownOnce(cellId: String): Boolean {
        if (shownCellIds.containsKey(cellId)) {
            // 已展示过，不重复展示
            return true
        }
        shownCellIds[cellId] = true
        return false
    }

    /**
     * 构建广告事件
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param clickLabel 事件标签
     * @param refer 来源
     */
    private fun buildAdEvent(
        adModel: AdModel,
        tag: String?,
        clickLabel: String?,
        refer: String?
    ): AppLogEvent.Builder {
        // A null clickLabel still obtains a builder but leaves the V1 label unset. A null logExtra
        // is sent as an empty string. render_type is always attached.
        val builder = AppLogEvent.Builder.obtain(clickLabel)
            .setV1Value(adModel.id)
            .setV1Tag(tag)
            .setV1Extra("is_ad_event", 1)
            .setV1Extra("log_extra", adModel.logExtra ?: "")
        clickLabel?.let {
            builder.setV1Label(clickLabel)
        }
        // A null or empty refer is left out rather than sent as an empty value.
        refer?.takeIf { it.isNotEmpty() }?.let { builder.setV1Extra("refer", refer) }
        builder.setV1Extra("render_type",adModel.innerRenderType)
        return builder
    }

    /**
     * 上报广告事件（包含额外数据）
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param clickLabel 点击标签
     * @param refer 来源
     * @param extraData 额外的事件数据
     */
    fun sendAdEventWithExtras(
        adModel: AdModel,
        tag: String?,
        clickLabel: String?,
        refer: String?,
        extraData: JSONObject?
    ) {
        val builder = buildAdEvent(adModel, tag, clickLabel, refer).cloneMe()
        
        // 添加额外数据
        builder.setV1Extras(extraData?.let { json ->
            json.keys().asSequence().associateWith { json.opt(it) }
        })

        // 添加 log_extra
        builder.setV1Extra("log_extra", adModel.logExtra ?: "")
            .setV1Extra("has_v3", 1)

        // V1转V3上报
        if (clickLabel == "click") {
            // A "click" label is posted in V3 under the event name realtime_click. Every other
            // label keeps the name produced by the conversion.
            builder.convertV1ToV3().setEventName("realtime_click").postEvent()
        } else {
            builder.convertV1ToV3().postEvent()
        }
    }

    /**
     * 发送 JSON 事件
     * @param eventName 事件名称
     * @param jsonObject JSON 事件数据
     */
    fun sendJsonEvent(eventName: String, jsonObject: JSONObject) {
        // "click" is renamed to realtime_click. Any other eventName is posted under its own name.
        if (eventName == "click") {
            AppLogEvent.Builder.obtain("realtime_click")
                .from("realtime_click", jsonObject)
                .postEvent()
        } else {
            AppLogEvent.Builder.obtain(eventName)
                .from(eventName, jsonObject)
                .postEvent()
        }
    }

    /**
     * 发送数值事件
     * @param eventTag 事件标签
     * @param eventName 事件名称
     * @param value 数值
     * @param mainId 扩展数值
     * @param extJsonObject 扩展数据
     */
    fun sendValueEvent(
        eventTag: String?,
        eventName: String?,
        value: Long,
        mainId: Long,
        extJsonObject: JSONObject?
    ) {
        // A null or empty eventTag drops the event, and nothing is posted.
        if (TextUtils.isEmpty(eventTag)) {
            return
        }
        val builder = AppLogEvent.Builder.obtain(eventName)
            .setV1Tag(eventTag)
            .setV1Label(eventName)
            .setV1Value(value)
            .setV1ExtValue(mainId)
            .setV1ExtJson(extJsonObject)
        // Only "click" goes out as V3 realtime_click, on a clone of the builder. Every other name
        // is posted as V1.
        if (eventName == "click") {
            builder.cloneMe().convertV1ToV3().setEventName("realtime_click").postEvent()
        } else {
            builder.postV1Event()
        }
    }

    /**
     * 上报带渲染类型的广告事件
     * @param tag 事件分类标签
     * @param label 事件标签
     * @param mainId 广告ID
     * @param logExtra 日志扩展信息
     * @param refer 来源
     * @param renderType 渲染类型
     */
    fun sendAdEventWithRenderType(
        tag: String,
        label: String,
        mainId: Long,
        logExtra: String?,
        refer: String,
        renderType: Int
    ) {
        val event = AppLogEvent.Builder.obtain(label)
            .setV1Tag(tag)
            .setV1Value(mainId)
            .setV1Extra("is_ad_event", 1)
            .setV1Extra("log_extra", logExtra ?: "")
            .setV1Label(label)

        // An empty refer is omitted from the extras.
        if (refer.isNotEmpty()) {
            event.setV1Extra("refer", refer)
        }
        event.setV1Extra("render_type", renderType)
        event.postV1Event()
    }

    /**
     * 上报广告事件
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param label 事件标签
     * @param refer 来源
     */
    fun postAdEvent(
        adModel: AdModel,
        tag: String?,
        label: String,
        refer: String = ""
    ) {
        buildAdEvent(adModel, tag, label, refer).postV1Event()
    }

    /**
     * 上报信息流广告事件
     * @param adModel 广告数据模型
     * @param label 事件标签
     * @param refer 来源
     * @param extraData 可选的额外数据
     */
    fun logFeedAdEvent(adModel: AdModel, label: String, refer: String, extraData: JSONObject? = null) {
        val builder = buildAdEvent(adModel, "feed_ad", label, refer)

        // 如果有额外数据，添加到事件中
        extraData?.let { json ->
            builder.setV1Extra("ad_extra_data", json)
        }

        builder.postV1Event()
    }

    /**
     * 上报广告展示事件
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param refer 来源
     * @param data 可选的直播卡片数据
     */
    fun logShowEvent(adModel: AdModel, tag: String, refer: String, data: IDockerData<*>? = null) {
        // Order: the V1 show event is posted first, then the show track URLs are sent, then the
        // network notifier is called if the model has one.
        val builder = buildAdEvent(adModel, tag, "show", refer)
        // Only live cards add anchor and room data. anchor_id is always an empty string, and null
        // live info becomes empty strings.
        if (data is AdLiveDockerData) {
            val anchorOpenId = data.liveCell?.liveInfo?.anchorOpenId ?: ""
            val roomId = data.liveCell?.liveInfo?.roomId ?: ""
            val jsonObject = JSONObject()
            jsonObject.put("anchor_open_id", anchorOpenId)
            jsonObject.put("anchor_id", "")
            jsonObject.put("room_id", roomId)
            builder.setV1Extra("ad_extra_data", jsonObject)
        }
        builder.postV1Event()
        AdTrackReporter.sendTrackUrls(
            "show",
            adModel.trackUrlList,
            adModel.id,
            adModel.logExtra
        )
        // Skipped when pangolinNotifyAdn is null.
        adModel.pangolinNotifyAdn?.notifyAdShow()
    }

    /**
     * 上报广告展示结束事件
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param refer 来源
     * @param duration 展示时长
     * @param extraData 可选的额外数据
     * @param data 可选的直播卡片数据
     */
    fun logShowOverEvent(
        adModel: AdModel,
        tag: String,
        refer: String,
        duration: Long,
        extraData: JSONObject? = null,
        data: IDockerData<*>? = null
    ) {
        val builder = buildAdEvent(adModel, tag,  "show_over", refer)
            .setV1Extra("duration", duration)
        // 如果有额外数据，添加到事件中
        extraData?.let { json ->
            builder.setV1Extra("ad_extra_data", json)
        }
        // Uses the same ad_extra_data key as extraData and is set after it, so for live cards this
        // object is the one written last.
        if (data is AdLiveDockerData) {
            val anchorOpenId = data.liveCell?.liveInfo?.anchorOpenId ?: ""
            val roomId = data.liveCell?.liveInfo?.roomId ?: ""
            val jsonObject = JSONObject()
            jsonObject.put("anchor_open_id", anchorOpenId)
            jsonObject.put("anchor_id", "")
            jsonObject.put("room_id", roomId)
            builder.setV1Extra("ad_extra_data", jsonObject)
        }
        builder.postV1Event()
    }

    /**
     * 上报广告其他展示事件
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     */
    fun logOtherShow(adModel: AdModel, tag: String, extraData: JSONObject? = null) {
        // An empty refer means the refer extra is omitted.
        logOtherShowWithRefer(adModel, tag, "", extraData)
    }

    /**
     * 上报广告其他展示事件（带refer）
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param refer 来源
     */
    fun logOtherShowWithRefer(adModel: AdModel, tag: String, refer: String, extraData: JSONObject? = null) {
        val builder = buildAdEvent(adModel, tag,"othershow", refer)
        // 如果有额外数据，添加到事件中
        extraData?.let { json ->
            builder.setV1Extra("ad_extra_data", json)
        }
        builder.postV1Event()
    }

    /** The othershow event in logShowEvent's form (refer, docker data; the short-play ad views call it so). */
    fun logOtherShow(adModel: AdModel, tag: String, refer: String, data: IDockerData<*>?) {
        logOtherShowWithRefer(adModel, tag, refer)
    }

    /** The othershow_over event in logShowOverEvent's form (refer, duration, extra data, docker data). */
    fun logOtherShowOver(
        adModel: AdModel,
        tag: String,
        refer: String,
        duration: Long,
        extraData: JSONObject?,
        data: IDockerData<*>?
    ) {
        logOtherShowOver(adModel, tag, refer, extraData, duration)
    }

    /**
     * 上报广告其他展示事件（从refer）
     * @param adModel 广告数据模型
     * @param refer 来源
     */
    fun logOtherShowFromRefer(adModel: AdModel, refer: String) {
        buildAdEvent(adModel, "feed_ad","othershow", refer).postV1Event()
    }

    /**
     * 上报广告其他展示结束事件
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param duration 展示时长
     */
    fun logOtherShowOverDuration(adModel: AdModel, tag: String, extraData: JSONObject?, duration: Long) {
        logOtherShowOver(adModel, tag, "", extraData, duration)
    }

    /**
     * 上报广告其他展示结束事件（带refer）
     * @param adModel 广告数据模型
     * @param tag 事件分类标签
     * @param refer 来源
     * @param duration 展示时长
     */
    fun logOtherShowOver(adModel: AdModel, tag: String, refer: String, extraData: JSONObject?, duration: Long) {
        val builder = buildAdEvent(adModel, tag,"othershow_over", refer)
            .setV1Extra("duration", duration)
        // 如果有额外数据，添加到事件中
        extraData?.let { json ->
            builder.setV1Extra("ad_extra_data", json)
        }
        builder.postV1Event()
    }

    /**
     * 上报图片评论区广告其他展示事件
     * @param adModel 广告数据模型
     */
    fun logCommentShow(adModel: AdModel) {
        buildAdEvent(adModel, "feed_ad","othershow", "image_comment").postV1Event()
    }

    /**
     * 上报信息流广告点击事件
     * @param adModel 广告数据模型
     * @param refer 来源
     * @param extraData 可选的额外数据
     */
    fun logFeedAdClick(adModel: AdModel, refer: String, extraData: JSONObject? = null) {
        // Uses the default "click" label, so this also sends the V3 realtime_click event and the
        // click track URLs.
        logClickEvent(adModel, "feed_ad", refer, extraData = extraData)
    }

    /**
     * 上报广告点击事件
     * @param adModel 广告数据模型
     * @param tag    事件标签
     * @param refer 来源
     * @param clickLabel 点击标签，默认为 "click"
     * @param extraData 可选的额外数据
     */
    fun logClickEvent(
        adModel: AdModel,
        tag: String?,
        refer: String?,
        clickLabel: String = "click",
        extraData: JSONObject? = null,
        reportTrack: Boolean = true,
    ) {
        val builder = buildAdEvent(adModel, tag, clickLabel, refer)
        // 如果有额外数据，添加到事件中
        extraData?.let { json ->
            builder.setV1Extra("ad_extra_data", json)
        }
        // Non-click labels post only a V1 event, with no has_v3 flag and no track URLs.
        if (clickLabel != "click") {
            builder.postV1Event()
            return
        }
        // 点击事件需要V1转V3上报
        builder.cloneMe().setV1Extra("has_v3", 1)
            .convertV1ToV3()
            .setEventName("realtime_click")
            .postEvent()
        // Track URLs are sent only for the "click" label and only when reportTrack is true.
        if (reportTrack) {
            // 上报点击链接
            AdTrackReporter.sendTrackUrls(
                "click",
                adModel.clickTrackUrlList,
                adModel.id, adModel.logExtra, extraData,
            )
        }

    }


    /**
     * 上报视频播放进度
     * @param adModel 广告数据模型
     * @param tag 事件标签
     * @param label 事件标签
     * @param duration 时长
     */
    fun logVideoProgress(
        adModel: AdModel,
        tag: String,
        label: String?,
        duration: Int = 0,
        videoLength: Int = 0,
        percent: Int = 0,
        cell: AbsFeedCell? = null
    ) {
        // refer is always "video" for progress events.
        val builder = buildAdEvent(adModel, tag, label, "video")
        // 播放数据有效时添加时长、视频长度和百分比
        if (duration > 0 && videoLength > 0 && percent >= 0) {
            builder.setV1Extra("duration", duration)
            builder.setV1Extra("video_length", videoLength)
            builder.setV1Extra("percent", percent)
        }
        // Live cells add anchor and room data, with empty strings wherever live info is missing.
        if (cell is AdFeedLiveCell) {
            val anchorOpenId = cell.liveInfo?.anchorOpenId ?: ""
            val roomId = cell.liveInfo?.roomId ?: ""
            val jsonObject = JSONObject()
            jsonObject.put("anchor_open_id", anchorOpenId)
            jsonObject.put("anchor_id", "")
            jsonObject.put("room_id", roomId)
            builder.setV1Extra("ad_extra_data", jsonObject) // 添加直播数据
        }
        builder.postV1Event()
    }

    fun logShortPlayVideoProgress(
        adModel: AdModel,
        tag: String,
        label: String,
        duration: Int,
        videoLength: Int,
        percent: Int
    ) {
        val builder = buildAdEvent(adModel, tag, label, "video")
        // 播放数据有效时添加时长、视频长度和百分比
        if (duration > 0 && videoLength > 0 && percent >= 0) {
            builder.setV1Extra("duration", duration)
            builder.setV1Extra("video_length", videoLength)
            builder.setV1Extra("percent", percent)
        }
        // Only ShortPlayAdModel carries liveInfo here. Other models post without ad_extra_data.
        if (adModel is ShortPlayAdModel) {
            val anchorOpenId = adModel.liveInfo?.anchorOpenId ?: ""
            val roomId = adModel.liveInfo?.roomId ?: ""
            val jsonObject = JSONObject()
            jsonObject.put("anchor_open_id", anchorOpenId)
            jsonObject.put("anchor_id", "")
            jsonObject.put("room_id", roomId)
            builder.setV1Extra("ad_extra_data", jsonObject) // 添加直播数据
        }
        builder.postV1Event()
    }

    /**
     * 上报广告过滤词
     * @param adModel 广告数据模型
     * @param tag   事件标签
     * @param label 事件描述
     * @param filterWords 过滤词
     */
    fun logFilterWords(adModel: AdModel, tag: String?, label: String, filterWords: String? = null) {
        // An empty refer, so no refer extra is added.
        val builder = buildAdEvent(adModel, tag, label, "")
        // A null or empty filterWords adds no ad_extra_data.
        if (filterWords.isNullOrEmpty().not()) {
            builder.setV1Extra("ad_extra_data", JSONObject().put("filter_words", filterWords))
        }
        builder.postV1Event()
    }

    /**
     * 上报带时长的信息流广告事件
     * @param adModel 广告数据模型
     * @param label 事件标签
     * @param refer 来源
     * @param duration 时长
     * @param anchorOpenId 主播ID
     * @param roomId 直播间ID
     */
    fun logDurationClickEvent(
        adModel: AdModel,
        label: String,
        refer: String? = null,
        duration: Long,
        anchorOpenId: String?,
        roomId: String?
    ) {
        logDurationAnchorClick(
            adModel, "feed_ad", label, refer, duration, anchorOpenId, roomId
        )
    }

    /**
     * 通用广告事件上报（带直播信息）
     * @param adModel 广告数据模型
     * @param tag 事件标签
     * @param label 事件标签
     * @param refer 来源
     * @param duration 时长
     * @param anchorOpenId 主播ID
     * @param roomId 直播间ID
     */
    fun logDurationAnchorClick(
        adModel: AdModel,
        tag: String,
        label: String?,
        refer: String? = null,
        duration: Long? = null,
        anchorOpenId: String? = null,
        roomId: String? = null
    ) {
        // ad_extra_data is always attached, even when both ids are null, in which case it holds
        // empty strings. A null duration is omitted.
        val builder = buildAdEvent(adModel, tag, label, refer)

        duration?.let { builder.setV1Extra("duration", duration) }

        val jsonObject = JSONObject()
        jsonObject.put("anchor_open_id", anchorOpenId ?: "")
        jsonObject.put("anchor_id", "")
        jsonObject.put("room_id", roomId ?: "")
        builder.setV1Extra("ad_extra_data", jsonObject)
        builder.postV1Event()
    }

    /**
     * 上报沉浸式卡片广告事件
     * @param adModel 广告数据模型
     * @param label 事件标签
     * @param refer 来源
     * @param duration 时长
     * @param anchorOpenId 主播ID
     * @param roomId 直播间ID
     * @param dockerContext 用于获取卡片日志标签的上下文
     */
    fun logCardClickEvent(
        adModel: AdModel,
        label: String,
        refer: String? = null,
        duration: Long? = null,
        anchorOpenId: String?,
        roomId: String?,
        dockerContext: DockerContext? = null
    ) {
        // The tag falls back to "draw_ad" when the context, the dependency or its cellLogTag is
        // null.
        val cellLogTag = dockerContext?.getDockerDependency(ICardImmersiveFeedDependency::class.java)?.getCellLogTag() ?: "draw_ad"
        // A "click" label is posted as V3 realtime_click without the has_v3 flag, unlike
        // logClickEvent. Any other label is posted as V1.
        if (label == "click") {
            buildAdEvent(adModel, cellLogTag, label, refer).apply {
                duration?.let { setV1Extra("duration", it) }
                val jsonObject = JSONObject().apply {
                    put("anchor_open_id", anchorOpenId ?: "")
                    put("anchor_id", "")
                    put("room_id", roomId ?: "")
                }
                setV1Extra("ad_extra_data", jsonObject)
            }.convertV1ToV3().setEventName("realtime_click").postEvent()
        } else {
            buildAdEvent(adModel, cellLogTag, label, refer).apply {
                duration?.let { setV1Extra("duration", it) }
                val jsonObject = JSONObject().apply {
                    put("anchor_open_id", anchorOpenId ?: "")
                    put("anchor_id", "")
                    put("room_id", roomId ?: "")
                }
                setV1Extra("ad_extra_data", jsonObject)
            }.postV1Event()
        }
    }

    /**
     * 上报信息流广告实时点击事件
     * @param adModel 广告数据模型
     * @param label 事件标签
     * @param refer 来源
     * @param anchorOpenId 主播ID
     * @param roomId 直播间ID
     */
    fun logRealtimeClick(
        adModel: AdModel,
        label: String,
        refer: String?,
        anchorOpenId: String? = null,
        roomId: String? = null
    ) {
        val builder = buildAdEvent(adModel, "feed_ad", label, refer)
        val jsonObject = JSONObject()
        jsonObject.put("anchor_open_id", anchorOpenId ?: "")
        jsonObject.put("anchor_id", "")
        jsonObject.put("room_id", roomId ?: "")
        builder.setV1Extra("ad_extra_data", jsonObject)
        // Always posted as realtime_click, whatever label is passed in.
        builder.convertV1ToV3().setEventName("realtime_click").postEvent()
    }

    /**
     * isLive true posts "show" and false posts "show_over", both built without an ad id.
     */
    fun logLiveStatusEvent(isLive: Boolean, tag: String, anchorOpenId: String, roomId: String) {
        buildLiveEvent(
            tag, if (isLive) "show" else "show_over",
            anchorOpenId = anchorOpenId,
            roomId = roomId
        ).postV1Event()
    }

    private fun buildLiveEvent(
        tag: String? = null,
        eventName: String? = null,
        refer: String? = null,
        anchorOpenId: String? = null,
        roomId: String? = null
    ): AppLogEvent.Builder {
        // Unlike buildAdEvent, this sets no V1 value, log_extra or render_type. ad_extra_data is
        // always present.
        val builder = AppLogEvent.Builder.obtain(eventName)
            .setV1Tag(tag)
            .setV1Extra("is_ad_event", 1)
        val jsonObject = JSONObject()
        jsonObject.put("anchor_open_id", anchorOpenId ?: "")
        jsonObject.put("anchor_id", "")
        jsonObject.put("room_id", roomId ?: "")
        builder.setV1Extra("ad_extra_data", jsonObject)
        eventName?.let { builder.setV1Label(eventName) }
        refer?.takeIf { it.isNotEmpty() }?.let { builder.setV1Extra("refer", it) }
        return builder
    }


    /**
     * 广告卡片展示事件上报
     */
    fun logCellShow(adFeedCell: AdFeedCell, refer: String?) {
        // Only cellType 2 is reported. A null isGroMoreAd counts as not GroMore, so those cells
        // are reported too.
        if (adFeedCell.cellType == 2 && adFeedCell.isGroMoreAd != true) {
            AppLogEvent.Builder.obtain("ad_cell_show")
                .setBelong("cell_view")
                .setType("show")
                .setExtra("item_id", adFeedCell.cellId)
                .setExtra("cell_type", adFeedCell.cellType)
                .setExtra("render_type", adFeedCell.adInfo?.innerRenderType ?: AdInfo.RENDER_TYPE_NATIVE)
                .setExtra("refer", refer ?: "")
                .postEvent()
        }
    }

    /**
     * 广告V3事件上报（V1转V3）
     * @param adModel 广告数据
     * @param tag 分类标签
     * @param label 事件标签
     * @param refer 渠道
     */
    fun logEventV3(adModel: AdModel, tag: String?, label: String?, refer: String?) {
        // Converted to V3 under its own label, with no realtime_click rename and no has_v3 flag.
        buildAdEvent(adModel, tag, label, refer)
            .convertV1ToV3().postEvent()
    }

    fun logWinEcpm(adModel: AdModel, adGap: Int, isForceWatch: Boolean, forceTime: Int) {
        // A native ad without a pangolinAdModel is always named "toutiao", whatever its adnType.
        // Otherwise an adnType outside the listed codes gives an empty name.
        val adnName = if (adModel.pangolinAdModel != null || !adModel.isNativeAd) {
            when (adModel.getAdnType()) {
                0 -> "toutiao"
                12 -> "pangle"
                13 -> "ylh"
                14 -> "baidu"
                15 -> "ks"
                else -> ""
            }
        } else {
            "toutiao"
        }
        val builder = AppLogEvent.Builder.obtain("ppxlite_zhongcha_show")
            .setType("show")
            .setExtra("win_adn_name", adnName)          // 获胜方 ADN 名称
            .setExtra("win_rit", adModel.getSlotId())              // 获胜方的广告位ID
            .setExtra("win_ecpm", adModel.getEcpm()?.toFloat() ?: 0f)  // 获胜方的 ecpm
            .setExtra("ad_gap", adGap)                   // 广告间隔
            .setExtra("is_force_watch", if (isForceWatch) 1 else 0)
            .setExtra("force_watch_time", forceTime)
        builder.postEvent()
    }
}
