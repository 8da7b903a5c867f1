/*
 * Shows the comment list for one item, identified by pageParam.awemeId, inside a RecyclerView, and
 * implements several view interfaces so the list, action and reply presenters can push results
 * back into it. bind() stores the page parameters; when the id changes it rebuilds the presenters
 * and requests the first page through CommentListPresenter. Further pages are requested from both
 * the scroll listener and the adapter's load-more callback, and both go through loadMoreIfNeeded,
 * which the loadingMore and hasMore flags gate. A CommentStore holds the comments the adapter
 * shows: pages and reply changes are applied to it and then passed to the adapter or diffed.
 * Long-pressing a comment opens one shared dialog, which offers deletion for the user's own
 * comments and reporting for all others.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.AbstractLoadingLayout
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.comment.model.CommentStore
import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentActionPresenter
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentListPresenter
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentReplyPresenter
import com.bytedance.awemeopen.apps.framework.comment.service.CommentActionService
import com.bytedance.awemeopen.apps.framework.comment.service.CommentListService
import com.bytedance.awemeopen.apps.framework.comment.service.CommentPostService
import com.bytedance.awemeopen.apps.framework.comment.service.CommentReplyService
import com.bytedance.awemeopen.apps.framework.comment.report.AosCommentPassDialog
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListAdapter
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListUpdater
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListView as CommentListPresenterView
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ReplyButtonListener
import com.bytedance.awemeopen.apps.framework.comment.view.CommentView
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentViewHolder
import com.bytedance.awemeopen.apps.framework.comment.view.widget.CommentLoadingLayout
import com.bytedance.awemeopen.apps.framework.comment.write.CommentCreatedListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputBar
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentModel
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.HeaderAndFooterWrapper
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.WrapLinearLayoutManager
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.dispatchDiff
import com.bytedance.awemeopen.apps.framework.utils.ActivityUtils
import com.bytedance.awemeopen.bizmodels.comment.Comment2 as Comment
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.bizmodels.comment.CommentEmptyResponse
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.comment.CommentListCallback
import com.bytedance.awemeopen.common.service.comment.CommentReportService
import com.bytedance.awemeopen.common.account.AccountService2 as AccountService
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.bytedance.awemeopen.infra.util.ToastUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.math.roundToInt

/**
 * initView runs in both constructors, so the views and the adapter exist once construction ends.
 * Presenters exist only after bind(). setPageOwner() must run before new comments or pending
 * candidates can reach the counter and candidate list.
 */
class CommentListView : FrameLayout, CommentListHost, CommentView, CommentListPresenterView, CommentListUpdater {

  var pageParam: CommentPageParam = CommentPageParam()
    private set

  /**
   * Set to true when a load-more request is sent. appendData, showAppendError and reloadComments
   * clear it, so only one page request is in flight at a time.
   */
  private var loadingMore = false

  /**
   * Computed lazily as 40dp in pixels from the system display metrics; at density 3.0 this is 120
   * px.
   */
  private var scrollThreshold = 0

  /**
   * Collects only forward scroll distance and resets once it passes scrollThreshold, so the load
   * check runs at most once per threshold of scrolling.
   */
  private var scrolledDistance = 0

  /**
   * Highest adapter position seen as last visible since the last reload, where it resets to 0.
   * getMaxConsumeMainCommentCount reads it.
   */
  private var maxVisiblePosition = 0

  /**
   * The load start position that already fired a request, so the same list length does not trigger
   * twice; -1 means none has fired yet.
   */
  private var lastLoadTriggerPosition = -1

  /**
   * Taken from the latest showData or appendData; once it is false, loadMoreIfNeeded sends
   * nothing.
   */
  private var hasMore = true

  /**
   * A val fixed at true, so the early return in onScrolled does not fire.
   */
  private val scrollEnabled = true

