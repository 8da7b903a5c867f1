/*
 * Assembles a set of element presenters into one container layout and decides which of them are
 * shown. setConfig must run before setup, because setup hands the config to every element and
 * attaches each one to rootView. setup also sorts the elements and subscribes to each element's
 * visibility. Once bindData has run, bound stays true until unbind, and during that time any
 * visibility change re-runs the layout. At each layout, the visible elements are grouped by
 * position, and at each position the lowest priorityInPosition wins. Exclusion rules then remove
 * further elements, and elements that drop out are set to GONE rather than detached.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework.group

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter

/**
 * 组装多个元素
 */
abstract class BaseGroup<out E : ElementGroup, out LAYOUT : ViewGroup, C : SlideConfig, DATA : Any>(val context: Context) {

    abstract fun createEvent(): E
    abstract fun createLayout(context: Context): LAYOUT
    abstract fun createElements(): ArrayList<ElementPresenter<*, *, *, DATA>>
    open fun onDestroy() {}

    /**
     * Both lazies use LazyThreadSafetyMode.NONE, so first access must come from a single thread,
     * normally the UI thread.
     */
    val event: @UnsafeVariance E by lazy(LazyThreadSafetyMode.NONE) { createEvent() }
    //UnsafeVariance表示函数返回的E为适配比E小的类型
    val rootView by lazy(LazyThreadSafetyMode.NONE) { createLayout(context) }
    /**
     * lateinit, so calling setup before setConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var config: C

    /**
     * Holds the active elements from the last layoutElements run, in layout order. It is diffed
     * against the next run to hide dropped views and to call onCreate on newly shown ones.
     */
    private val visibleElements = arrayListOf<ElementPresenter<*, *, *, DATA>>()
    private val elements = arrayListOf<ElementPresenter<*, *, *, DATA>>()
    /**
     * Holds the elements that declare excludeElements, sorted by ascending priorityInExclude.
     */
    private val excludedElements = arrayListOf<ElementPresenter<*, *, *, DATA>>()

    private var bound: Boolean = false
    /**
     * While this is true, elements that become active during a layout get onCreate immediately.
     */
    private var resumed: Boolean = false

    /**
     * element 会根据Holder来放置新到LAYOUT里
     * 用户无需再手动onCreate，onBind
     */
    protected abstract fun onInit()

    protected open fun onResume() {}
    protected open fun onPause() {}

    /**
     * Element 已经拿到了Data会始终处于可用状态，resume 和 pause 不需要给Element 重新添加
     * 这里只需要界定好时机就行了
     * 因为，有些Element可能在bind 后了就不再被使用
     */
    protected abstract fun onBindData(data: @UnsafeVariance DATA)
    protected abstract fun onUnbind()

    fun setConfig(config: SlideConfig) {
        this.config = config as C
    }

    /**
     * Calls onInit first, so subclasses can prepare before createElements is called inside
     * sortElements.
     */
    fun setup() {
        onInit()
        sortElements()
        for (element in elements) {
            element.setConfig(config)
            element.attach(rootView)
        }
    }

    fun bindData(data: DATA) {
        onBindData(data)
        for (element in elements) {
            element.show()
            element.bindData(data)
        }
        // The visibility observers ignore changes while bound is false, so this explicit layout is
        // what places elements on the first bind.
        layoutElements()
        bound = true
    }

    fun unbind() {
        for (element in elements) {
            element.start()
        }
        onUnbind()
        bound = false
    }

    /**
     * onCreate runs only on elements that were visible at the last layout. Elements shown later
     * get it from layoutElements while resumed is true.
     */
    fun resume() {
        onResume()
        for (element in elements) {
            element.stop()
        }
        for (element in visibleElements) {
            element.onCreate()
        }
        resumed = true
    }

    fun pause() {
        for (element in elements) {
            element.destroy()
        }
        onPause()
        resumed = false
    }

    private fun observeVisibility(element: ElementPresenter<*, *, *, DATA>) {
        element.visibility.observe(
            Observer {
                // Before the first bind, and after unbind, visibility changes are ignored.
                if (bound) {
                    layoutElements()
                }
            }
        )
    }

    private fun sortElements() {
        val sortedElements = createElements()
        for (element in sortedElements) {
            val excludeElement = element.createHolder().excludeElements()
            // An element that excludes others must declare priorityInExclude, otherwise setup
            // fails fast with a RuntimeException.
            if (excludeElement?.isNotEmpty() == true) {
                if (element.createHolder().priorityInExclude() == -1) {
                    throw RuntimeException("${element.javaClass.name} 没有设置 priorityInExclude")
                }
                excludedElements.add(element)
            }
            this.observeVisibility(element)
        }
        elements.addAll(sortedElements)
        // The sort throws if two elements share a position and either one lacks a
        // priorityInPosition or both have the same one.
        elements.sortWith(PositionComparator)
        excludedElements.sortWith(ExcludePriorityComparator)
    }

