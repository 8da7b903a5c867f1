/*
 * Keeps one process-wide registry that maps an interface's fully qualified name to a single
 * LifecycleListener implementation. On first access, the init block runs registerServices. That
 * creates each implementation, stores it through register, and finally calls release() on every
 * stored value. Any Throwable there is logged, not thrown, so the registrations made before a
 * failure remain. Callers look services up with getService (alias get) or take a deferred Supplier
 * from resolve. destroy (alias recycle) calls onRelease on Releasable entries but leaves them in
 * the map.
 */
package com.bytedance.awemeopen.appserviceimpl

import com.bytedance.awemeopen.appserviceimpl.activity.ActivityServiceImpl
import com.bytedance.awemeopen.appserviceimpl.ad.CsjAdServiceImpl
import com.bytedance.awemeopen.appserviceimpl.ad.LiveAdServiceImpl
import com.bytedance.awemeopen.appserviceimpl.ad.VideoLeftBottomAdServiceImpl
import com.bytedance.awemeopen.appserviceimpl.author.AuthorServiceImpl
import com.bytedance.awemeopen.appserviceimpl.collect.CollectServiceImpl
import com.bytedance.awemeopen.appserviceimpl.comment.CommentServiceImpl
import com.bytedance.awemeopen.appserviceimpl.digg.DiggServiceImpl
import com.bytedance.awemeopen.appserviceimpl.dislike.DislikeServiceImpl
import com.bytedance.awemeopen.appserviceimpl.ecom.EcomServiceImpl
import com.bytedance.awemeopen.appserviceimpl.event.EventReportServiceImpl
import com.bytedance.awemeopen.appserviceimpl.feed.filter.FeedActionFilter
import com.bytedance.awemeopen.appserviceimpl.feed.preload.FeedPreloadProvider
import com.bytedance.awemeopen.appserviceimpl.feed.recommend.RecFeedController
import com.bytedance.awemeopen.appserviceimpl.feed.recommend.RecFeedServiceImpl
import com.bytedance.awemeopen.appserviceimpl.follow.FollowServiceImpl
import com.bytedance.awemeopen.appserviceimpl.livehead.LiveStatusService
import com.bytedance.awemeopen.appserviceimpl.mix.MixService
import com.bytedance.awemeopen.appserviceimpl.pendant.PendantService
import com.bytedance.awemeopen.appserviceimpl.performance.PerformanceReportService
import com.bytedance.awemeopen.appserviceimpl.player.PlayerServiceImpl
import com.bytedance.awemeopen.appserviceimpl.report.ReportViewProvider
import com.bytedance.awemeopen.appserviceimpl.series.SeriesServiceImpl
import com.bytedance.awemeopen.appserviceimpl.share.ShareService as ShareServiceImpl
import com.bytedance.awemeopen.appserviceimpl.shop.ShopPromotionService
import com.bytedance.awemeopen.appserviceimpl.user.UserServiceImpl
import com.bytedance.awemeopen.appserviceimpl.young.digg.YoungDiggProxy
import com.bytedance.awemeopen.appserviceimpl.young.feed.YoungFeedProvider
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.ad.AdSceneService
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.ad.AdStateService
import com.bytedance.awemeopen.common.feed.ProfileService
import com.bytedance.awemeopen.common.collect.CollectService
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.common.core.dislike.DislikeController
import com.bytedance.awemeopen.common.core.gesture.GestureController
import com.bytedance.awemeopen.common.service.event.AnalyticsService
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.core.preload.feed.PreloadController
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestController
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.launch.LaunchHandler
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.common.mix.MixController
import com.bytedance.awemeopen.common.settings.SettingsProvider
import com.bytedance.awemeopen.common.event.EventReporter
import com.bytedance.awemeopen.common.player.PlayerProvider
import com.bytedance.awemeopen.common.view.ViewFactory
import com.bytedance.awemeopen.common.series.SeriesService
import com.bytedance.awemeopen.common.share.ShareService
import com.bytedance.awemeopen.common.promotion.PromotionService
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.feature.FeatureHost
import com.bytedance.awemeopen.common.feed2.FeedLoader
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import com.bytedance.awemeopen.infra.util.ThrowableUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 统一管理对外提供的Service
 */
object ServiceManager2 {

  /**
   * 注册Service的容器
   */
  private val serviceMap = ConcurrentHashMap<String, LifecycleListener>()

