// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.page.LoadingView): the first-screen status view a
// container config gives a Lynx page: shown while the template loads, with an error state and a retry button.
package com.bytedance.sdk.ttlynx.container.page

import android.view.View

interface LoadingView {
    fun getView(): View

    fun show()

    fun showLoading()

    fun hideLoading()

    fun showError()

    fun hideError()

    fun setOnRetryClickListener(listener: View.OnClickListener?)
}
