/*
 * Presenter element for a feed item's risk-warning bar. It creates the WarningEvent, WarningModel
 * and RiskWarningView. On bind, it reads the item's riskInfo to decide visibility and pushes the
 * warning text into the model, which the view observes.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.warning

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements

class RiskWarningElement(context: Context) : ElementPresenter<WarningEvent, WarningModel, SlideConfig, Any?>(context) {
  override fun createEvent() = WarningEvent()
  override fun createModel() = WarningModel()
  override fun createView() = RiskWarningView(context, event, model)

  override fun createHolder() = InformationElements.CardStyleFactory.createConfig()

  override fun onBind(data: Any?) {
    // Bind data must be a FeedItemState; any other value, including null, makes the cast fail.
    val feedItemState = data as FeedItemState
    bindData(feedItemState)
  }

  protected fun bindData(data: FeedItemState) {
    val info = data.aweme.riskInfo()
    // The bar is shown only when riskInfo exists, showWarning is true and warningText is
    // non-empty. A null riskInfo, a false showWarning, or null or empty text all lead to hide().
    if (info != null && info.showWarning) {
      val text = data.aweme.riskInfo()?.warningText
      if (text.isNullOrEmpty()) {
        hide()
        return
      }
      show()
      // The text reaches the view through the model's observer, not by setting it directly.
      model.setWarningText(text)
      return
    }
    hide()
  }

  override fun onCreate() {}
  override fun onStart() {}
  override fun onInitialize() {}

}