  /**
   * notifyInit must stay last so it reaches every instance stored above. Calling this again
   * creates fresh instances that replace the old ones under the same keys.
   */
  fun registerServices() {
    // 触发异常上报组件的加载
    val reporter = ExceptionReporter
    // Each key is the name of the first argument, so a lookup must pass that same interface; the
    // implementation's own class name plays no part.
    register(AccountService2::class.java, UserServiceImpl())
    register(PreloadRequestListener::class.java, RecFeedServiceImpl())
    register(PreloadRequestController::class.java, RecFeedController())
    register(AuthorController::class.java, FollowServiceImpl())
    register(DiggController::class.java, DiggServiceImpl())
    register(CommentService::class.java, CommentServiceImpl())
    register(com.bytedance.awemeopen.common.service.comment.CommentReportService::class.java, com.bytedance.awemeopen.appserviceimpl.comment.CommentReportServiceImpl())
    register(ProfileService::class.java, AuthorServiceImpl())
    register(DislikeController::class.java, DislikeServiceImpl())
    register(ViewFactory::class.java, ReportViewProvider())
    register(AnalyticsService::class.java, EventReportServiceImpl())
    register(EventReporter::class.java, PerformanceReportService())
    register(PlayerProvider::class.java, PlayerServiceImpl())
    // Here ShareServiceImpl is the import alias for appserviceimpl.share.ShareService, and the key
    // is common.share.ShareService, so these are two different types.
    register(ShareService::class.java, ShareServiceImpl())
    register(CollectService::class.java, CollectServiceImpl())
    register(MixController::class.java, MixService())
    register(SeriesService::class.java, SeriesServiceImpl())
    register(AdService2::class.java, CsjAdServiceImpl())
    register(AdStateService::class.java, VideoLeftBottomAdServiceImpl())
    register(AdSceneService::class.java, LiveAdServiceImpl())
    register(HistoryRepository::class.java, LiveStatusService())
    register(FeedLoader::class.java, YoungFeedProvider())
    register(FeatureHost::class.java, YoungDiggProxy())
    register(SettingsProvider::class.java, PendantService())
    register(PreloadController::class.java, FeedPreloadProvider())
    register(GestureController::class.java, EcomServiceImpl())
    register(FeedActionHandler::class.java, FeedActionFilter())
    register(LaunchHandler::class.java, ActivityServiceImpl())
    register(PromotionService::class.java, ShopPromotionService())
    notifyInit()
  }

  /**
   * 通知各个service，表明已经初始化完毕，可以进行某些初始化操作
   */
  private fun notifyInit() {
    // values is a live view of the ConcurrentHashMap, so a concurrent register does not make this
    // loop throw.
    serviceMap.values.forEach {
      it.release()
    }
  }

  /**
   * 根据Service的class进行service注册，Service必须是对应的interface
   *
   */
  fun <T : LifecycleListener> register(serviceCls: Class<T>, impl: T) {
    // The entry is stored before the debug check, so a class rejected below still stays in the
    // map. A second registration under the same name replaces the first.
    serviceMap[serviceCls.name] = impl
    // Outside debug mode the interface rule is never checked. Inside it, the Error stops
    // registerServices at that point, and init catches and logs it.
    if (DebugMode.isDebugOrEnabled()) {
      if (!serviceCls.isInterface) {
        throw Error("service $serviceCls must be interface")
      }
    }
  }

  /**
   * 根据Service的class取得对应的Service
   * 传入实现类时，仅当其第一个接口直接继承LifecycleListener，才按该接口查找
   */
  fun <T : LifecycleListener> getService(serviceCls: Class<T>): T {
    // For an implementation class, only its first declared interface is tried, and only if that
    // interface's first super-interface is named LifecycleListener. Example: for class C : A, B
    // with interface A : LifecycleListener, the key is A's name. If A first extends something
    // else, takeWhile stops at once and the result is null, so the Error below is thrown even when
    // B would qualify.
    val targetService = if (!serviceCls.isInterface) {
      val firstInterface = serviceCls.interfaces.takeWhile {
        val secondInterface = it.interfaces.firstOrNull()
        secondInterface?.name == LifecycleListener::class.java.name
      }.firstOrNull()
      firstInterface
    } else serviceCls

    // A missing entry makes the elvis throw. The cast is unchecked because T is erased at runtime.
    targetService?.let {
      return serviceMap[it.name] as? T ?: throw Error("service $serviceCls is not registered!")
    }
    throw Error("service $serviceCls is not registered!")
  }

  /** Callers reach this registry as ServiceLocator: `.instance`, `get`, `resolve` and `recycle` are its other names. */
  val instance get() = this

  fun <T : LifecycleListener> get(serviceCls: Class<T>): T = getService(serviceCls)

  /**
   * The lookup happens on each Supplier.get() call, so a later registration is still found. Unlike
   * getService, it does no mapping from an implementation class to its interface, and it yields
   * null instead of throwing.
   */
  fun <T : LifecycleListener> resolve(serviceCls: Class<T>): java.util.function.Supplier<T?> =
    java.util.function.Supplier { serviceMap[serviceCls.name] as? T }

  fun recycle() = destroy()

  /**
   * Only Releasable entries are notified. The map is not cleared, so getService keeps returning
   * the same released instances.
   */
  fun destroy() {
    serviceMap.values.forEach {
      if (it is Releasable) {
        it.onRelease()
      }
    }
  }

  /**
   * Must stay below serviceMap, because Kotlin runs property initializers and init blocks in
   * source order; above it, serviceMap would still be null here.
   */
  init {
    try {
      registerServices()
    } catch (t: Throwable) {
      ThrowableUtils.getStackTraceString(t).let {
        AoLog.error("AoServiceManagerInner", it)
      }
    }
  }
}
