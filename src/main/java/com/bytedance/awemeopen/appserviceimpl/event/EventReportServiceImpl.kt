/*
 * Implements AnalyticsService by forwarding each report call to one EventReporter and by giving
 * that reporter a shared provider of common event parameters. The provider, installed in init,
 * builds a new JSONObject on every request. It first copies in params from each listener added
 * through addListener. When an Aweme is set, it then adds group_source, collection, video-type and
 * entrance-scene fields, and these replace listener keys of the same name. setSceneInfo,
 * setSceneId and setPageSceneId store the scene id, current Aweme, enabled flag and page scene id
 * that those fields and many report calls read, so that state must be set before the events that
 * should carry it. Most report methods add at most the enabled flag, a fixed event name or null
 * placeholders before calling the matching EventReporter method.
 */
package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.utils.AwemeCollectionForEventUtils
import com.bytedance.awemeopen.bizmodels.utils.AwemeVideoTypeForEventUtils
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.domain.analytics.EventReporter
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import org.json.JSONObject

/**
 * The scene state (sceneId, aweme, enabled, pageSceneId) is shared between the parameter provider
 * built in init and the report methods. One setSceneInfo call therefore changes both the common
 * params attached to later events and the enabled flag passed into later report calls.
 */
class EventReportServiceImpl : AnalyticsService {
    private val serviceTag = "EventReportService"
    /**
     * Declared lazy, but the init block below reads it during construction, so each instance
     * creates its EventReporter at once rather than on the first report.
     */
    private val eventReportDomain: EventReporter by lazy { EventReporter() }
    /**
     * Providers whose params are merged into every event's common params, in insertion order.
     * ArrayList permits duplicates, so a provider added twice is queried twice per event, and one
     * removeListener call takes out only one of the copies.
     */
    private val listeners = ArrayList<EventParamsProvider>()
    /**
     * Read by isHomepageHot, isOthersHomepage, the three authorization reports and
     * reportAutoPlaySwitch; those reports send an empty string while it is still null.
     */
    private var sceneId: String? = null

    /**
     * The current item whose fields fill the common params and the authorization reports. Only
     * setSceneInfo can assign it from outside, and while it is null the provider returns listener
     * params alone.
     */
    var aweme: Aweme? = null
        private set

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block runs
     * before enabled and pageSceneId further down receive their values. The provider reads them
     * only when getParams is called, which must therefore happen after construction has finished.
     */
    init {
        // Adds the current aweme's params to every reported event
        eventReportDomain.setDomainProvider(object : EventParamsProvider {
            override fun getParams(): JSONObject {
                // Reads the field once, so every helper below works on the same Aweme even if
                // setSceneInfo replaces it while this object is being filled.
                val currentAweme = aweme
                val eventExtra = JSONObject()
                // Listener params go in first. The Aweme helpers run after them, and
                // JSONObject.put overwrites an existing key, so on a shared key the item's value
                // wins. Example: if a listener returns group_source="x", that value is replaced by
                // the item's itemMetadata.count.
                putListenerParams(eventExtra)
                // With no Aweme the result holds only listener params, because all four helpers
                // below take a non-null item. An empty listener list plus a null aweme yields an
                // empty object.
                if (currentAweme == null) return eventExtra

                // group_source goes in before the collection, video-type and scene helpers. If one
                // of them writes the same key, its value replaces this one.
                putGroupSource(currentAweme, eventExtra)

                putAwemeParams(currentAweme, eventExtra)

                // 视频类型
                putVideoTypeParams(currentAweme, eventExtra)

                putSceneParams(currentAweme, eventExtra)
                return eventExtra
            }
        })
    }

    /**
     * Scene flag stored by setSceneInfo and true until then. Many report calls below pass it into
     * EventReporter, in some cases as the named isFirst argument.
     */
    private var enabled: Boolean = true
    /**
     * Entrance scene id that putSceneParams writes into each event built while an Aweme is set. It
     * starts empty, changes only through setPageSceneId, and is separate from sceneId.
     */
    private var pageSceneId: String = ""

    /**
     * Hands the provider straight to EventReporter as its global provider. It does not join the
     * listeners list, and a null argument is passed on unchanged.
     */
    fun registerListener(eventReportListener: EventParamsProvider?) {
        eventReportDomain.setGlobalProvider(eventReportListener)
    }