    private fun collectActiveElements(): ArrayList<ElementPresenter<*, *, *, DATA>> {
        // position 相同优先级最高的放入 activeElements
        val inVisibleElements: List<ElementPresenter<*, *, *, DATA>> = elements.filter { it.visibility.value == true }
        // LinkedHashMap keeps the position order produced by sorting elements, so activeElements
        // comes out ordered by position.
        val map = LinkedHashMap<Int, MutableList<ElementPresenter<*, *, *, DATA>>>()
        for (element in inVisibleElements) {
            val position = element.createHolder().position()
            var list = map[position]
            if (list == null) {
                list = mutableListOf()
                map[position] = list
            }
            list.add(element)
        }
        val activeElements = arrayListOf<ElementPresenter<*, *, *, DATA>>()
        for (sortedElements in map.values) {
            val element = sortedElements.minBy { it.createHolder().priorityInPosition() }
            activeElements.add(element)
        }
        //对于有 excludeElements 设置的，显示元素会处理掉被它exclude的元素
        val finialActiveElements = ArrayList(activeElements)
        // Excluders are processed in ascending priorityInExclude order, and one only acts if it is
        // still present. For example, suppose A (priority 1) excludes B's holder and B (priority
        // 2) excludes C. If A is active, B is removed first, so B's check fails and C stays.
        for (excludedElement in excludedElements) {
            if (finialActiveElements.contains(excludedElement)) {
                val willRemoved = finialActiveElements.filter {
                    excludedElement.createHolder().excludeElements()!!.contains(it.createHolder())
                }
                for (removed in willRemoved) {
                    finialActiveElements.remove(removed)
                }
            }
        }
        return finialActiveElements
    }

    private fun layoutElements() {
        val activeElements = collectActiveElements()

        // Tracks the child index of the last placed element, so missing views are inserted right
        // after it. For example, if X is already at child index 3 and the next element Y is not
        // attached, Y is added at index 4.
        var lastLayoutIndex = -1
        for (element in activeElements) {
            val index = rootView.indexOfChild(element.view.rootView)
            if (index >= 0) {
                lastLayoutIndex = index
            } else {
                lastLayoutIndex += 1
                rootView.addView(element.view.rootView, lastLayoutIndex)
            }
            element.view.rootView.visibility = View.VISIBLE
        }

        // Dropped elements stay attached to rootView as GONE, so they can be made VISIBLE again
        // without being re-added.
        val willInvisible = visibleElements.filter { !activeElements.contains(it) }
        for (invisible in willInvisible) {
            invisible.view.rootView.visibility = View.GONE
        }

        if (resumed) {
            val willCreate = activeElements.filter { !visibleElements.contains(it) }
            for (creating in willCreate) {
                creating.onCreate()
            }
        }

        visibleElements.clear()
        visibleElements.addAll(activeElements)
    }

    private object PositionComparator :
        Comparator<ElementPresenter<*, *, *, *>> {

        override fun compare(
            e1: ElementPresenter<*, *, *, *>,
            e2: ElementPresenter<*, *, *, *>
        ): Int {
            if (e1 === e2) return 0

            val position1 = e1.createHolder().position()
            val priority1 = e1.createHolder().priorityInPosition()
            val position2 = e2.createHolder().position()
            val priority2 = e2.createHolder().priorityInPosition()
            if (position1 == position2) {
                if (priority1 == -1) {
                    throw RuntimeException("${e1.javaClass.name} 没有设置 priorityInPosition")
                }
                if (priority2 == -1) {
                    throw RuntimeException("${e2.javaClass.name} 没有设置 priorityInPosition")
                }
                if (priority1 == priority2)
                    throw RuntimeException("${e1.javaClass.name} 和 ${e2.javaClass.name} priorityInPosition 相同")
            }
            val smallerPriority1 = priority1.coerceAtLeast(0)
            val smallerPriority2 = priority2.coerceAtLeast(0)
            // Combines position and priority into one order key. For example, position 2 with
            // priority 3 gives 20003, and position 1 with priority -1 is coerced to 0, giving
            // 10000.
            val order1 = position1 * 10000 + smallerPriority1
            val order2 = position2 * 10000 + smallerPriority2
            // Two distinct elements whose position and priority give the same key make the sort
            // throw.
            if (order1 == order2) {
                throw RuntimeException("${e1.javaClass.name} 和 ${e2.javaClass.name} 优先级相同")
            }
            return order1 - order2
        }
    }

    private object ExcludePriorityComparator :
        Comparator<ElementPresenter<*, *, *, *>> {

        override fun compare(
            e1: ElementPresenter<*, *, *, *>,
            e2: ElementPresenter<*, *, *, *>
        ): Int {
            if (e1 === e2) return 0

            val priority1 = e1.createHolder().priorityInExclude()
            val priority2 = e2.createHolder().priorityInExclude()
            // Equal exclude priorities are treated as a configuration error rather than a tie.
            if (priority1 == priority2) {
                throw RuntimeException("${e1.javaClass.name} 和 ${e2.javaClass.name} priorityInExclude 相同")
            }
            return priority1 - priority2
        }
    }
}
