/*
 * Builds three tag views once (two inflated tag layouts and a code-built creation-time TextView)
 * and keeps them in a SparseArray, whose keys fix their left-to-right order. The caller adds them
 * to the parent with attachViews, chooses which to show with setTagVisibility, and fills in the
 * time text. measureTagsWidth and setFirstTagLeftMargin act only on views that are currently
 * visible, so they give correct spacing only after setTagVisibility has run.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import kotlin.math.roundToInt

/**
 * 标签视图管理器
 * 负责创建和管理PT标签、抖标标签和创建时间的视图
 */
class TagViewManager(private val parentView: ViewGroup) {
  /**
   * SparseArray.valueAt walks entries in ascending key order, so these keys also set the order
   * used by every loop below.
   */
  companion object {
    private const val PHOTO_VIEW_TYPE = 0
    private const val DOUYIN_VIEW_TYPE = 1
    private const val AWEME_CREATE_TIME_TYPE = 2
  }

  private val tagViewList = SparseArray<View>()

  init {
    // 初始化创建所有标签视图
    tagViewList.put(PHOTO_VIEW_TYPE, createPhotoTagView())
    tagViewList.put(DOUYIN_VIEW_TYPE, createDouyinTagView())
    tagViewList.put(AWEME_CREATE_TIME_TYPE, createCreateTimeView())
  }

  /**
   * 将所有标签视图添加到父容器
   */
  fun attachViews() {
    // Call this only once: the views are created once, and adding a view that already has a parent
    // makes addView throw.
    for (i in 0 until tagViewList.size()) {
      val view = tagViewList.valueAt(i)
      parentView.addView(view)
    }
  }

  /**
   * 设置标签的可见性
   */
  fun setTagVisibility(hasPhotoTag: Boolean, hasDouyinTag: Boolean, hasCreateTime: Boolean) {
    if (hasPhotoTag) {
      ViewVisibilityUtils.show(tagViewList.get(PHOTO_VIEW_TYPE))
    } else {
      ViewVisibilityUtils.hide(tagViewList.get(PHOTO_VIEW_TYPE))
    }
    if (hasDouyinTag) {
      ViewVisibilityUtils.show(tagViewList.get(DOUYIN_VIEW_TYPE))
    } else {
      ViewVisibilityUtils.hide(tagViewList.get(DOUYIN_VIEW_TYPE))
    }
    if (hasCreateTime) {
      ViewVisibilityUtils.show(tagViewList.get(AWEME_CREATE_TIME_TYPE))
    } else {
      ViewVisibilityUtils.hide(tagViewList.get(AWEME_CREATE_TIME_TYPE))
    }
  }

  /**
   * 更新创建时间文本
   */
  fun setCreateTimeText(text: String) {
    (tagViewList.get(AWEME_CREATE_TIME_TYPE) as TextView).text = text
  }

  /**
   * 测量标签视图并返回可见标签的总宽度
   */
  fun measureTagsWidth(): Int {
    var totalWidth = 0
    var isFirstTag = true
    
    for (i in 0 until tagViewList.size()) {
      val tagView = tagViewList.valueAt(i)
      // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural wrap-content
      // width whatever the parent's size; hidden views are measured too but not counted.
      tagView.measure(0, 0)
      
      if (ViewVisibilityUtils.isVisible(tagView)) {
        // A 6dp gap goes before every visible tag except the first. With only the photo and time
        // tags visible at density 2.0, the total is w0 + 12 + w2; the first tag's own left margin
        // is not counted.
        if (!isFirstTag) {
          // 添加标签间距
          totalWidth += TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics
          ).roundToInt()
        }
        totalWidth += tagView.measuredWidth
        isFirstTag = false
      }
    }
    
    return totalWidth
  }

  /**
   * 设置第一个可见标签的左边距
   */
  fun setFirstTagLeftMargin(leftMargin: Int) {
    var isFirstTag = true
    for (i in 0 until tagViewList.size()) {
      val tagView = tagViewList.valueAt(i)
      
      if (!ViewVisibilityUtils.isVisible(tagView)) {
        continue
      }
      
      // The cast holds because every tag view gets LinearLayout.LayoutParams at creation. The
      // first visible tag gets the given margin; the other visible tags get the 6dp gap.
      val layoutParams = tagView.layoutParams as LinearLayout.LayoutParams
      // With the douyin and time tags visible, the douyin tag gets leftMargin and the time tag
      // gets 6dp, matching the gaps that measureTagsWidth counts.
      layoutParams.leftMargin = if (isFirstTag) {
        leftMargin
      } else {
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          6f,
          Resources.getSystem().displayMetrics
        ).roundToInt()
      }
      isFirstTag = false
    }
  }

  /**
   * 创建PT标签视图
   */
  private fun createPhotoTagView(): View {
    return createTagView(R.layout.aos_familiar_module_slides_tag)
  }

  /**
   * 创建抖标标签视图
   */
  private fun createDouyinTagView(): View {
    return createTagView(R.layout.aos_familiar_module_slides_douyin_tag)
  }

  /**
   * 创建标签视图的通用方法
   */
  private fun createTagView(layoutResId: Int): View {
    // Inflating with the parent but attachToRoot false keeps the view unattached until attachViews
    // adds it.
    val view = LayoutInflater
      .from(parentView.context)
      .inflate(layoutResId, parentView, false)
    
    // The fixed 20dp height uses system display metrics, not the view context's metrics.
    val layoutParams = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        20f,
        Resources.getSystem().displayMetrics
      ).roundToInt()
    )
    // Bottom gravity plus the 2dp bottom margin line the tag's bottom edge up with the row,
    // slightly raised.
    layoutParams.gravity = Gravity.BOTTOM
    layoutParams.setMargins(
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        6f,
        Resources.getSystem().displayMetrics
      ).roundToInt(),
      0,
      0,
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        2f,
        Resources.getSystem().displayMetrics
      ).roundToInt()
    )
    view.layoutParams = layoutParams
    
    return view
  }

  /**
   * 创建创建时间视图
   */
  private fun createCreateTimeView(): View {
    val textView = TextView(parentView.context)
    
    // Unlike the fixed-height tags, the time text wraps its height and is centred vertically, but
    // it keeps the same 6dp left margin.
    val layoutParams = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.CENTER_VERTICAL
    layoutParams.setMargins(
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        6f,
        Resources.getSystem().displayMetrics
      ).roundToInt(),
      0,
      0,
      0
    )
    textView.layoutParams = layoutParams
    
    textView.includeFontPadding = false
    textView.gravity = Gravity.LEFT
    // Single-line text with END ellipsize cuts long time text off at the end.
    textView.ellipsize = TextUtils.TruncateAt.END
    textView.setSingleLine()
    textView.setShadowLayer(1f, 0f, 1f, Color.parseColor("#4E000000"))
    textView.setTextColor(textView.resources.getColor(R.color.aos_const_text_inverse4))
    textView.setTextSize(15f)
    
    return textView
  }
}
