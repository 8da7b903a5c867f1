// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.page.b): a Lynx page's status view (loading,
// error and empty states), shown (d) and hidden (e) by the page.
package com.bytedance.sdk.ttlynx.container.page

import android.view.View
import android.view.ViewGroup

interface b {
    fun getView(): ViewGroup
    fun a()
    fun b()
    fun c()
    fun d()
    fun e()
    fun setOnRetryClickListener(onClickListener: View.OnClickListener?)
}
