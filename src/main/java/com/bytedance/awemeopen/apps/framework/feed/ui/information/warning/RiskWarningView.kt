/*
 * Renders the risk-warning bar. createView builds a horizontal row holding a 13dp badge icon and a
 * bold text view of up to two lines, and keeps the text view in tvRiskWarningHint. onViewCreated
 * then subscribes to the model's warning text and writes each value into that view. Because
 * tvRiskWarningHint is lateinit, the layout must be built before the observer fires, or the
 * property access throws UninitializedPropertyAccessException.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.warning

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

class RiskWarningView(
  context: Context,
  event: WarningEvent,
  model: WarningModel
) : ElementRenderer<WarningEvent, WarningModel>(context, event, model) {
  /**
   * Assigned only while RiskWarningLayout builds its content.
   */
  private lateinit var tvRiskWarningHint: DmtTextView

  override fun createView(parentView: ViewGroup): View {
    // Building the layout is what assigns tvRiskWarningHint as a side effect.
    return RiskWarningLayout(context = context).view
  }

  override fun onViewCreated() {
    model.observeWarningText(object : Observer<String> {
      override fun onChanged(text: String?) {
        tvRiskWarningHint.setText(text)
        // Each text change also sets the text view's background to the same color as the row
        // behind it.
        tvRiskWarningHint.setBackgroundColor(
          tvRiskWarningHint.resources.getColor(R.color.aos_sd_quaternary)
        )
      }
    })
  }

  /**
   * An inner class, so the layout builder can assign the outer tvRiskWarningHint field.
   */
  inner class RiskWarningLayout(context: Context): WrittenLayoutBase(context) {

    override fun createView() = createContentLayout()

    protected fun createContentLayout(): LinearLayout {
      val params = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      params.setMargins(0, toPixels(8), 0, 0)
      return linearLayout(LinearLayout.HORIZONTAL, params) {
          setGravity(Gravity.CENTER_VERTICAL)
          setBackgroundColor(resources.getColor(R.color.aos_sd_quaternary))
          imageView(wrapLinearLayoutParams().dpHeight(13f).dpWidth(13f)) {
            id = R.id.ivBadge
            setImageResource(R.drawable.aos_risk_target_warning_ic)
          }
          // matchWidth with a 5dp left margin lets the text fill the rest of the row after the
          // icon.
          tvRiskWarningHint = add(
            DmtTextView(context),
            wrapLinearLayoutParams().matchWidth().margins(
              TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                Resources.getSystem().displayMetrics
              ).roundToInt(),
              0,
              0,
              0
            )
          ) {
            // With maxLines 2, text longer than two lines ends in an ellipsis.
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            // The extra line spacing is converted to pixels with system metrics but not rounded,
            // because setLineSpacingExtra takes a float.
            setLineSpacingExtra(
              TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.5f,
                Resources.getSystem().displayMetrics
              )
            )
            maxLines = 2
            setTextColor(resources.getColor(R.color.aos_const_text_inverse4))
            setTextSize(13f)
            setTextStyleBold()
          }
      }
    }
  }
}
