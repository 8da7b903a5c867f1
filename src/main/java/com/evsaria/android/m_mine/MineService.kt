/*
 * Keeps the Mine tab's state in SettingService keys plus in-memory holders: the red dot flag goes
 * from storage into a LiveData, and the personalized switch is stored inverted, as a "closed"
 * flag. init should run before setPersonalizedStatus so the switch it hands in is kept in step;
 * listeners added at any time hear each real change. The popup, order-schema and test-entrance
 * lookups read settings on every call, with nothing cached.
 */
package com.evsaria.android.m_mine

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.bytedance.router.SmartRouter
import com.evsaria.android.base.bean.PopUpInfo
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.i_mine.callback.OuterTestEntranceCallback
import com.evsaria.android.i_mine.callback.PersonalizedSwitchListener
import com.evsaria.android.m_mine.view.MyFragment
import com.evsaria.android.manager.ObservableSwitch
import com.evsaria.android.social.base.settings.SettingService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Mine tab's service: gives MainActivity the tab fragment, keeps the tab's red dot, and owns
 * the personalized-recommendation switch (saved as KEY_PERSONALIZED_CLOSE, reported to listeners
 * and to the switch handed to init).
 */
object MineService : IMineService {
    private const val KEY_MY_TAB_RED_DOT = "__local__mine_tab_red_dot"
    private const val KEY_PERSONALIZED_FIRST_REPORT = "__local__personalized_first_report"
    private const val KEY_ORDER_SCHEMA = "mine_order_schema"
    private const val KEY_OUTER_TEST_ENTRANCE = "mine_outer_test_entrance"
    private const val KEY_POPUP_EIDS = "mine_popup_eids"
    private const val DIGG_DIALOG_ROUTE = "//mine/digg_dialog"

    private var personalizedSwitch: ObservableSwitch? = null
    /**
     * Has no value until loadMyTabRedDot or clearMyTabRedDot posts one, so observers see nothing
     * before then.
     */
    private val redDotStatus = MutableLiveData<Boolean>()
    /**
     * Copy-on-write lets a listener remove itself during onPersonalizedChanged without breaking
     * the loop in setPersonalizedStatus.
     */
    private val personalizedListeners = CopyOnWriteArrayList<PersonalizedSwitchListener>()

    override fun init(observableSwitch: ObservableSwitch?) {
        personalizedSwitch = observableSwitch
        // Brings the switch in line with the stored state at once; with a null switch, later
        // changes reach only the listeners.
        observableSwitch?.setSwitch(isPersonalizedOpen())
    }

    override fun loadMyTabRedDot() {
        // postValue delivers on the main thread later, so reading the LiveData right after this
        // may still give the old value.
        redDotStatus.postValue(SettingService.getInstance().getValue(KEY_MY_TAB_RED_DOT, false))
    }

    override fun clearMyTabRedDot() {
        SettingService.getInstance().setValue(KEY_MY_TAB_RED_DOT, false)
        redDotStatus.postValue(false)
    }

    override fun observableMyTabRedDotStatus(): MutableLiveData<Boolean> = redDotStatus

    override fun getTab(): Class<out Fragment> = MyFragment::class.java

    /**
     * The popup configured under eid for the Mine screens (the server setting mine_popup_eids, a
     * JSON array of eids), or null when none is. The settings screen asks for eid 5 (bind the
     * phone before logout).
     */
    fun getPopup(eid: Long): PopUpInfo? {
        val eids = SettingService.getInstance().getValue(KEY_POPUP_EIDS, "")
        if (eids.isBlank()) return null
        // A malformed setting gives null rather than an exception.
        val list = try { org.json.JSONArray(eids) } catch (e: org.json.JSONException) { return null }
        for (i in 0 until list.length()) {
            // optLong reads a numeric string such as "5" as 5 and anything non-numeric as 0, so an
            // eid of 0 would match such entries.
            if (list.optLong(i) == eid) return PopUpInfo(eid, true)
        }
        return null
    }

    override fun getOrderSchema(): String = SettingService.getInstance().getValue(KEY_ORDER_SCHEMA, "")

    /**
     * The key stores "closed", so its default of false means open on a fresh install.
     */
    override fun isPersonalizedOpen(): Boolean =
            !SettingService.getInstance().getValue(SettingKeyValues.KEY_PERSONALIZED_CLOSE, false)

    override fun addPersonalizedSwitchListener(listener: PersonalizedSwitchListener?) {
        if (listener != null && !personalizedListeners.contains(listener)) {
            personalizedListeners.add(listener)
        }
    }

    override fun removePersonalizedSwitchListener(listener: PersonalizedSwitchListener?) {
        if (listener != null) {
            personalizedListeners.remove(listener)
        }
    }

    /** Saves the switch; true when it changed (listeners are told only then). */
    override fun setPersonalizedStatus(isOpenSetting: Boolean): Boolean {
        // Example: stored closed=true and a call with false returns false with no write or notice;
        // a call with true writes closed=false, sets the switch, tells every listener and returns
        // true.
        if (isPersonalizedOpen() == isOpenSetting) {
            return false
        }
        SettingService.getInstance().setValue(SettingKeyValues.KEY_PERSONALIZED_CLOSE, !isOpenSetting)
        personalizedSwitch?.setSwitch(isOpenSetting)
        personalizedListeners.forEach { it.onPersonalizedChanged(isOpenSetting) }
        return true
    }

    /**
     * Stays true until notifyServerNewlyInstallPersonalize writes false.
     */
    override fun isFirstReportPersonalized(): Boolean =
            SettingService.getInstance().getValue(KEY_PERSONALIZED_FIRST_REPORT, true)

    /** A fresh install reports its switch once; afterwards isFirstReportPersonalized is false. */
    override fun notifyServerNewlyInstallPersonalize() {
        SettingService.getInstance().setValue(KEY_PERSONALIZED_FIRST_REPORT, false)
    }

    override fun checkDisplayOuterTestEntrance(callback: OuterTestEntranceCallback?) {
        callback?.onResult(SettingService.getInstance().getValue(KEY_OUTER_TEST_ENTRANCE, false))
    }

    override fun showDiggDialog(context: Context?, userName: String, diggNum: String) {
        // Without a context no dialog opens and nothing is reported.
        if (context == null) {
            return
        }
        SmartRouter.buildRoute(context, DIGG_DIALOG_ROUTE)
                .withParam("user_name", userName)
                .withParam("digg_num", diggNum)
                .open()
    }
}
