/*
 * Keeps placeholder feed cells for items the user is publishing, so that they can appear in feeds
 * before the server confirms them. Publish callbacks for ItemBean drive the flow. A begin event
 * builds a cell, or queues the bean until the current user has a name and an avatar. addFakeCell
 * stores the cell in fakeCells and in every CellCache list, then tells the list listeners. Success
 * and error events go through updatePublishStatus, which on success moves the cell from its fake
 * id to the real item id. appendFakeCells later puts the current user's pending cells at the top
 * of their own contributions list, and registerPublishListener must run before any publish event
 * reaches this singleton.
 */
package com.evsaria.android.module.feed.repo.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.LongSparseArray
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.DiscussionFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.mi.publish.PublishCallback
import com.evsaria.android.mi.publish.bean.ImageMedia
import com.evsaria.android.mi.publish.bean.ItemBean
import com.evsaria.android.mi.publish.bean.PublishBean
import com.evsaria.android.mi.publish.bean.VideoMedia
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.module.feed.repo.utils.FeedDataConverter
import com.evsaria.android.module.feed.repo.utils.UserIdTracker
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object FakeItemManager {

    /**
     * Nullable, so when no publish service is found, registerPublishListener does nothing and
     * publishing creates no fake cells.
     */
    private val publishService: IPublishService? = ServiceManager.getService(IPublishService::class.java)

    /**
     * Fake cells keyed by cell id. LinkedHashMap keeps insertion order, which appendFakeCells uses
     * to put newer pending cells first. A cell moved to a new id on success goes to the end of
     * that order.
     */
    private val fakeCells: MutableMap<Long, AbsFeedCell> = LinkedHashMap()
    private val feedListeners = ArrayList<FeedCellCallback>()
    /**
     * Result listeners per list id, held by SoftReference so that registering does not keep a
     * listener alive. Cleared references are skipped when notifying.
     */
    private val listIdListeners = ConcurrentHashMap<String, ArrayList<SoftReference<FeedCellCallback.FeedCellResultListener>>>()
    /**
     * Fallback listeners, which addFakeCell uses only when the list id has no listeners of its
     * own.
     */
    private val anyListIdListeners = ArrayList<SoftReference<FeedCellCallback.FeedCellResultListener>>()
    private val itemListeners = ArrayList<FeedCellCallback.FeedCellEmptyListener>()

    /**
     * The first read also registers MyselfChangedListener, so queued beans can only be replayed
     * after onPublishBegin has touched this property.
     */
    private val userCenterService: IUserCenterService by lazy {
        val service = ServiceManager.getService(IUserCenterService::class.java)
        service.registerMyselfChangedListener(MyselfChangedListener)
        return@lazy service
    }

    /**
     * Maps a fake id to its item cell, so that onPublishBean can tell a first begin event from a
     * repeated one for the same fake id.
     */
    private val fakeItemCells = LongSparseArray<ItemFeedCell>()
    /**
     * Beans whose begin event arrived while the user had no usable name or avatar.
     * MyselfChangedListener replays them in order.
     */
    private val pendingPublishBeans: MutableList<PublishBean> = ArrayList()
    /**
     * Millis of the previous logged begin event, 0 until the first one.
     */
    private var lastPublishTime: Long = 0L

    fun registerPublishListener() {
        publishService?.registerPublishCallback(1, publishCallback)
    }

    private object MyselfChangedListener : IUserDataChangedListener {
        override fun onChanged(info: UserInfo) {
            // Replays only when the changed user passes sanitizeUser; otherwise the queue waits
            // for a later change.
            val user = sanitizeUser(info)
            if (user != null) {
                for (b in pendingPublishBeans) {
                    onPublishBean(b, user)
                }
                pendingPublishBeans.clear()
            }
        }
    }

    private val publishCallback: PublishCallback = object : PublishCallback {
        override fun onPublishBegin(channel: Int, publishBean: PublishBean) {
            if (publishBean is ItemBean) {
                // Reading userCenterService here is what triggers its lazy setup and listener
                // registration.
                val info = userCenterService.myUserInfo
                val user = sanitizeUser(info)
                if (user == null) {
                    pendingPublishBeans.add(publishBean)
                } else {
                    onPublishBean(publishBean, user)
                }
            }
        }

        override fun onPublishSuccess(channel: Int, publishBean: PublishBean) {
            if (publishBean is ItemBean) {
                // On success the cell moves from fakeId to itemId inside updatePublishStatus.
                updatePublishStatus(publishBean.listId, publishBean.fakeId, publishBean.itemId, AbsFeedCell.PUBLISH_STATUS_SUCCESS)
            }
        }

        override fun onPublishError(channel: Int, publishBean: PublishBean, errorCode: Int, errorMsg: String) {
            if (publishBean is ItemBean) {
                // After a failure the cell stays keyed by its fake id.
                updatePublishStatus(publishBean.listId, publishBean.fakeId, publishBean.itemId, AbsFeedCell.PUBLISH_STATUS_FAIL)
            }
        }
    }

    private fun onPublishBean(publishBean: PublishBean?, user: UserInfo?) {
        if (publishBean is ItemBean) {
            logPublishCreated(publishBean)
            // A null or empty listId falls back to the default feed list.
            val listId = if (TextUtils.isEmpty(publishBean.listId)) ListIdUtil.getDefaultFeedListId() else publishBean.listId
            val microAppId = publishBean.microAppId
            // True when the item has a micro app id (not null or "0"); passed unchanged to listeners.
            val isMicroApp = (microAppId ?: "0") != "0"

            // A second begin event for the same fake id builds no new cell; it only sets the
            // existing one back to publishing.
            if (fakeItemCells[publishBean.fakeId] == null) {
                val cell: ItemFeedCell
                // Type 8 builds a DiscussionFeedCell, and any other type builds a plain
                // ItemFeedCell.
                if (publishBean.publishType == 8) {
                    cell = DiscussionFeedCell(FeedDataConverter.createFeedItem(publishBean, user))
                } else {
                    cell = ItemFeedCell(FeedDataConverter.createFeedItem(publishBean, user))
                }
                val cellId = publishBean.fakeId
                // Stored in seconds, not millis. DisplayTimeComparator orders cells by this value.
                cell.displayTime = System.currentTimeMillis() / 1000L
                cell.cellType = StoryCellTypes.fakeItemCellType
                cell.cellId = publishBean.fakeId

                // A bean that already failed starts the cell as failed, carrying its error code and
                // description.
                if (publishBean.state == PublishBean.STATE_FAILED) {
                    cell.publishStatus = AbsFeedCell.PUBLISH_STATUS_FAIL
                    cell.publishErrorCode = publishBean.errorCode
                    cell.publishErrorDesc = publishBean.errorDesc
                } else {
                    cell.publishStatus = AbsFeedCell.PUBLISH_STATUS_PUBLISHING
                }
                cell.requestId = ""
                cell.addHolderListId(listId)

                // The cell is stored in fakeItemCells only after addFakeCell has put it in
                // fakeCells and CellCache.
                addFakeCell(listId, cellId, cell, publishBean.fromDraft, isMicroApp)
                fakeItemCells.put(publishBean.fakeId, cell)
            } else {
                updatePublishStatus(listId, publishBean.fakeId, publishBean.itemId, AbsFeedCell.PUBLISH_STATUS_PUBLISHING)
            }

        }
    }

    /**
     * Returns info only when it has a non-empty name and an avatar. Anything else counts as no
     * user, which makes begin events wait in pendingPublishBeans.
     */
    private fun sanitizeUser(info: UserInfo?): UserInfo? {
        if (info != null) {
            return if (TextUtils.isEmpty(info.name) || info.avatar == null) null else info
        }
        return null
    }

    private fun logPublishCreated(itemBean: ItemBean) {
        val nowTime = System.currentTimeMillis()
        logEvent("className = fakeItemManager, methodName = notifyPublishCreated, time=$nowTime,text=${itemBean.text},fakeId=${itemBean.fakeId}")
        // Two begin events less than 1000 ms apart also get a publishRepeatTime entry. For
        // example, last=5000 and now=5600 give 600, which is below 1000.
        if (nowTime - lastPublishTime < 1000) {
            AppLogDebugUtil.log("publishRepeatTime", "className = fakeItemManager, methodName = notifyPublishCreated, text=${itemBean.text},fakeId=${itemBean.fakeId}")
        }
        var log = "";
        // Image posts log the image count and the first file path, and video posts log the video
        // path. Any other media logs an empty string.
        if (itemBean.media is ImageMedia) {
            val images = itemBean.media
            log = "className = fakeItemManager, methodName = notifyPublishCreated,image size = ${images.imageModels.size}"
            if (images.imageModels.size > 0) {
                log += ", filePath=${images.imageModels[0].filePath}"
            }
        } else if (itemBean.media is VideoMedia) {
            log = "className = fakeItemManager, methodName = notifyPublishCreated,video filePath = ${itemBean.media.videoModel.filePath}"
        }
        logEvent(log)
        lastPublishTime = nowTime
    }

    private fun logEvent(event: String?) {
        AppLogDebugUtil.log("publishRepeat", if (event != null) event else "")
    }

    /**
     * Removes the cell only from fakeCells, so CellCache and fakeItemCells keep their entries.
     * Returns the removed cell, or null.
     */
    fun removeFakeCell(cellId: Long): AbsFeedCell? {
        return if (fakeCells.size > 0) fakeCells.remove(cellId) else null
    }

    /**
     * Returns false for a null cell or when cell.cellId is already present. That check uses
     * the cell's own id while storing under cellId, so the two should match. Draft cells are
     * stored and cached but no listener is told.
     */
    fun addFakeCell(listId: String, cellId: Long, cell: AbsFeedCell?, fromDraft: Boolean, isMicroApp: Boolean): Boolean {
        if (cell != null && fakeCells.get(cell.cellId) == null) {
            fakeCells[cellId] = cell
            putCellInCaches(cellId, cell)
            if (!fromDraft) {
                // Listeners for this listId take precedence. The any-list group is used only when
                // this list has none.
                var arrayList: ArrayList<SoftReference<FeedCellCallback.FeedCellResultListener>>? = listIdListeners[listId]
                if (arrayList == null || arrayList.isEmpty()) {
                    arrayList = anyListIdListeners
                }
                if (arrayList != null && arrayList.size > 0) {
                    for (listener in arrayList) {
                        if (listener != null) {
                            // A listener whose soft reference was cleared is skipped silently.
                            listener.get()?.onCellResult(listId, cell, isMicroApp)
                        }
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Every status sets publishStatus and notifies feed listeners, but only success changes the
     * cell's key. A cellId that is not in fakeCells does nothing. Listeners always get the old
     * cellId; on success the cell they get already carries newCellId.
     */
    fun updatePublishStatus(listId: String, cellId: Long, newCellId: Long, status: Int) {
        val cell = fakeCells[cellId]
        if (cell != null) {
            cell.publishStatus = status
            if (status == AbsFeedCell.PUBLISH_STATUS_SUCCESS) {
                // The old key is removed before cell.cellId changes, so the cell ends up only
                // under newCellId, at the end of the insertion order.
                fakeCells.remove(cellId)
                cell.cellId = newCellId
                if (cell is ItemFeedCell) {
                    cell.feedItem.itemId = newCellId
                }
                fakeCells[newCellId] = cell
                remapCachedCell(cellId, cell)
                CellCache.addCell(cell)
            }
            if (feedListeners.size > 0) {
                for (listener in feedListeners) {
                    listener.onCellAction(listId, cellId, cell, status)
                }
            }
        }
    }

    /**
     * For each cached list, drops the old id and stores the cell under its current id, so the
     * caller must set cell.cellId first.
     */
    private fun remapCachedCell(cellId: Long, cell: AbsFeedCell) {
        CellCache.cellsByList.forEach {
            it.value.remove(cellId)
            it.value.set(cell.cellId, cell)
        }
    }

    fun appendFakeCells(listId: String, cells: MutableList<AbsFeedCell>?) {
        if (cells != null) {
            // Only the current user's own contribution list shows the pending fake cells on top
            val shouldShowFirst = listId.startsWith("contributions_") &&
                    !listId.startsWith("contributions_search_") &&
                    UserIdTracker.getUserId() == ListIdUtil.getUidFromListId(listId)

            if (shouldShowFirst && fakeCells.size > 0) {
                val list1 = ArrayList<AbsFeedCell>()
                val list2 = ArrayList<AbsFeedCell>()
                fakeCells.forEach {
                    // Skips fake cells whose id is already in the loaded list, so a cell that the
                    // server list now holds is not shown twice.
                    if (!cells.any { cell -> cell.cellId == it.key }) {
                        val userInfo = FeedCellUtils.helper.getAuthorInfo(it.value);
                        if (userInfo != null && userInfo.id == UserIdTracker.getUserId()) {
                            if (it.value.publishStatus == AbsFeedCell.PUBLISH_STATUS_SUCCESS) {
                                // Inserting at 0 reverses the map order, so the newest fake cells
                                // come first in each group.
                                list1.add(0, it.value)
                            } else {
                                list2.add(0, it.value)
                            }
                        }
                    }

                }
                // Example: map order A (publishing), B (success, time 100), C (success, time 200)
                // gives list2=[A] and list1 sorted to [C, B]. The two inserts at 0 then give [A,
                // C, B, ...loaded], with unfinished cells above published ones.
                if (list1.size > 1) {
                    list1.sortWith(DisplayTimeComparator())
                }
                cells.addAll(0, list1)
                cells.addAll(0, list2)
            }
        }
    }

    /**
     * Puts the cell into every list in CellCache, not only the list it was published to.
     */
    private fun putCellInCaches(cellId: Long, cell: AbsFeedCell) {
        CellCache.cellsByList.forEach {
            it.value.set(cellId, cell)
        }
    }

    fun addFeedListener(listener: FeedCellCallback) {
        if (!feedListeners.contains(listener)) {
            feedListeners.add(listener)
        }
    }

    fun removeFeedListener(listener: FeedCellCallback) {
        feedListeners.remove(listener)
    }

    fun addListIdListener(listId: String, listener: FeedCellCallback.FeedCellResultListener) {
        // An empty list id registers the listener for all lists, with no duplicate check.
        if (TextUtils.isEmpty(listId)) {
            anyListIdListeners.add(SoftReference(listener));
        } else {
            var arrayList: ArrayList<SoftReference<FeedCellCallback.FeedCellResultListener>>? = listIdListeners[listId]
            if (arrayList == null) {
                arrayList = ArrayList<SoftReference<FeedCellCallback.FeedCellResultListener>>();
                listIdListeners[listId] = arrayList;
            }
            arrayList.forEach {
                // Compares referents, so a listener that is already registered returns early and
                // gets no second reference.
                if (it.get() == listener) return
            }
            arrayList.add(SoftReference(listener));
        }
    }

    /**
     * Removes the first matching reference from this list's group and also from the any-list
     * group, whichever list id the listener was added with.
     */
    fun removeListIdListener(listId: String, listener: FeedCellCallback.FeedCellResultListener) {
        listIdListeners[listId]?.let {
            var rm: SoftReference<FeedCellCallback.FeedCellResultListener>? = null
            for (ref in it) {
                if (ref.get() == listener) {
                    rm = ref
                    break
                }
            }
            if (rm != null) {
                it.remove(rm)
            }
        }

        if (anyListIdListeners.size < 1) return
        var rm: SoftReference<FeedCellCallback.FeedCellResultListener>? = null
        for (ref in anyListIdListeners) {
            if (ref.get() == listener) {
                rm = ref
                break
            }
        }
        if (rm != null) {
            anyListIdListeners.remove(rm)
        }
    }

    fun addItemListener(listener: FeedCellCallback.FeedCellEmptyListener) {
        if (!itemListeners.contains(listener)) {
            itemListeners.add(listener)
        }
    }

    fun removeItemListener(listener: FeedCellCallback.FeedCellEmptyListener) {
        itemListeners.remove(listener)
    }

    /**
     * Orders cells by displayTime, newest first, by comparing negated values. For example, times
     * 200 and 100 become -200 and -100, so 200 sorts first. Any element that is not an AbsFeedCell
     * throws ClassCastException.
     */
    class DisplayTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(-(o1 as AbsFeedCell).displayTime, -(o2 as AbsFeedCell).displayTime)
        }
    }
}