  /**
   * showData clears and refills this store, appendData adds to it, and insertComments and the
   * reply presenter change it; the adapter is handed its comments list.
   */
  private var commentListModel = CommentStore()

  var mTitleView: TextView? = null
  var mLoadingLayout: CommentLoadingLayout? = null
  var mRecyclerView: RecyclerView? = null
  var mForbidCommentView: View? = null
  var mForbidViewStub: ViewStub? = null
  var mCloseCommentButton: View? = null
  /**
   * Null until bind() creates it and again after release(); every call goes through ?., so calls
   * in those periods do nothing.
   */
  private var commentPresenter: CommentListPresenter? = null

  private var replyPresenter: CommentActionPresenter? = null
  private var replyButtonPresenter: CommentReplyPresenter? = null
  private var passDialog: AosCommentPassDialog? = null
  var hostActivity: Activity? = null
  private var commentAdapter: CommentListAdapter? = null
  /**
   * Used only by the delete action of the long-press dialog on the user's own comments.
   */
  private var commentDeleter = CommentPostService()
  private var inputManager: CommentInputBar? = null
  var inputContentViewModel: CommentInputContentViewModel? = null

  private var commentInputPresenter: InputManagerView? = null
  /**
   * The model passed to bind(); its observed count drives the title, and a successful delete
   * lowers it by one.
   */
  private var countListener: CommentModel? = null

  companion object {}

