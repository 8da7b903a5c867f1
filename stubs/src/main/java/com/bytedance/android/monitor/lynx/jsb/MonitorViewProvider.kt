// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitor.lynx.jsb.MonitorViewProvider): holds the view
// whose events the monitor's Lynx module reports.
package com.bytedance.android.monitor.lynx.jsb

import android.view.View

open class MonitorViewProvider {
    var view: View? = null
}
