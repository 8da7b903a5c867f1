package com.evsaria.android.business_utils.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.PackageUtils

/**
 * 打开应用市场
 */
object MarketLauncher {

    /**
     * Substrings are tested in the order written and the first match wins, so a channel that
     * contains two keys gets the package of the earlier branch. No match returns an empty string,
     * and every branch overwrites the initial value.
     */
    fun getMarketPackage(channel: String): String {
        var packageName = "com.sogou.androidtool"
        if (channel.contains("vivo")) {
            packageName = "com.bbk.appstore"
        } else if (channel.contains("oppo")) {
            packageName = "com.oppo.market"
        } else if (channel.contains("tengxun")) {
            packageName = "com.tencent.android.qqdownloader"
        } else if (channel.contains("360")) {
            packageName = "com.qihoo.appstore"
        } else if (channel.contains("baidu")) {
            packageName = "com.baidu.appsearch"
        } else if (channel.contains("xiaomi")) {
            packageName = "com.xiaomi.market"
        } else if (channel.contains("huawei")) {
            packageName = "com.huawei.appmarket"
        } else if (channel.contains("meizu")) {
            packageName = "com.meizu.mstore"
        } else if (channel.contains("wandoujia")) {
            packageName = "com.wandoujia.phoenix2"
        } else if (channel.contains("sogou") || channel.contains("sougou")) {
            packageName = "com.sogou.androidtool"
        } else if (channel.contains("goapk")) {
            packageName = "cn.goapk.market"
        } else if (channel.contains("samsung")) {
            packageName = "com.sec.android.app.samsungapps"
        } else if (channel.contains("gionee")) {
            packageName = "com.gionee.aora.market"
        } else if (channel.contains("nubia")) {
            packageName = "cn.nubia.neostore"
        } else if (channel.contains("smartisan")) {
            packageName = "com.smartisanos.appstore"
        } else {
            packageName = ""
        }
        return packageName
    }

    fun openMarketDetail(context: Context, pkgName: String) {
        try {
            val brand = DeviceInfoUtil.deviceBrand
            // Lowercasing the brand makes this check case-insensitive.
            if (brand.toLowerCase().contains("samsung")) {
                openSamsungAppsDetail(context, pkgName)
            } else {
                val marketUrlStr = "market://details?id=$pkgName"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlStr))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Checking resolution first covers the usual no-store case; the catch below still
                // handles a start that throws.
                if (intent.resolveActivity(context.packageManager) == null) {
                    showNoMarketToast()
                    return
                }
                context.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            showNoMarketToast()
            e.printStackTrace()
        }
    }

    private fun showNoMarketToast() {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread.
        val handler = Handler()
        handler.postDelayed(NoMarketToastTask, 500)
    }

    /**
     * 检验本机是否安装了应用市场
     * 如果安装了应用市场，跳转到应用市场的app详情页面
     * @return true，打开应用市场
     *         false, 未打开应用市场
     */
    fun launchMarketForApp(context: Context, appPkg: String, marketPkg: String): Boolean {
        // Returns false only when the store package is not installed. Once it is installed, true
        // is returned even if the start fails and the toast is shown.
        if (!PackageUtils.isAppInstalled(context, marketPkg)) {
            return false
        } else {
            if (marketPkg.contains("samsung")) {
                openSamsungAppsDetail(context, appPkg)
            } else {
                try {
                    val marketUrlStr = "market://details?id=$appPkg"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlStr))
                    // Setting the package sends the intent to that one store rather than to any
                    // market handler.
                    if (!TextUtils.isEmpty(marketPkg)) {
                        intent.setPackage(marketPkg)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    showNoMarketToast()
                    e.printStackTrace()
                }

            }
            return true
        }
    }

    /**
     * Open SamsungApps
     */
    private fun openSamsungAppsDetail(context: Context, appId: String) {
        // Targets a fixed component of the store app with an http URL that carries the app id. A
        // missing component is only logged, and no toast is shown.
        val uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$appId")
        val intent = Intent()
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * A single shared, stateless Runnable. It shows nothing if ContextSupplier reports no top
     * activity at the moment it runs.
     */
    object NoMarketToastTask : Runnable {
        override fun run() {
            val activity = ContextSupplier.getTopActivity()
            if (activity != null) {
                Toast.makeText(activity, "皮皮虾没有找到应用市场😯", Toast.LENGTH_LONG).show()
            }
        }
    }
}