  constructor(context: Context) : super(context) {
    initView()
  }


  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  /**
   * Inflates the layout, wires the loading layout, the scroll paging and the adapter, and creates
   * the input bar only when the comment config allows writing.
   */
  fun initView() {
    View.inflate(context, R.layout.aos_comment_list_view, this)

    mTitleView = findViewById(R.id.title)
    mForbidViewStub = findViewById(R.id.forbid_view_stub)
    mCloseCommentButton = findViewById(R.id.close_comment)
    mLoadingLayout = findViewById(R.id.comment_loading_layout)
    mLoadingLayout?.setListener(object : AbstractLoadingLayout.LoadingListener {
      override fun onRetryClick(layout: AbstractLoadingLayout) {
        // A retry refreshes the current id; it does nothing until bind() has created the
        // presenter.
        commentPresenter?.refreshComments(pageParam.awemeId)
      }

      override fun onEmptyClick(layout: AbstractLoadingLayout) {
      }
    })
    mRecyclerView = findViewById(R.id.recycler_view)
    mRecyclerView?.setItemViewCacheSize(10)
    mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!scrollEnabled) return
        // Scrolling back up or to the left is ignored, so only forward movement counts toward the
        // threshold.
        if (dx < 0 || dy < 0) return
        if (scrollThreshold == 0) {
          scrollThreshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40f,
            Resources.getSystem().displayMetrics
          ).roundToInt()
        }

        scrolledDistance += dy
        if (scrolledDistance > scrollThreshold) {
          // Relies on the LinearLayoutManager set below, which this method installs.
          val layoutManager = (recyclerView.layoutManager as LinearLayoutManager?)!!
          // Start loading the next page once the last visible item is within 6 items of the end.
          val loadStartPosition = layoutManager.itemCount - 1 - 6
          val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
          if (maxVisiblePosition < lastVisiblePosition) {
            maxVisiblePosition = lastVisiblePosition
          }
          // Example: with 30 items the load start is 30-1-6 = 23; once position 23 or later is
          // visible a page is requested. After the list grows to 50 the start becomes 43, which
          // differs from the stored 23, so paging can fire again.
          if (layoutManager.childCount > 0 && lastVisiblePosition >= loadStartPosition && lastLoadTriggerPosition != loadStartPosition) {
            lastLoadTriggerPosition = loadStartPosition
            loadMoreIfNeeded()
          }
          scrolledDistance = 0
        }

      }
    })
    // WrapLinearLayoutManager is used as a LinearLayoutManager; 5 items are prefetched on first
    // layout.
    val layoutManager = WrapLinearLayoutManager(context) as LinearLayoutManager
    layoutManager.initialPrefetchItemCount = 5
    mRecyclerView?.layoutManager = layoutManager
    // The adapter starts with the default pageParam; reloadComments passes it the bound one.
    val newAdapter = CommentListAdapter(this, pageParam)
    newAdapter.setLoadMoreListener(object : LoadMoreRecyclerViewAdapter.OnLoadMoreListener {
      override fun onLoadMore() {
        loadMoreIfNeeded()
      }
    })
    // The RecyclerView holds the wrapper, while commentAdapter keeps the inner adapter that all
    // data calls and notifications use.
    val headerAndFooterWrapper = HeaderAndFooterWrapper(newAdapter)
    mRecyclerView?.adapter = headerAndFooterWrapper
    commentAdapter = newAdapter
    if (AosExtConfig.commentConfig().isEnableWriteComment) {
      inputManager = CommentInputBar(this, object : CommentCreatedListener {
        override fun onCommentCreated(result: CommentDetailResponse) {
          // Adds one to the shared counter; a null counter value stays null.
          inputContentViewModel?.counter?.value = inputContentViewModel?.counter?.value?.plus(1)
          addComment(result.data?.comment)
        }

      })
      inputManager?.bindViews()
    }
  }

  /**
   * Shows the list and puts the comment at the top. If it is now the only item, load-more is
   * enabled with the end footer shown; otherwise the scroll to the top is posted so it runs after
   * the insert is laid out.
   */
  private fun addComment(comment: Comment?) {
    if (comment != null && comment.user?.nickname.isNullOrEmpty()) {
      // A comment with an empty nickname gets a fixed display string in its place.
      comment.user?.nickname = "\u6211"
    }
    hideEmpty()
    commentAdapter?.insertComment(comment, 0)
    if (commentAdapter?.itemCount == 1) {
      commentAdapter?.setLoadMoreEnabled(true)
      commentAdapter?.showLoadMoreEnd()
    } else {
      mRecyclerView?.post {
        mRecyclerView?.scrollToPosition(0)
      }
    }
  }

  /**
   * States 1 and 2 are the loading and error states set by showLoading and showError, and -1 is
   * also skipped; in the content and empty states the pending comments are inserted. Candidates
   * already listed by cid are not added again. The list is cleared afterward so the next showData
   * does not insert them twice.
   */
  fun insertPendingComments() {
    if (mLoadingLayout?.state == -1 || mLoadingLayout?.state == 1 || mLoadingLayout?.state == 2) {
      return
    }
    inputContentViewModel?.replyCandidates?.value?.forEach {
      if (!containsComment(it)) {
        addComment(it)
      }
    }
    inputContentViewModel?.replyCandidates?.value?.clear()
  }

  /**
   * A linear scan by cid; it returns false when there is no adapter or data.
   */
  private fun containsComment(comment: Comment): Boolean {
    commentAdapter?.data?.map {
      if (comment.cid == it?.cid) {
        return true
      }
    }
    return false
  }

  /**
   * Binds the input bar to the page and fetches the page-scoped view model that holds the counter
   * and the pending reply candidates.
   */
  fun setPageOwner(mPageOwner: AosPageOwner) {
    hostActivity = mPageOwner.activity
    inputManager?.bindToPage(mPageOwner, false)
    inputContentViewModel = CommentInputContentViewModel.get(mPageOwner.viewModelStoreOwner)
  }

  /**
   * The id is compared before pageParam is replaced, so only a real id change resets the
   * presenters and reloads. A new count observer is registered on every call.
   */
  fun bind(pageParam: CommentPageParam, commentModel: CommentModel?) {
    val awemeChanged = isAwemeChanged(pageParam)
    this.pageParam = pageParam
    inputManager?.awemeId = pageParam.awemeId
    inputManager?.showPublishHint()
    countListener = commentModel
    countListener?.observeCommentCount(Observer<Long> { count ->
      if (count != null) {
        setTotalCountOfComment(count)
      }
    })
    if (awemeChanged) {
      resetPresenters()
      reloadComments()
    } else if (commentPresenter == null) {
      createPresenters()
    }
  }

  /**
   * Updates the highest seen position, then asks the adapter how many top-level comments come
   * before it. It falls back to the raw position when there is no adapter and returns 0 without a
   * linear layout manager.
   */
  fun getMaxConsumeMainCommentCount(): Int {
    if (mRecyclerView?.layoutManager is LinearLayoutManager) {
      val lastVisiblePosition = (mRecyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
      if (maxVisiblePosition < lastVisiblePosition) {
        maxVisiblePosition = lastVisiblePosition
      }
      return commentAdapter?.countTopLevelBefore(maxVisiblePosition) ?: maxVisiblePosition
    }
    return 0
  }

  private fun isAwemeChanged(param: CommentPageParam): Boolean {
    // TextUtils.equals treats two nulls as equal, so a change from a null id to a null id counts
    // as unchanged.
    return !TextUtils.equals(param.awemeId, pageParam.awemeId)
  }

  private fun resetPresenters() {
    destroyPresenters()
    createPresenters()
  }

  /**
   * Resets the paging state and empties the list. With comments enabled it shows the count from
   * the parameters and requests the first page; otherwise it shows the closed title and the forbid
   * view instead of the loading layout.
   */
  private fun reloadComments() {
    loadingMore = false
    maxVisiblePosition = 0
    lastLoadTriggerPosition = -1
    commentAdapter?.setData(ArrayList())
    commentAdapter?.setPageParam(pageParam)
    if (pageParam.isEnableComment) {
      setTotalCountOfComment(pageParam.commentCount)
      mForbidCommentView?.visibility = View.GONE
      mLoadingLayout?.visibility = View.VISIBLE
      commentPresenter?.refreshComments(pageParam.awemeId)
    } else {
      mTitleView?.text = context.getString(R.string.aos_ad_comment_close_title)
      // A ViewStub can be inflated only once, so the inflated view is kept and reused.
      if (mForbidCommentView == null) {
        mForbidCommentView = mForbidViewStub?.inflate()
      }
      mForbidCommentView?.visibility = View.VISIBLE
      mLoadingLayout?.visibility = View.GONE
    }
  }

  private fun createPresenters() {
    commentPresenter = CommentListPresenter()
    commentPresenter?.attachModel(CommentListService())
    commentPresenter?.attachView(this)
    replyPresenter = CommentActionPresenter()
    replyPresenter?.attachModel(CommentActionService())
    replyPresenter?.attachView(this)
  }

  /**
   * Also drops the reply-button presenter, which bindItem creates again lazily with the current
   * pageParam and store.
   */
  private fun destroyPresenters() {
    commentPresenter?.detachView()
    commentPresenter?.clearModel()
    commentPresenter = null
    replyPresenter?.detachView()
    replyPresenter?.clearModel()
    replyPresenter = null
    replyButtonPresenter?.detachView()
    replyButtonPresenter?.clearModel()
    replyButtonPresenter = null
  }

  /**
   * Leaving the window destroys the presenters; a later bind() with the same id recreates them
   * through the commentPresenter == null branch.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    release()
  }

  fun release() {
    commentInputPresenter?.dismiss()
    destroyPresenters()
  }

  fun setTotalCountOfComment(count: Long) {
    mTitleView?.text = context.getString(R.string.aos_comment_total, CountFormatUtils.formatCount(count))
  }

    /**
     * Loading layout states as this class uses them: 0 content, 1 loading, 2 error, 3 empty.
     */
    override fun showLoading() {
    mLoadingLayout?.state = 1
  }

  override fun showError(exception: Exception) {
    val adapter = this.adapter
    // Load-more is switched off first so the footer does not appear behind the error state.
    if (adapter.isLoadMoreEnabled()) {
      adapter.setLoadMoreEnabled(false)
      adapter.notifyDataSetChanged()
    }
    mLoadingLayout?.state = 2
  }

  override fun showEmpty() {
    val adapter = this.adapter
    if (adapter.isLoadMoreEnabled()) {
      adapter.setLoadMoreEnabled(false)
      adapter.notifyDataSetChanged()
    }
    mLoadingLayout?.state = 3
  }

  override fun hideEmpty() {
    mLoadingLayout?.state = 0
  }

  /**
   * Replaces the whole list: sets the footer to end or idle, resets and refills the store, gives
   * its list to the adapter, then shows the content and inserts any pending comments.
   */
  override fun showData(list: MutableList<Comment>, hasMore: Boolean) {
    this.hasMore = hasMore
    val adapter = this.adapter
    adapter.setLoadMoreEnabled(true)
    if (!hasMore) {
      adapter.showLoadMoreEnd()
    } else {
      adapter.showLoadMoreIdle()
    }
    commentListModel.run {
      initLists()
      clear()
      if (list != null) {
        addComments(list)
      }
    }
    adapter.setData(commentListModel.comments)
    mLoadingLayout?.state = 0
    insertPendingComments()
  }

  override fun hideLoading() {
    // Puts the load-more footer into its loading state; the loading layout state is left
    // unchanged.
    this.adapter.showLoadMoreLoading()
  }

  override fun showAppendError(exception: Exception) {
    // Clearing the flag lets the next scroll or footer callback try the page again.
    loadingMore = false
    this.adapter.showLoadMoreError()
  }

  /**
   * Adds the page to the store without clearing it and hands the adapter the full combined list.
   */
  override fun appendData(list: MutableList<Comment>?, hasMore: Boolean) {
    this.hasMore = hasMore
    loadingMore = false
    val adapter = this.adapter
    if (!hasMore) {
      adapter.showLoadMoreEnd()
    } else {
      adapter.showLoadMoreIdle()
    }
    commentListModel.run {
      initLists()
      if (list != null) {
        addComments(list)
      }
    }
    adapter.setData(commentListModel.comments)
  }

  override fun insertComments(position: Int, list: List<Comment>) {
    if (list.isNullOrEmpty()) {
      return
    }
    val adapter = this.adapter
    // The adapter position is turned into a data index, and indexes outside the data are ignored.
    // The snapshot is taken before the store changes so dispatchDiff can compare the old list with
    // adapter.data.
    val dataPosition = adapter.getDataPosition(position)
    if (dataPosition >= 0 && dataPosition < adapter.getDataCount()) {
      val oldData = copyData(adapter)
      commentListModel.addReplies(dataPosition, list)
      dispatchDiff(adapter, oldData, adapter.data)
    }
  }

  override fun replaceComments(position: Int, list: List<Comment>) {
    if (list.isNullOrEmpty()) {
      return
    }
    val adapter = this.adapter
    val dataPosition = adapter.getDataPosition(position)
    // This also needs at least list.size entries before the index: with index 5, three comments
    // pass and six are ignored.
    if (dataPosition >= 0 && dataPosition < adapter.getDataCount() && dataPosition - list.size >= 0) {
      val oldData = copyData(adapter)
      commentListModel.removeComments(list)
      dispatchDiff(adapter, oldData, adapter.data)
    }
  }

  override fun onLoadFailure(cid: String, e: Exception?) {
    // The failure toast is shown and the comment is refreshed with false; success refreshes it
    // with true.
    ToastUtils.showToast(ApplicationHolder.getApplication(), R.string.aos_digg_failed)
    this.adapter.refreshComment(cid, false)
  }

  override fun onLoadSuccess(cid: String) {
    this.adapter.refreshComment(cid, true)
  }

  /**
   * commentAdapter is set in initView during construction, so this non-null assertion holds after
   * that.
   */
  override val adapter: CommentListAdapter
    get() = commentAdapter!!

  override fun bindItem(replyButton: CommentReplyItem, viewHolder: ReplyButtonListener) {
    // Created on the first reply-button click with the pageParam and store current at that time;
    // destroyPresenters discards it, so a new id gets a fresh one.
    if (replyButtonPresenter == null) {
      replyButtonPresenter = CommentReplyPresenter(pageParam, commentListModel).apply {
        attachModel(CommentReplyService())
        attachView(this@CommentListView)
      }
    }
    replyButtonPresenter?.onReplyClicked(replyButton, viewHolder)
  }

  /**
   * A shallow copy of the adapter data; null or empty data gives an empty list.
   */
  private fun copyData(adapter: CommentListAdapter): List<Comment?> {
    val list = ArrayList<Comment?>()
    val data = adapter.data
    if (!data.isNullOrEmpty()) {
      list.addAll(data)
    }
    return list
  }

  private fun loadMoreIfNeeded() {
    if (!loadingMore && hasMore) {
      loadingMore = true
      commentPresenter?.loadMoreComments(pageParam.awemeId)
    }
  }

  /**
   * Tapping digg on one's own comment only shows a toast. Otherwise the presenter, if it allows
   * it, gets 1 when userDigged is 0 and 0 in every other case, which toggles the state.
   */
  override fun onClickDigg(comment: Comment) {
    val openId = comment.user?.openId
    val currentOpenId = ServiceLocator.getService(AccountService::class.java).getSession()?.openId
    // Users may not digg their own comments.
    if (!TextUtils.isEmpty(openId) && openId.equals(currentOpenId)) {
      ToastUtils.showToast(context, R.string.aos_comment_self_disabled)
      return
    }
    replyPresenter?.takeIf { it.canDigg() }
      ?.reportComment(comment.cid, pageParam.awemeId, if (comment.userDigged == 0) 1 else 0)
  }

  /**
   * Checks the network first. When the comment's openId matches the session's, a delete dialog
   * opens; otherwise a report dialog opens, but only if an Activity can be found from the context.
   * The event is sent before the isShowing check, and an already-showing dialog is left alone.
   */
  override fun onCommentLongClick(comment: Comment) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ToastUtils.showToast(context, R.string.aos_network_unavailable)
      return
    }
    val openId = comment.user?.openId
    if (!TextUtils.isEmpty(openId)) {
      val authInfo = ServiceLocator.getService(AccountService::class.java).getSession()
      // The current user's own comment offers deletion instead of reporting.
      if (openId == authInfo?.openId) {
        val params = LinkedHashMap<String, Any?>()
        params["enter_from"] = pageParam.eventType
        params["enter_method"] = "long_press"
        params["author_openid"] = pageParam.authorOpenId
        params["group_id"] = pageParam.awemeId
        params["comment_id"] = comment.cid
        params["comment_category"] = "original"
        AosEventReporter.reportEventWithParams("tap_comment", params)
        if (passDialog == null) {
          passDialog = AosCommentPassDialog(context)
        }
        if (passDialog?.isShowing == true) {
          return
        }
        passDialog?.setOnDeleteListener(object : AosCommentPassDialog.OnDeleteListener {
          override fun onDelete() {
            commentDeleter.deleteComment(comment.cid, object : CommentListCallback {
              override fun onSuccess(data: CommentEmptyResponse) {
                ToastUtils.showToast(ApplicationHolder.getApplication(), "\u5220\u9664\u6210\u529f")
                // removeComment gives the removed position. The count is lowered by one. If more
                // than one item remains, only that row is removed; otherwise the list is emptied
                // and the empty state is shown.
                commentAdapter?.removeComment(comment)?.let { position ->
                  countListener?.setCommentCount(countListener?.getCommentCount()?.minus(1L)!!)
                  if (commentAdapter?.itemCount!! > 1) {
                    commentAdapter?.notifyItemRemoved(position)
                  } else {
                    commentAdapter?.setData(ArrayList())
                    this@CommentListView.showEmpty()
                  }
                }
                val deleteParams = LinkedHashMap<String, Any?>()
                deleteParams["enter_from"] = pageParam.eventType
                deleteParams["enter_method"] = "long_press"
                deleteParams["author_openid"] = pageParam.authorOpenId
                deleteParams["group_id"] = pageParam.awemeId
                deleteParams["comment_id"] = comment.cid
                deleteParams["comment_category"] = "original"
                AosEventReporter.reportEventWithParams("delete_comment", deleteParams)
              }

              override fun onError(e: Exception?) {
                ToastUtils.showToast(ApplicationHolder.getApplication(), "\u5220\u9664\u8bc4\u8bba\u5931\u8d25")
              }
            })
          }
        })
        // One dialog instance serves both flows; the report branch sets these two flags the other
        // way round.
        passDialog?.setButtonsVisible(true, false)
        passDialog?.show()
        return
      }
    }
    val activity = ActivityUtils.findActivity(context)
    if (activity != null) {
      val params = LinkedHashMap<String, Any?>()
      params["enter_from"] = pageParam.eventType
      params["enter_method"] = "long_press"
      params["author_openid"] = pageParam.authorOpenId
      params["group_id"] = pageParam.awemeId
      params["comment_id"] = comment.cid
      params["comment_category"] = "original"
      // In this event, missing group source and previous page are sent as empty strings.
      params["group_source"] = pageParam.groupSource ?: ""
      params["previous_page"] = pageParam.previousPage ?: ""
      AosEventReporter.reportEventWithParams("tap_comment", params)
      if (passDialog == null) {
        passDialog = AosCommentPassDialog(context)
      }
      if (passDialog?.isShowing == true) {
        return
      }
      passDialog?.setOnReportListener(object : AosCommentPassDialog.OnReportListener {
        override fun onReport() {
          val reportParams = LinkedHashMap<String, Any?>()
          reportParams["enter_from"] = pageParam.eventType
          reportParams["author_openid"] = pageParam.authorOpenId
          reportParams["group_id"] = pageParam.awemeId
          reportParams["enter_method"] = "click_comment_button"
          reportParams["object_id"] = comment.cid
          reportParams["object_type"] = "comment"
          reportParams["group_source"] = pageParam.groupSource
          reportParams["previous_page"] = pageParam.previousPage
          reportParams["impr_id"] = pageParam.imprId
          AosEventReporter.reportEventWithParams("click_report", reportParams, pageParam.hostRawData)
          val shouldReportInDouyin = ServiceLocator.getService(CommentReportService::class.java).shouldReportInDouyin()
          val inAppReportEnabled = AosExtConfig.commentConfig().isEnableCommentReport
          // When the report service's flag is set and the config disables in-app reporting, only a
          // tip toast is shown and no report page opens.
          if (shouldReportInDouyin && !inAppReportEnabled) {
            AosToast.makeText(activity, R.string.aos_comment_report_to_douyin_tip, Toast.LENGTH_SHORT).show()
            return
          }
          // The report page opens only after the login check passes, with the comment's cid and
          // the author's openId, or an empty string when it is missing.
          LoginHelper.checkLogin(activity, LoginTypeMapper.clickReport) {
            WebReportActivity.start(activity, 82, comment.cid, comment.user?.openId ?: "", "aweme_open_comment_report")
          }
        }
      })
      passDialog?.setButtonsVisible(false, true)
      passDialog?.show()
    }
  }

  /**
   * Clicks on the close button call the given action; nothing happens if the layout has no such
   * button.
   */
  fun setCloseCommentButton(closeAction: () -> Unit) {
    mCloseCommentButton?.setOnClickListener {
      closeAction.invoke()
    }
  }
}