    /**
     * Ignores null objects and objects with no keys, so passing {} never replaces the current
     * global provider. Otherwise it wraps the object in ObjectParamsProvider and registers the
     * wrapper through registerListener.
     */
    override fun registerObjectParams(jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.length() > 0) {
            registerListener(ObjectParamsProvider(jsonObject))
        }
    }

    /**
     * Keeps no copy of its own: it reads the global provider back from EventReporter each time.
     */
    override fun getGlobalProvider(): EventParamsProvider? {
        return eventReportDomain.getGlobalProvider()
    }

    /**
     * Null is ignored. A non-null provider is appended and consulted on every later event until
     * removeListener takes it out.
     */
    override fun addListener(eventProvider: EventParamsProvider?) {
        eventProvider?.let {
            listeners.add(it)
        }
    }

    /**
     * Null is ignored. ArrayList.remove matches by equals and removes only the first match; if the
     * provider is absent, the list is left unchanged.
     */
    override fun removeListener(eventProvider: EventParamsProvider?) {
        eventProvider?.let {
            listeners.remove(it)
        }
    }

    /**
     * Copies each listener's keys into eventParams in list order, so when two listeners return the
     * same key, the later listener's value is kept. A listener must not add or remove listeners
     * from inside its getParams: changing the ArrayList during forEach makes the iterator throw
     * ConcurrentModificationException.
     */
    private fun putListenerParams(eventParams: JSONObject) {
        listeners.forEach {
            val params = it.getParams()
            val keys = params.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // The keys come from params itself, so the lookup always finds an entry. put
                // replaces any value an earlier listener stored under the same key.
                eventParams.put(key, params[key])
            }
        }
    }

    /**
     * The collection-related field comes from AwemeCollectionForEventUtils.putHasCollection, which
     * reads the item and writes into eventParams.
     */
    private fun putAwemeParams(currentAweme: Aweme, eventParams: JSONObject) {
        AwemeCollectionForEventUtils.putHasCollection(currentAweme, eventParams)
    }

    /**
     * The value comes from pageSceneId as last set through setPageSceneId. It reaches an event
     * only when that event's common params are built while an Aweme is set.
     */
    private fun putSceneParams(currentAweme: Aweme, eventParams: JSONObject) {
        AwemeCollectionForEventUtils.putEnteranceSceneId(pageSceneId, eventParams)
    }

    /**
     * AwemeVideoTypeForEventUtils.reportVideoType chooses the video-type fields from the item and
     * writes them into eventParams.
     */
    private fun putVideoTypeParams(currentAweme: Aweme, eventParams: JSONObject) {
        AwemeVideoTypeForEventUtils.reportVideoType(currentAweme, eventParams)
    }

    /**
     * Stores itemMetadata.count under group_source, replacing any value a listener gave that key.
     */
    private fun putGroupSource(currentAweme: Aweme, eventParams: JSONObject) {
        eventParams.put("group_source", currentAweme.itemMetadata.count)
    }

    /**
     * Returns the JSONObject that EventReporter builds from the first eight values, including the
     * two collection-status flags.
     */
    override fun buildDryGetFinalEvent(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        enterBeforePlayStatusCollection: Boolean,
        currentPlayStatusCollection: Boolean,
        localProvider: EventParamsProvider?
    ): JSONObject {
        return eventReportDomain.buildDryGetFinalEvent(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, enterBeforePlayStatusCollection, currentPlayStatusCollection
        )
    }

    /**
     * Clears the business provider inside EventReporter; resetProviders has the same effect. The
     * listeners list in this class is left as it is.
     */
    override fun clearBizProvider() {
        eventReportDomain.clearBizProvider()
    }

    /**
     * Replaces all three scene fields together. A null aweme makes later events carry listener
     * params only, and the new enabled value feeds every report call below that forwards it.
     */
    override fun setSceneInfo(sceneId: String, aweme: Aweme?, enabled: Boolean) {
        this.sceneId = sceneId
        this.aweme = aweme
        this.enabled = enabled
    }

    /**
     * Changes only the scene id. The current Aweme and enabled flag keep the values from the last
     * setSceneInfo.
     */
    override fun setSceneId(sceneId: String) {
        this.sceneId = sceneId
    }

    /**
     * Returns the flag last stored by setSceneInfo; a new instance reports true.
     */
    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * contentEquals compares characters, and a null sceneId yields false through the elvis.
     * Example: after setSceneId("homepage_hot") this returns true and isOthersHomepage returns
     * false.
     */
    override fun isHomepageHot() = this.sceneId?.contentEquals("homepage_hot") ?: false

    /**
     * The same exact comparison against others_homepage: case and whitespace must match, and a
     * null id yields false.
     */
    override fun isOthersHomepage() = this.sceneId?.contentEquals("others_homepage") ?: false

    /**
     * Sets only pageSceneId, which the common params pick up on the next event built while an
     * Aweme is set. sceneId is left unchanged.
     */
    override fun setPageSceneId(sceneId: String) {
        this.pageSceneId = sceneId
    }

    /**
     * The playlet reports, from here through reportPlayletPlayFinishWithAuthor, read no scene
     * state. Each passes its arguments on in the order it receives them, so these events get scene
     * context only from the common providers.
     */
    override fun reportPlayletEnter(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        enterMethod: String,
        payType: String
    ) {
        eventReportDomain.reportLockedCoverShow(
            authorOpenid, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal, enterMethod, payType
        )
    }

    /**
     * Forwards episodeTab and paymentStatus with the episode identifiers. Unlike the play reports,
     * no enterFrom is sent.
     */
    override fun reportPlayletEpisodeShow(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        episodeRank: Int,
        paymentStatus: String,
        episodeTab: String,
        payType: String
    ) {
        eventReportDomain.reportPlayletVideoShow(
            authorOpenid, episodeId, playletId, playletName, episodeRank, paymentStatus, episodeTab, payType
        )
    }

    /**
     * paymentStatus and enterMethod follow the rank and total; payType always comes last.
     */
    override fun reportPlayletPlay(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        enterMethod: String,
        payType: String
    ) {
        eventReportDomain.reportVideoPlay(
            authorOpenid, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal, paymentStatus,
            enterMethod, payType
        )
    }

    /**
     * The WithAuthor variants send authorId next to authorOpenid and leave out enterMethod.
     */
    override fun reportPlayletPlayWithAuthor(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        payType: String
    ) {
        eventReportDomain.reportVideoPlayLight(
            authorOpenid, authorId, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal,
            paymentStatus, payType
        )
    }

    /**
     * duration comes after enterMethod and before payType.
     */
    override fun reportPlayletPlayTime(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        enterMethod: String,
        duration: Long,
        payType: String
    ) {
        eventReportDomain.reportPlayTime(
            authorOpenid, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal, paymentStatus,
            enterMethod, duration, payType
        )
    }

    /**
     * Here duration is the last parameter, after payType, while reportPlayletPlayTime takes it
     * before payType. Callers must follow each signature separately.
     */
    override fun reportPlayletPlayTimeWithAuthor(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        payType: String,
        duration: Long
    ) {
        eventReportDomain.reportPlayTimeLight(
            authorOpenid, authorId, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal,
            paymentStatus, payType, duration
        )
    }

    /**
     * Carries episodeTotal in addition to the fields of reportPlayletEpisodeShow.
     */
    override fun reportPlayletEpisodeClick(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        episodeTab: String,
        payType: String
    ) {
        eventReportDomain.reportPlayletVideoClick(
            authorOpenid, episodeId, playletId, playletName, episodeRank, episodeTotal, paymentStatus, episodeTab,
            payType
        )
    }

    /**
     * Sends the playlet-level fields only; no episode id or rank is involved.
     */
    override fun reportPlayletPanelShow(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        episodeTotal: Int,
        episodeTab: String,
        payType: String
    ) {
        eventReportDomain.reportPlayletListPanelShow(authorOpenid, playletId, playletName, episodeTotal, episodeTab, payType)
    }

    /**
     * Only the three identifying strings are sent.
     */
    override fun reportPlayletEntranceShow(authorOpenid: String, playletId: String, playletName: String) {
        eventReportDomain.reportUnlockInOrderToastShow(authorOpenid, playletId, playletName)
    }

    /**
     * status and payType are forwarded as plain strings; nothing here checks their values.
     */
    override fun reportPlayletUnlockResult(
        authorOpenid: String,
        authorId: String,
        playletId: String,
        playletName: String,
        payType: String,
        status: String,
        episodeRank: Int,
        episodeTotal: Int
    ) {
        eventReportDomain.reportUnlockedResult(
            authorOpenid, authorId, playletId, playletName, payType, status, episodeRank, episodeTotal
        )
    }

    /**
     * Same argument layout as reportPlayletPanelShow.
     */
    override fun reportPlayletPanelSlide(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        episodeTotal: Int,
        episodeTab: String,
        payType: String
    ) {
        eventReportDomain.reportPlayletListPanelSlide(authorOpenid, playletId, playletName, episodeTotal, episodeTab, payType)
    }

    /**
     * enterFrom follows playletName, and episodeTotal and payType complete the call.
     */
    override fun reportPlayletButtonClick(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeTotal: Int,
        payType: String
    ) {
        eventReportDomain.reportPlayletButtonClick(authorOpenid, playletId, playletName, enterFrom, episodeTotal, payType)
    }

    /**
     * Same argument layout as reportPlayletPlay.
     */
    override fun reportPlayletPlayFinish(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        enterMethod: String,
        payType: String
    ) {
        eventReportDomain.reportVideoPlayFinish(
            authorOpenid, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal, paymentStatus,
            enterMethod, payType
        )
    }

    /**
     * Same argument layout as reportPlayletPlayWithAuthor.
     */
    override fun reportPlayletPlayFinishWithAuthor(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        episodeRank: Int,
        episodeTotal: Int,
        paymentStatus: String,
        payType: String
    ) {
        eventReportDomain.reportVideoPlayFinishLight(
            authorOpenid, authorId, episodeId, playletId, playletName, enterFrom, episodeRank, episodeTotal,
            paymentStatus, payType
        )
    }

    /**
     * Forwards all twenty arguments, localProvider included, unchanged and in order. Unlike
     * reportVideoPlayTime, it does not add the enabled flag.
     */
    override fun reportVideoPlay(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isAd: Boolean,
        position: String,
        isFollowed: Boolean,
        isFirstPlay: Boolean,
        isAutoPlay: Boolean,
        poiId: String,
        isFullScreen: Boolean,
        isMute: Boolean,
        enterMethod: String,
        playType: String,
        localProvider: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String
    ) {
        eventReportDomain.reportFeedVideoPlay(
            enterFrom, groupId, hostGroupId, imprId, fromGroupId, logPb, isAd, position, isFollowed, isFirstPlay,
            isAutoPlay, poiId, isFullScreen, isMute, enterMethod, playType, localProvider, previousPage, groupSource,
            authorOpenId
        )
    }

    /**
     * A constant false is inserted after position, so this event never reflects the enabled flag.
     * enterMethod, groupDuration and playType reach EventReporter in that order, which differs
     * from this method's parameter order.
     */
    override fun reportPlayTime(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        duration: Long,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isAd: Boolean,
        position: String,
        isFollowed: Boolean,
        poiId: String,
        isFullScreen: Boolean,
        localProvider: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        enterMethod: String?,
        playType: String?,
        groupDuration: String
    ) {
        eventReportDomain.reportPostPlayTime(
            enterFrom, groupId, hostGroupId, duration, imprId, fromGroupId, logPb, isAd, position, false, isFollowed,
            poiId, isFullScreen, localProvider, authorOpenId, previousPage, groupSource, enterMethod, groupDuration,
            playType
        )
    }

    /**
     * Every argument passes through in order; enterMethod and playType may be null and are
     * forwarded as they are.
     */
    override fun reportVideoPlayFinish(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isAd: Boolean,
        position: String,
        isFollowed: Boolean,
        isFirstPlay: Boolean,
        poiId: String,
        isFullScreen: Boolean,
        localProvider: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        enterMethod: String?,
        playType: String?
    ) {
        eventReportDomain.reportPostVideoPlay(
            enterFrom, groupId, hostGroupId, imprId, fromGroupId, logPb, isAd, position, isFollowed, isFirstPlay,
            poiId, isFullScreen, localProvider, authorOpenId, previousPage, groupSource, enterMethod, playType
        )
    }

    /**
     * This signature has no position. The enabled flag takes the slot after isAd, followed by
     * isFollowed.
     */
    override fun reportVideoPlayTime(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        duration: Long,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isAd: Boolean,
        isFollowed: Boolean,
        poiId: String,
        isFullScreen: Boolean,
        videoDuration: Long,
        enterMethod: String,
        playType: String,
        localProvider: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String
    ) {
        eventReportDomain.reportFeedPlayTime(
            enterFrom, groupId, hostGroupId, duration, imprId, fromGroupId, logPb, isAd, enabled, isFollowed, poiId,
            isFullScreen, videoDuration, enterMethod, playType, localProvider, previousPage, groupSource, authorOpenId
        )
    }

    /**
     * enabled is inserted after fromGroupId, ahead of isAd. This event carries no logPb.
     */
    override fun reportPlayPause(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        isAd: Boolean,
        isFollowed: Boolean,
        enterMethod: String,
        playType: String,
        localProvider: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String
    ) {
        eventReportDomain.reportFeedVideoPlayFinish(
            enterFrom, groupId, hostGroupId, imprId, fromGroupId, enabled, isAd, isFollowed, enterMethod, playType,
            localProvider, authorOpenId, previousPage, groupSource
        )
    }

    /**
     * Forwards all nineteen arguments in order. maxSpeed, videoWidth, videoHeight and bitrate may
     * be null and pass through as they are; no scene flag is added.
     */
    override fun reportPlayOver(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isAd: Boolean,
        position: String,
        playProgress: Double,
        playSpeed: Float,
        playDuration: Long,
        maxSpeed: Float?,
        playCount: Int,
        isFollowed: Boolean,
        isFullScreen: Boolean,
        videoWidth: Int?,
        videoHeight: Int?,
        bitrate: Int?,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportVideoOver(
            enterFrom, groupId, hostGroupId, imprId, fromGroupId, logPb, isAd, position, playProgress, playSpeed,
            playDuration, maxSpeed, playCount, isFollowed, isFullScreen, videoWidth, videoHeight, bitrate, localProvider
        )
    }

    /**
     * In the call, isAd comes before position, enabled follows position, and localProvider moves
     * to the end.
     */
    override fun reportLike(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        position: String,
        isAd: Boolean,
        isDoubleClick: Boolean,
        localProvider: EventParamsProvider?,
        enterMethod: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String
    ) {
        eventReportDomain.reportLike(
            enterFrom, groupId, hostGroupId, imprId, logPb, isAd, position, enabled, isDoubleClick, enterMethod,
            authorOpenId, previousPage, groupSource, localProvider
        )
    }

    /**
     * The same shape as reportLike without position: enabled follows isAd, and localProvider goes
     * last.
     */
    override fun reportLikeCancel(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        isDoubleClick: Boolean,
        localProvider: EventParamsProvider?,
        enterMethod: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String
    ) {
        eventReportDomain.reportLikeCancel(
            enterFrom, groupId, hostGroupId, imprId, logPb, isAd, enabled, isDoubleClick, enterMethod, authorOpenId,
            previousPage, groupSource, localProvider
        )
    }

    /**
     * enabled is added after isAd, and localProvider comes before groupSource and previousPage in
     * the call.
     */
    override fun reportClickComment(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        localProvider: EventParamsProvider?,
        enterMethod: String?,
        groupSource: String,
        previousPage: String
    ) {
        eventReportDomain.reportClickComment(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, enterMethod, localProvider,
            groupSource, previousPage
        )
    }

    /**
     * The event name, the optional map and the optional extra string are handed to
     * reportEventParams as received.
     */
    override fun reportEvent(eventName: String, map: Map<String, Any>?, extra: String?, localProvider: EventParamsProvider?) {
        eventReportDomain.reportEventParams(eventName, map, extra)
    }

    /**
     * isEmpty takes the slot after isAd, and no enabled flag is added, unlike reportEnterComment
     * below.
     */
    override fun reportCommentShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        isEmpty: Boolean,
        enterMethod: String?,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportClickShare(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, isEmpty, enterMethod, localProvider
        )
    }

    /**
     * enabled is appended after isAd, just before localProvider.
     */
    override fun reportEnterComment(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportClickAvatar(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, localProvider
        )
    }

    /**
     * enabled follows followType; localProvider, previousPage, groupSource and enterMethod trail
     * it in signature order.
     */
    override fun reportFollow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        followType: String,
        localProvider: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportShowFollow(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, followType, enabled, localProvider,
            previousPage, groupSource, enterMethod
        )
    }

    /**
     * Like reportFollow, but isFollowed is also forwarded, right after enabled.
     */
    override fun reportFollowWithState(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        followType: String,
        isFollowed: Boolean,
        localProvider: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportFollow(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, followType, enabled, isFollowed,
            localProvider, previousPage, groupSource, enterMethod
        )
    }

    /**
     * Unlike the two follow reports above, authorOpenId sits after localProvider, both in this
     * signature and in the call; enabled again follows followType.
     */
    override fun reportFollowCancel(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        followType: String,
        isFollowed: Boolean,
        localProvider: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportFollowCancel(
            enterFrom, groupId, hostGroupId, imprId, logPb, isAd, followType, enabled, isFollowed, localProvider,
            authorOpenId, previousPage, groupSource, enterMethod
        )
    }

    /**
     * Only enterFrom and authorOpenId are sent; no item fields or scene flags are added here.
     */
    override fun reportEnterPersonalDetail(enterFrom: String, authorOpenId: String) {
        eventReportDomain.reportChangeSpeedGuideShow(enterFrom, authorOpenId)
    }

    /**
     * The same two values as reportEnterPersonalDetail.
     */
    override fun reportLeavePersonalDetail(enterFrom: String, authorOpenId: String) {
        eventReportDomain.reportChangeSpeedGuideUse(enterFrom, authorOpenId)
    }

    /**
     * enabled is inserted after isAd; speed and isLongPress pass through unchanged.
     */
    override fun reportChangeSpeed(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        enterMethod: String,
        speedMethod: String,
        speedPosition: String,
        speed: Float,
        isLongPress: Boolean,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportChangeSpeedMode(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, enterMethod, speedMethod,
            speedPosition, speed, isLongPress, localProvider
        )
    }

    /**
     * The same layout as reportChangeSpeed, with duration in place of isLongPress.
     */
    override fun reportSpeedPlayTime(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        enterMethod: String,
        speedMethod: String,
        speedPosition: String,
        speed: Float,
        duration: Long,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportSpeedModePlayTime(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, enterMethod, speedMethod,
            speedPosition, speed, duration, localProvider
        )
    }

    /**
     * No enabled flag is added; slideStatus, isAutoSlide and slideMode follow isAd.
     */
    override fun reportAutoSlideStatus(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        slideStatus: Int,
        isAutoSlide: Boolean,
        slideMode: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportAutoslideStatus(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, slideStatus, isAutoSlide, slideMode,
            localProvider
        )
    }

    /**
     * enabled goes after isAd; reportPanelClick below uses the same layout.
     */
    override fun reportPanelShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        enterMethod: String,
        showType: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportAutoPlayShow(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, enterMethod, showType,
            localProvider
        )
    }

    /**
     * The same argument layout as reportPanelShow.
     */
    override fun reportPanelClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        enterMethod: String,
        showType: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportAutoPlayClick(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, enterMethod, showType,
            localProvider
        )
    }

    /**
     * enabled is added after isAd. shareChannel may be null, and localProvider moves to the end.
     */
    override fun reportShareClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        enterMethod: String,
        localProvider: EventParamsProvider?,
        shareChannel: String?,
        groupSource: String,
        previousPage: String
    ) {
        eventReportDomain.reportContent(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, enterMethod, shareChannel,
            groupSource, previousPage, localProvider
        )
    }

    /**
     * groupSource is moved ahead of enterMethod, with enabled just before it, and localProvider
     * goes last.
     */
    override fun reportShareChannelClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        groupSource: String,
        enterMethod: String,
        localProvider: EventParamsProvider?,
        shareChannel: String?,
        previousPage: String
    ) {
        eventReportDomain.reportDislike(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, groupSource, enterMethod,
            shareChannel, previousPage, localProvider
        )
    }

    /**
     * All five strings pass through; no common flag is added.
     */
    override fun reportCardShow(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        eventReportDomain.reportVideoCardShow(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    /**
     * enabled is inserted after position; clickArea may be null.
     */
    override fun reportEnterProfile(
        enterFrom: String,
        enterMethod: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        position: String,
        localProvider: EventParamsProvider?,
        clickArea: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String
    ) {
        eventReportDomain.reportEnterPersonalDetail(
            enterFrom, enterMethod, groupId, hostGroupId, toUserId, imprId, logPb, isAd, position, enabled,
            localProvider, clickArea, authorOpenId, previousPage, groupSource
        )
    }

    /**
     * enabled follows position and precedes localProvider.
     */
    override fun reportClickAvatar(
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        position: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportEnterPersonalFavorite(
            enterFrom, enterMethod, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, position, enabled,
            localProvider
        )
    }

    /**
     * enabled follows isAd. touchX and touchY come after localProvider, followed by groupSource,
     * previousPage and the nullable enterMethod.
     */
    override fun reportLongPress(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        localProvider: EventParamsProvider?,
        touchX: Float,
        touchY: Float,
        groupSource: String,
        previousPage: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportClickTransLayer(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, enabled, localProvider, touchX, touchY,
            groupSource, previousPage, enterMethod
        )
    }

    /**
     * isCancel follows isAd; the enabled flag is not sent.
     */
    override fun reportDislike(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        isCancel: Boolean,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportGoDetail(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, isCancel, localProvider
        )
    }

    /**
     * startTime, endTime, isForward and the nullable dragType are forwarded as received, with
     * localProvider last.
     */
    override fun reportProgressDrag(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        startTime: Long,
        endTime: Long,
        isForward: Boolean,
        dragType: Int?,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportStayPage(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, startTime, endTime, isForward,
            dragType, localProvider
        )
    }

    /**
     * enabled is placed after groupIdFIrst and before slideDirection.
     */
    override fun reportSlideCount(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        duration: Long,
        slideCount: Int,
        groupIdFIrst: String,
        slideDirection: Int,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportStayPageLink(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAd, duration, slideCount, groupIdFIrst,
            enabled, slideDirection, localProvider
        )
    }

    /**
     * The event name product_entrance_show is fixed here. The two nulls fill the optional slots
     * after ecomEntranceForm, and named arguments send enabled as isFirst and localProvider as
     * extraParams.
     */
    override fun reportProductEntranceShow(
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        productIndex: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        productType: Int,
        ecomGroupType: String,
        enterFrom: String,
        ecomEntranceForm: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportProductClick(
            "product_entrance_show",
            eventOriginFeature,
            requestId,
            authorOpenId,
            groupId,
            hostGroupId,
            productIndex,
            productId,
            logExtra,
            cid,
            commodityId,
            productType,
            ecomGroupType,
            enterFrom,
            ecomEntranceForm,
            null,
            null,
            isFirst = enabled,
            extraParams = localProvider
        )
    }

    /**
     * Also uses reportProductClick, with the event name show_product. null takes the slot where
     * reportProductEntranceShow passes enterFrom, pageName, newSourceType and sourcePage follow
     * ecomEntranceForm, and enabled and a null close the call.
     */
    override fun reportShowProduct(
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        productIndex: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        productType: Int,
        ecomGroupType: String,
        sourcePage: String,
        ecomEntranceForm: String,
        pageName: String,
        newSourceType: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportProductClick(
            "show_product",
            eventOriginFeature,
            requestId,
            authorOpenId,
            groupId,
            hostGroupId,
            productIndex,
            productId,
            logExtra,
            cid,
            commodityId,
            productType,
            ecomGroupType,
            null,
            ecomEntranceForm,
            pageName,
            newSourceType,
            sourcePage,
            enabled,
            null
        )
    }

    /**
     * Uses reportProductEvent with product_entrance_click. Four nulls fill the optional slots
     * after ecomEntranceForm, followed by enabled and a null last argument.
     */
    override fun reportProductEntranceClick(
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        productIndex: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        productType: Int,
        ecomGroupType: String,
        enterFrom: String,
        ecomEntranceForm: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportProductEvent(
            "product_entrance_click",
            eventOriginFeature,
            requestId,
            authorOpenId,
            groupId,
            hostGroupId,
            productIndex,
            productId,
            logExtra,
            cid,
            commodityId,
            productType,
            ecomGroupType,
            enterFrom,
            ecomEntranceForm,
            null,
            null,
            null,
            null,
            enabled,
            null
        )
    }

    /**
     * The click_product event puts null in the enterFrom slot. sourcePage, clickArea, pageName and
     * newSourceType then fill the four slots that reportProductEntranceClick leaves null, and
     * enabled and localProvider close the call.
     */
    override fun reportClickProduct(
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        productIndex: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        productType: Int,
        ecomGroupType: String,
        sourcePage: String,
        ecomEntranceForm: String,
        pageName: String,
        newSourceType: String,
        clickArea: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportProductEvent(
            "click_product",
            eventOriginFeature,
            requestId,
            authorOpenId,
            groupId,
            hostGroupId,
            productIndex,
            productId,
            logExtra,
            cid,
            commodityId,
            productType,
            ecomGroupType,
            null,
            ecomEntranceForm,
            sourcePage,
            clickArea,
            pageName,
            newSourceType,
            enabled,
            localProvider
        )
    }

    /**
     * Serialises the item's logPb to a JSON string with the shared Gson instance. Returns an empty
     * string when the item or its logPb is null; for example, resolveAwemeLogPb(null) gives "".
     */
    private fun resolveAwemeLogPb(aweme: Aweme?): String {
        return if (aweme?.logPb != null) {
            GsonHolder.gson.toJson(aweme.logPb)
        } else {
            ""
        }
    }

    /**
     * Every value comes from the stored sceneId and Aweme, each with an empty-string fallback. A
     * call made before setSceneInfo therefore still reports, with blank item fields.
     */
    override fun reportAuthorizationPopClick(
        authScene: String?,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isSuccess: Boolean
    ) {
        // The local copy reads the field once, so all derived values come from a single item.
        val aweme = aweme
        val param = sceneId ?: ""
        val ptr = eventReportDomain
        val authorOpenId = aweme?.author?.openId ?: ""
        val groupId = aweme?.groupId ?: ""
        val description = aweme?.itemMetadata?.description ?: ""
        val imprId = aweme?.logPb?.imprId ?: ""
        val scene = authScene ?: ""
        val logPbJson = resolveAwemeLogPb(aweme)
        // The impression id is sent twice: once as imprId and again after the logPb JSON.
        val second = aweme?.logPb?.imprId
        ptr.reportAuthorizationPopShow(
            param,
            authorOpenId,
            groupId,
            description,
            imprId,
            logPbJson,
            second ?: "",
            scene,
            isSkipConfirm,
            isOneClickLogin,
            isSuccess
        )
    }

    /**
     * Built from the same item-derived values as reportAuthorizationPopClick, but authScene comes
     * before the logPb JSON. The call also adds AppNameResolver's result for the application and
     * extraInfo, which is empty when null.
     */
    override fun reportAuthorizationPopShow(
        authScene: String?,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isSuccess: Boolean,
        extraInfo: String?
    ) {
        val aweme = aweme
        val param = sceneId ?: ""
        eventReportDomain.reportAuthorizationPopClick(
            param,
            aweme?.author?.openId ?: "",
            aweme?.groupId ?: "",
            aweme?.itemMetadata?.description ?: "",
            aweme?.logPb?.imprId ?: "",
            authScene ?: "",
            resolveAwemeLogPb(aweme),
            aweme?.logPb?.imprId ?: "",
            isSkipConfirm,
            isOneClickLogin,
            isSuccess,
            AppNameResolver.resolve(ApplicationHolder.application),
            extraInfo ?: ""
        )
    }

    /**
     * Uses the same item-derived fields as the two authorization pop reports. authType defaults to
     * 1 when null, and errorCode and errorMessage fall back to empty strings.
     */
    override fun reportAuthorizationResult(
        authScene: String?,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isSuccess: Boolean,
        authType: Int?,
        errorCode: String?,
        errorMessage: String?
    ) {
        val aweme = aweme
        val param = sceneId ?: ""
        eventReportDomain.reportAuthorizationResult(
            param,
            aweme?.author?.openId ?: "",
            aweme?.groupId ?: "",
            aweme?.itemMetadata?.description ?: "",
            aweme?.logPb?.imprId ?: "",
            resolveAwemeLogPb(aweme),
            aweme?.logPb?.imprId ?: "",
            authScene ?: "",
            isSkipConfirm,
            isOneClickLogin,
            isSuccess,
            AppNameResolver.resolve(ApplicationHolder.application),
            authType ?: 1,
            errorCode ?: "",
            errorMessage ?: ""
        )
    }

    /**
     * Forwards the live-entry values unchanged; no item or scene state is read.
     */
    override fun reportEnterLive(
        isPreview: Boolean,
        liveStatus: Int,
        enterAid: String,
        enterLiveRoomId: String,
        duration: Long,
        position: Int,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportFeedFirstBrushResult(isPreview, liveStatus, enterAid, enterLiveRoomId, duration, position, localProvider)
    }

    /**
     * duration, status, scene and loadingType pass through in order with localProvider.
     */
    override fun reportLoading(duration: Long, status: Int, scene: String, loadingType: String, localProvider: EventParamsProvider?) {
        eventReportDomain.reportFeedManualLoadingResult(duration, status, scene, loadingType, localProvider)
    }

    /**
     * reson is forwarded as given, together with localProvider.
     */
    override fun reportClose(reson: String, localProvider: EventParamsProvider?) {
        eventReportDomain.reportPlanBFollowPageShow(reson, localProvider)
    }

    /**
     * buttonType follows reson; no scene state is added.
     */
    override fun reportCloseButton(reson: String, buttonType: String, localProvider: EventParamsProvider?) {
        eventReportDomain.reportPlanBFollowPageClick(reson, buttonType, localProvider)
    }

    /**
     * enabled is inserted after imprId; reportGroupSwitchBack below has the same layout.
     */
    override fun reportGroupSwitch(
        enterFrom: String,
        fromGroupId: String,
        toGroupId: String,
        imprId: String,
        localProvider: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String
    ) {
        eventReportDomain.reportHomepageSlideUp(
            enterFrom, fromGroupId, toGroupId, imprId, enabled, localProvider, previousPage, groupSource, authorOpenId
        )
    }

    /**
     * All eleven arguments pass through in order, duration just before localProvider.
     */
    override fun reportLiveShow(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        anchorId: String,
        roomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String,
        duration: Long,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportLiveWindowDuration(
            enterFromMerge, enterMethod, actionType, anchorId, roomId, requestId, anchorAid, xgUid, videoSource,
            duration, localProvider
        )
    }

    /**
     * The ao-prefixed triple follows the first three values unchanged, and fromRoomId follows
     * roomId.
     */
    override fun reportLivePlay(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        aoEnterFromMerge: String,
        aoEnterMethod: String,
        aoActionType: String,
        anchorId: String,
        roomId: String,
        fromRoomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportLiveShow(
            enterFromMerge, enterMethod, actionType, aoEnterFromMerge, aoEnterMethod, aoActionType, anchorId, roomId,
            fromRoomId, requestId, anchorAid, xgUid, videoSource, localProvider
        )
    }

    /**
     * fromRoomId follows roomId, and every argument keeps its order.
     */
    override fun reportLiveClick(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        anchorId: String,
        roomId: String,
        fromRoomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportRecLivePlay(
            enterFromMerge, enterMethod, actionType, anchorId, roomId, fromRoomId, requestId, anchorAid, xgUid,
            videoSource, localProvider
        )
    }

    /**
     * The same layout as reportGroupSwitch, with enabled after imprId.
     */
    override fun reportGroupSwitchBack(
        enterFrom: String,
        fromGroupId: String,
        toGroupId: String,
        imprId: String,
        localProvider: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String
    ) {
        eventReportDomain.reportHomepageSlideDown(
            enterFrom, fromGroupId, toGroupId, imprId, enabled, localProvider, previousPage, groupSource, authorOpenId
        )
    }

    /**
     * refreshCount and isAuto pass through as given.
     */
    override fun reportTabRefresh(enterFrom: String, refreshCount: Int, isAuto: Boolean, localProvider: EventParamsProvider?) {
        eventReportDomain.reportStartFetchFeed(enterFrom, refreshCount, isAuto, localProvider)
    }

    /**
     * The four play-history reports share reportToUserEvent and differ only in the fixed event
     * name passed first.
     */
    override fun reportPlayHistoryAnchorShow(
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportToUserEvent(
            "play_history_anchor_show", enterFrom, enterMethod, authorOpenId, groupId, hostGroupId, toUserId, localProvider
        )
    }

    /**
     * Fixed event name play_history_anchor_click; the other arguments keep their order.
     */
    override fun reportPlayHistoryAnchorClick(
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportToUserEvent(
            "play_history_anchor_click", enterFrom, enterMethod, authorOpenId, groupId, hostGroupId, toUserId, localProvider
        )
    }

    /**
     * Fixed event name play_history_mask_show.
     */
    override fun reportPlayHistoryMaskShow(
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportToUserEvent(
            "play_history_mask_show", enterFrom, enterMethod, authorOpenId, groupId, hostGroupId, toUserId, localProvider
        )
    }

    /**
     * Fixed event name play_history_mask_click.
     */
    override fun reportPlayHistoryMaskClick(
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportToUserEvent(
            "play_history_mask_click", enterFrom, enterMethod, authorOpenId, groupId, hostGroupId, toUserId, localProvider
        )
    }

    /**
     * Sends the fixed name auto_play_switch with enabled and the stored sceneId, or an empty
     * string while it is unset; switchStatus goes last.
     */
    override fun reportAutoPlaySwitch(
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        switchPosition: String,
        isOpen: Boolean,
        switchStatus: Int,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportSwitchEvent(
            "auto_play_switch",
            groupId, hostGroupId, imprId, logPb, switchPosition, isOpen, enabled, sceneId ?: "", switchStatus
        )
    }

    /**
     * The five strings pass through in signature order.
     */
    override fun reportTopicShow(enterFrom: String, groupId: String, hostGroupId: String, authorOpenId: String, imprId: String) {
        eventReportDomain.reportFavouriteVideo(enterFrom, groupId, hostGroupId, authorOpenId, imprId)
    }

    /**
     * authorOpenId comes before groupId here, unlike reportTopicShow, and the call keeps that
     * order.
     */
    override fun reportTopicClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String) {
        eventReportDomain.reportCancelFavouriteVideo(enterFrom, authorOpenId, groupId, hostGroupId, imprId)
    }

    /**
     * launch_from keeps its snake-case name and its place after enterFrom.
     */
    override fun reportLaunchShow(
        enterFrom: String,
        launch_from: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String
    ) {
        eventReportDomain.reportSdkCallback(enterFrom, launch_from, authorOpenId, groupId, hostGroupId)
    }

    /**
     * groupId and imprId come before authorOpenId and hostGroupId in both the signature and the
     * call.
     */
    override fun reportLaunchClick(
        enterFrom: String,
        launch_from: String,
        groupId: String,
        imprId: String,
        authorOpenId: String,
        hostGroupId: String
    ) {
        eventReportDomain.reportFavoriteNoticeShow(enterFrom, launch_from, groupId, imprId, authorOpenId, hostGroupId)
    }

    /**
     * imprId sits between authorOpenId and groupId.
     */
    override fun reportAnchorShow(
        enterFrom: String,
        authorOpenId: String,
        imprId: String,
        groupId: String,
        hostGroupId: String
    ) {
        eventReportDomain.reportFirstFavoritePopupShow(enterFrom, authorOpenId, imprId, groupId, hostGroupId)
    }

    /**
     * clickArea is appended after the identifiers of reportAnchorShow.
     */
    override fun reportAnchorClick(
        enterFrom: String,
        authorOpenId: String,
        imprId: String,
        groupId: String,
        hostGroupId: String,
        clickArea: String
    ) {
        eventReportDomain.reportFirstFavoritePopupClick(enterFrom, authorOpenId, imprId, groupId, hostGroupId, clickArea)
    }

    /**
     * authorOpenId precedes launch_from here, unlike reportLaunchShow.
     */
    override fun reportLaunchEnter(
        enterFrom: String,
        authorOpenId: String,
        launch_from: String,
        groupId: String,
        imprId: String,
        hostGroupId: String
    ) {
        eventReportDomain.reportFavoriteNoticeClick(enterFrom, authorOpenId, launch_from, groupId, imprId, hostGroupId)
    }

    /**
     * compilationId and compilationType close the argument list.
     */
    override fun reportCompilationShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
        compilationType: String
    ) {
        eventReportDomain.reportCompilationBarClick(enterFrom, authorOpenId, groupId, hostGroupId, compilationId, compilationType)
    }

    /**
     * The same layout as reportCompilationShow.
     */
    override fun reportCompilationClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
        compilationType: String
    ) {
        eventReportDomain.reportCompilationSelectVideoClick(enterFrom, authorOpenId, groupId, hostGroupId, compilationId, compilationType)
    }

    /**
     * Only compilationId is sent for the compilation, with no type.
     */
    override fun reportCompilationEntranceShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String
    ) {
        eventReportDomain.reportFavouriteCompilation(enterFrom, authorOpenId, groupId, hostGroupId, compilationId)
    }

    /**
     * The same layout as reportCompilationEntranceShow.
     */
    override fun reportCompilationEntranceClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String
    ) {
        eventReportDomain.reportCancelFavouriteCompilation(enterFrom, authorOpenId, groupId, hostGroupId, compilationId)
    }

    /**
     * isAd is the only flag forwarded; the enabled flag is not sent.
     */
    override fun reportRelatedVideoShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        isAd: Boolean
    ) {
        eventReportDomain.reportTeenVideoPlay(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId, isAd)
    }

    /**
     * duration sits between imprId and fromGroupId.
     */
    override fun reportRelatedVideoPlayTime(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        duration: Long,
        fromGroupId: String,
        isAd: Boolean
    ) {
        eventReportDomain.reportTeenPlayTime(
            enterFrom, authorOpenId, groupId, hostGroupId, imprId, duration, fromGroupId, isAd
        )
    }

    /**
     * The same layout as reportRelatedVideoShow.
     */
    override fun reportRelatedVideoClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        isAd: Boolean
    ) {
        eventReportDomain.reportTeenVideoPlayFinish(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId, isAd)
    }

    /**
     * No isAd here; fromGroupId is the last value.
     */
    override fun reportRelatedListShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String
    ) {
        eventReportDomain.reportTeenLike(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId)
    }

    /**
     * The same layout as reportRelatedListShow.
     */
    override fun reportRelatedListClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String
    ) {
        eventReportDomain.reportTeenLikeCancel(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId)
    }

    /**
     * Only enterFrom is sent.
     */
    override fun reportPageEnter(enterFrom: String) {
        eventReportDomain.reportContentShow(enterFrom)
    }

    /**
     * followStatus and productId precede ecomEntranceForm; all values pass through.
     */
    override fun reportProductFollowShow(
        eventOriginFeature: String,
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: String,
        productId: String,
        ecomEntranceForm: String
    ) {
        eventReportDomain.reportProductEntranceShow(
            eventOriginFeature, enterFrom, authorOpenId, groupId, hostGroupId, followStatus, productId, ecomEntranceForm
        )
    }

    /**
     * The same layout as reportProductFollowShow.
     */
    override fun reportProductFollowClick(
        eventOriginFeature: String,
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: String,
        productId: String,
        ecomEntranceForm: String
    ) {
        eventReportDomain.reportProductEntranceClick(
            eventOriginFeature, enterFrom, authorOpenId, groupId, hostGroupId, followStatus, productId, ecomEntranceForm
        )
    }

    /**
     * The store fields, authorOpenId and shopId pass through in order.
     */
    override fun reportStoreEntranceShow(
        eventOriginFeature: String,
        storeType: String,
        entranceLocation: String,
        storeSourcePage: String,
        storeGroupType: String,
        storeSourceMethod: String,
        authorOpenId: String,
        shopId: String
    ) {
        eventReportDomain.reportShowStoreEntrance(
            eventOriginFeature, storeType, entranceLocation, storeSourcePage, storeGroupType, storeSourceMethod,
            authorOpenId, shopId
        )
    }

    /**
     * The same layout as reportStoreEntranceShow.
     */
    override fun reportStoreEntranceClick(
        eventOriginFeature: String,
        storeType: String,
        entranceLocation: String,
        storeSourcePage: String,
        storeGroupType: String,
        storeSourceMethod: String,
        authorOpenId: String,
        shopId: String
    ) {
        eventReportDomain.reportClickStoreEntrance(
            eventOriginFeature, storeType, entranceLocation, storeSourcePage, storeGroupType, storeSourceMethod,
            authorOpenId, shopId
        )
    }

    /**
     * isAutoSlide is last, after isAd; no scene flag is added.
     */
    override fun reportFeedSlide(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        enterMethod: String,
        slideDirection: String,
        imprId: String,
        logPb: String,
        isAd: Boolean,
        isAutoSlide: Boolean
    ) {
        eventReportDomain.reportMultiPhotoSlide(
            enterFrom, authorOpenId, groupId, hostGroupId, enterMethod, slideDirection, imprId, logPb, isAd, isAutoSlide
        )
    }

    /**
     * authorOpenId comes first here. enterMethod may be null, and the touch coordinates follow it.
     */
    override fun reportClearMode(
        authorOpenId: String,
        enterFrom: String,
        groupId: String,
        imprId: String,
        enterMethod: String?,
        touchX: Float,
        touchY: Float
    ) {
        eventReportDomain.reportClickTransLayerAction(authorOpenId, enterFrom, groupId, imprId, enterMethod, touchX, touchY)
    }

    /**
     * The same five strings as reportCardShow.
     */
    override fun reportCardClick(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        eventReportDomain.reportVideoCardClick(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    /**
     * The same five strings as reportCardShow.
     */
    override fun reportCardClose(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        eventReportDomain.reportDislikeCard(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    /**
     * enterMethod and refreshCount follow enterFrom.
     */
    override fun reportRefresh(enterFrom: String, enterMethod: String, refreshCount: Int) {
        eventReportDomain.reportSkylightOpen(enterFrom, enterMethod, refreshCount)
    }

    /**
     * Only enterFrom is sent.
     */
    override fun reportPageLeave(enterFrom: String) {
        eventReportDomain.reportSkylightClose(enterFrom)
    }

    /**
     * The tab name and its index pass through as given.
     */
    override fun reportTabSwitch(currentTab: String, tabIndex: Int) {
        eventReportDomain.reportHomepageTabClick(currentTab, tabIndex)
    }

    /**
     * enterFrom may be null here and is forwarded as it is.
     */
    override fun reportPageShow(enterFrom: String?) {
        eventReportDomain.reportExitToastShow(enterFrom)
    }

    /**
     * unfoldMethod follows fromGroupId; enterMethod may be null.
     */
    override fun reportDescUnfold(
        authorOpenId: String,
        enterFrom: String,
        groupId: String,
        imprId: String,
        fromGroupId: String,
        unfoldMethod: String,
        groupSource: String,
        previousPage: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportVideoCopywritingUnfold(
            authorOpenId, enterFrom, groupId, imprId, fromGroupId, unfoldMethod, groupSource, previousPage, enterMethod
        )
    }

    /**
     * The bar and topic fields pass through in order, with the nullable enterMethod last.
     */
    override fun reportBarShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        bar_name: String,
        bar_type: String,
        topic_id: String,
        topic_name: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportBottomBarShow(
            enterFrom, authorOpenId, groupId, imprId, logPb, group_source, previous_page, bar_name, bar_type,
            topic_id, topic_name, enterMethod
        )
    }

    /**
     * The same layout as reportBarShow.
     */
    override fun reportBarClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        bar_name: String,
        bar_type: String,
        topic_id: String,
        topic_name: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportBottomBarClick(
            enterFrom, authorOpenId, groupId, imprId, logPb, group_source, previous_page, bar_name, bar_type,
            topic_id, topic_name, enterMethod
        )
    }

    /**
     * componentIndex and componentCount follow content_id and pass through unchanged.
     */
    override fun reportComponentShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        from_group_id: String,
        component_type: String,
        content_id: String,
        componentIndex: Int,
        componentCount: Int,
        enterMethod: String?
    ) {
        eventReportDomain.reportGuideComponentShow(
            enterFrom, authorOpenId, groupId, imprId, logPb, group_source, previous_page, from_group_id,
            component_type, content_id, componentIndex, componentCount, enterMethod
        )
    }

    /**
     * function_name closes the argument list.
     */
    override fun reportFunctionShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        function_name: String
    ) {
        eventReportDomain.reportFunctionComponentShow(
            enterFrom, authorOpenId, groupId, imprId, logPb, group_source, previous_page, function_name
        )
    }

    /**
     * The same layout as reportFunctionShow.
     */
    override fun reportFunctionClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        function_name: String
    ) {
        eventReportDomain.reportFunctionComponentClick(
            enterFrom, authorOpenId, groupId, imprId, logPb, group_source, previous_page, function_name
        )
    }

    /**
     * click_area is inserted before the nullable enterMethod; otherwise the layout matches
     * reportComponentShow.
     */
    override fun reportComponentClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        from_group_id: String,
        component_type: String,
        content_id: String,
        componentIndex: Int,
        componentCount: Int,
        click_area: String,
        enterMethod: String?
    ) {
        eventReportDomain.reportGuideComponentClick(
            enterFrom, authorOpenId, groupId, imprId, logPb, group_source, previous_page, from_group_id,
            component_type, content_id, componentIndex, componentCount, click_area, enterMethod
        )
    }

    /**
     * The same five strings as reportCardShow.
     */
    override fun reportCardPlay(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        eventReportDomain.reportVideoCardPlay(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    /**
     * duration comes first, ahead of the card identifiers.
     */
    override fun reportCardPlayTime(
        duration: Long,
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        eventReportDomain.reportCardPlayTime(duration, groupId, imprId, authorOpenId, eventPage, cardType)
    }

    /**
     * toMutableMap makes a new map, so EventReporter receives a mutable copy and changes it makes
     * to that map never reach the caller's map.
     */
    override fun reportEventWithParams(event: String, param: Map<String, String>) {
        eventReportDomain.reportEventParams(event, param.toMutableMap())
    }

    /**
     * All seven strings pass through in order.
     */
    override fun reportRecommendTagShow(
        enterFrom: String,
        groupId: String,
        imprId: String,
        authorOpenid: String,
        fromGroupId: String,
        isRecommendTag: String,
        hostEnterFrom: String
    ) {
        eventReportDomain.reportRcmdTagShow(
            enterFrom, groupId, imprId, authorOpenid, fromGroupId, isRecommendTag, hostEnterFrom
        )
    }

    /**
     * hostEnterFrom is moved ahead of isRecommendTag and isRecommendTagClick in the call.
     */
    override fun reportRecommendTagClick(
        enterFrom: String,
        groupId: String,
        imprId: String,
        authorOpenid: String,
        fromGroupId: String,
        isRecommendTag: String,
        isRecommendTagClick: String,
        hostEnterFrom: String
    ) {
        eventReportDomain.reportRcmdTagClick(
            enterFrom, groupId, imprId, authorOpenid, fromGroupId, hostEnterFrom, isRecommendTag, isRecommendTagClick
        )
    }

    /**
     * The three live-entrance strings pass through as given.
     */
    override fun reportLiveEntranceClick(enterFromMerge: String, enterMethod: String, anchorId: String) {
        eventReportDomain.reportChatBarShow(enterFromMerge, enterMethod, anchorId)
    }

    /**
     * The fixed event name commondity_change_show is sent as written. Named arguments map enabled
     * to isFirst and localProvider to extraParams, with two nulls for the optional slots.
     */
    override fun reportCommodityChangeShow(
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        productIndex: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        productType: Int,
        ecomGroupType: String,
        enterFrom: String,
        ecomEntranceForm: String,
        localProvider: EventParamsProvider?
    ) {
        eventReportDomain.reportProductEventAlt(
            "commondity_change_show",
            eventOriginFeature,
            requestId,
            authorId,
            groupId,
            hostGroupId,
            productIndex,
            productId,
            logExtra,
            cid,
            commodityId,
            productType,
            ecomGroupType,
            enterFrom,
            ecomEntranceForm,
            null,
            null,
            isFirst = enabled,
            extraParams = localProvider
        )
    }

    /**
     * Sends commondity_change_action with four nulls after ecomEntranceForm, then enabled and a
     * null, and finally isNewer and isOrder.
     */
    override fun reportCommodityChangeAction(
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        productIndex: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        productType: Int,
        ecomGroupType: String,
        enterFrom: String,
        ecomEntranceForm: String,
        localProvider: EventParamsProvider?,
        isNewer: Boolean,
        isOrder: Boolean
    ) {
        eventReportDomain.reportProductClickDraw(
            "commondity_change_action",
            eventOriginFeature,
            requestId,
            authorId,
            groupId,
            hostGroupId,
            productIndex,
            productId,
            logExtra,
            cid,
            commodityId,
            productType,
            ecomGroupType,
            enterFrom,
            ecomEntranceForm,
            null,
            null,
            null,
            null,
            enabled,
            null,
            isNewer,
            isOrder
        )
    }

    /**
     * Has the same effect as clearBizProvider; providers in the listeners list stay registered.
     */
    override fun resetProviders() {
        eventReportDomain.clearBizProvider()
    }

}
