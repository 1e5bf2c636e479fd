/*
 * Runs the driver's main screen: a pager of four order and chat tabs, a navigation drawer with
 * work-state buttons and menu entries, and a bar of list filters, all fed from the shared
 * appCore.appDoc state. Events from the sync and real sockets, HTTP replies, GPS and other screens
 * all arrive through onRecvControllerEvent. There the activity updates its own views, switches
 * tabs or schedules a list reload, and then forwards most events to the fragment of the current
 * tab. Tab badge counts are not redrawn per event: handlers set isNeedUpdateOrderCount, and a
 * one-second Timer started in onResume and stopped in onPause redraws them on its next tick.
 * onCreate must call initTabs before initView and moveToScreen, because the tab view arrays, the
 * fragments and the layout binding are first set up there.
 */
package norsaria.driver.mobileapp.ui

import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.custom.CustomDialog
import norsaria.driver.mobileapp.custom.CustomDialogListener
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager
import norsaria.driver.mobileapp.custom.CustomRecyclerView
import norsaria.driver.mobileapp.database.DatabaseHelper
import norsaria.driver.mobileapp.database.DatabaseTableSchema
import norsaria.driver.mobileapp.databinding.ActivityMainSlideBinding
import norsaria.driver.mobileapp.databinding.DrawerMenuHeaderBinding
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.manager.ContainerOrderPool
import norsaria.driver.mobileapp.`object`.ObjCompanyList
import norsaria.driver.mobileapp.`object`.ObjKeyStringPair
import norsaria.driver.mobileapp.`object`.ObjLoginInfoHttp
import norsaria.driver.mobileapp.`object`.ObjMessageData
import norsaria.driver.mobileapp.`object`.ObjMyCallMoney
import norsaria.driver.mobileapp.`object`.ObjNoticeList
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.`object`.ObjOrderCardPayResult
import norsaria.driver.mobileapp.`object`.ObjSendMsgTarget
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp
import norsaria.driver.mobileapp.service.BackgroundService
import norsaria.driver.mobileapp.service.LocationService
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.adapter.RecycleViewCompanyCheckListAdapter
import norsaria.driver.mobileapp.ui.adapter.TabMainAdapter
import norsaria.driver.mobileapp.ui.area.AreaMapActivity
import norsaria.driver.mobileapp.ui.base.BaseActivity
import norsaria.driver.mobileapp.ui.base.BaseFragment
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog
import norsaria.driver.mobileapp.ui.fragment.MainChatListFragment
import norsaria.driver.mobileapp.ui.fragment.MainOrderDoneFragment
import norsaria.driver.mobileapp.ui.fragment.MainOrderListFragment
import norsaria.driver.mobileapp.ui.fragment.MainOrderRunFragment
import java.util.Collections
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Implements View.OnClickListener so the filter views registered with setOnClickListener(this) in
 * initView reach onClick, which hands the click to the current tab fragment.
 */
class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * The ordinal of each tab mode is used as the pager page, the index into
     * supportFragmentManager.fragments and the index into the tab view arrays. ORDER_MENU and NONE
     * have no tab, and NONE's ordinal (5) sizes those arrays.
     */
    enum class SCREEN_MODE {
        ORDER_LIST,
        ORDER_RUN,
        ORDER_DONE,
        ORDER_CHAT,
        ORDER_MENU,
        NONE;

        val value: Int = 0

        companion object {
            /**
             * values() is cached once, so fromOrdinal is a plain array read; an ordinal outside
             * 0..5 throws ArrayIndexOutOfBoundsException.
             */
            private val gAllValues: Array<SCREEN_MODE> = values()
            fun fromOrdinal(n: Int): SCREEN_MODE {
                return gAllValues[n]
            }
        }
    }

    /**
     * Stays null until initTabs sets it to ORDER_LIST; setScreenMode compares against it to skip
     * switching to the mode already shown.
     */
    private var currScreenMode: SCREEN_MODE? = null
    /**
     * Pager index of the selected tab, kept equal to currScreenMode's ordinal by setScreenMode;
     * getCurrentFragment uses it to look the fragment up again when fragmentClass is null.
     */
    private var tabSelectedItem = 0
    /**
     * Cached fragment of the current tab, set by setScreenMode or found lazily by
     * getCurrentFragment; updateTabCounts checks its type to decide the order-list badge format.
     */
    private var fragmentClass: BaseFragment? = null
    private var tabChangeListener: TabLayout.TabLayoutOnPageChangeListener? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Five slots each, but initTabs fills only indexes 0 to 3 (the four tabs), so slot 4 always
     * stays null.
     */
    private val ivwTabTitleArray: Array<ImageView?> = arrayOfNulls(SCREEN_MODE.NONE.ordinal)
    private val tvwTabTitleArray: Array<TextView?> = arrayOfNulls(SCREEN_MODE.NONE.ordinal)
    private val tvwTabTextArray: Array<TextView?> = arrayOfNulls(SCREEN_MODE.NONE.ordinal)
    private var customDialog: CustomDialog? = null
    /**
     * Lazy, so the first read of binding calls setContentView; in onCreate that first read happens
     * inside initTabs, and the layout is never inflated when checkAppLife fails first.
     */
    private val binding: ActivityMainSlideBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_main_slide)
    }
    /**
     * Bound from the navigation header in initView; code that can run before that checks
     * isInitialized so it skips the header instead of throwing.
     */
    private lateinit var drawerMenuHeaderBinding: DrawerMenuHeaderBinding

    private var companyOrderAdapter: RecycleViewCompanyCheckListAdapter? = null
    private var companyShareAdapter: RecycleViewCompanyCheckListAdapter? = null
    /**
     * Cleared on every onResume.
     */
    private var isStartMapActivity = false

    private var timer: Timer? = null
    private var timerTaskWatchDog: TimerTask? = null
    /**
     * Timer delay and period in milliseconds, so the first watchdog tick comes one second after
     * start and then one each second.
     */
    private val TM_WATCH_DOG = 1000

    /**
     * Switches tabs only when the event carries a SCREEN_MODE; null or any other object is
     * ignored.
     */
    private fun handleScreenModeMessage(obj: Any?) {
        if (null != obj && obj is SCREEN_MODE) {
            moveToScreen(obj)
        }
    }

    /**
     * Reacts to sync-socket packets by their headCmd before onRecvControllerEvent forwards the
     * same packet to the current fragment. obj is cast to PK_BASE_SYNC, so any other type throws
     * ClassCastException. Many commands only set isNeedUpdateOrderCount, leaving the badge redraw
     * to the next watchdog tick.
     */
    private fun handleSyncPacket(obj: Any?) {
        if (null == obj) return
        val baseSync = obj as PK_BASE_SYNC

        // Command 7001 only hides the loading indicator.
        if (baseSync.headCmd.toInt() == 7001) {
            displayLoading(false)
        } else if (baseSync.headCmd.toInt() == 1002) {
            // Command 1002 is answered at once with a PK_STATE_INFO_REQ built from the login key
            // and mobile number in appDoc.
            val reportDriverAppStatusReq = ProtocolSyncDriverApp.PK_STATE_INFO_REQ(
                appCore.appDoc.mLoginInKey, appCore.appDoc.loginMobileNo
            )
            appCore.syncServer.sendPacketToSocketServer(reportDriverAppStatusReq)
        } else if (baseSync.headCmd.toInt() == 1101) {
            isNeedUpdateOrderCount = true
        } else if (baseSync.headCmd.toInt() == 1102) {
            isNeedUpdateOrderCount = true
        } else if (baseSync.headCmd.toInt() == 1212) {
            isNeedUpdateOrderCount = true
            displayLoading(false, false)
            val response = baseSync as ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES

            // For command 1212 only replies with a positive order id act: result 1 starts the hold
            // countdown and opens the assignment screen, a negative result schedules a list reload
            // two seconds later, and zero or other positive results do nothing more.
            if (0 < response.m_order_id) {
                if (1 == response.m_result_value) {
                    run {
                        // Countdown seconds: 10 when mLoginInfoHttp is null, otherwise
                        // driver_baecha_hold_sec; a value of zero or less also falls back to 10,
                        // so 15 stays 15 while 0 or -3 becomes 10.
                        appCore.appDoc.mOrderRemainCount = if (null == appCore.appDoc.mLoginInfoHttp) 10
                        else appCore.appDoc.mLoginInfoSyncSocket.driver_baecha_hold_sec

                        if (0 >= appCore.appDoc.mOrderRemainCount) {
                            appCore.appDoc.mOrderRemainCount = 10
                        }
                    }
                    // The assignment screen opens only if appDoc already holds a baechaOrder;
                    // otherwise only the countdown is set.
                    if (null != appCore.appDoc.baechaOrder) {
                        val intent = Intent(
                            this, OrderBaechaActivity::class.java
                        )
                        startActivityWithFadeInOut(intent)
                    }
                } else if (0 > response.m_result_value) {
                    scheduleListRefresh()
                }
            }
        } else if (baseSync.headCmd.toInt() == 1222) {
            // Command 1222 with a positive order id: result 1 moves to the order list tab, a
            // negative result schedules the delayed list reload.
            val response = baseSync as ProtocolSyncDriverApp.PK_ORDER_RUN_RES
            isNeedUpdateOrderCount = true
            appCore.appCurrentActivity.displayLoading(false, false)
            if ( 0 < response.m_order_id) {
                if (1 == response.m_result_value) {
                    moveToScreen(SCREEN_MODE.ORDER_LIST)
                } else if (0 > response.m_result_value) {
                    scheduleListRefresh()
                }
            }
        } else if (baseSync.headCmd.toInt() == 1201) {
            isNeedUpdateOrderCount = true
            appCore.appCurrentActivity.displayLoading(false, false)
            // Command 1201 applies a screen mode queued in appDoc, if any; popping it removes it
            // so it is applied once.
            if (appCore.appDoc.isHaveNextMainScreenMode) {
                val thisScreenMode = appCore.appDoc.popNextMainScreenMode()
                moveToScreen(thisScreenMode)
            }
        } else if (baseSync.headCmd.toInt() == 1213
            || baseSync.headCmd.toInt() == 1203
            || baseSync.headCmd.toInt() == 1232
            || baseSync.headCmd.toInt() == 1242
        ) {
            // Commands 1101, 1102, 1213, 1203, 1232 and 1242 only mark the tab counts for redraw.
            isNeedUpdateOrderCount = true
        }
    }

    /**
     * Routes an HTTP reply by its procName. obj must be a ProtocolHttpRest or the cast throws.
     * Notice list, attendance and order list replies are handled here and return; login info, call
     * money and every other reply are also passed to the current fragment.
     */
    private fun handleHttpResult(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        if (null == obj) return
        val procName = (obj as ProtocolHttpRest).procName
        when (procName) {
            ProtocolHttpRest.HTTP.NOTICEBOARD_LIST -> {
                // Not forwarded: handleNoticeList goes on to request the option set and the call
                // money.
                handleNoticeList()
                return
            }
            ProtocolHttpRest.HTTP.DRIVER_ATTEND -> {
                // When appCore.isAppAttendExit is set the attendance reply ends the app; otherwise
                // a location is sent right away (only when releaseRealServer is not null) and the
                // list and work-state buttons are redrawn for the new state.
                if (appCore.isAppAttendExit) {
                    exitApp()
                } else {
                    if (null != appCore.releaseRealServer) {
                        appCore.realServer.sendSocketLocate(true)
                    }
                    val fragment: BaseFragment? = getCurrentFragment()
                    if (null != fragment) {
                        fragment.onRecvControllerEvent(what, obj)
                    }
                    refreshListData()
                    updateWorkStateButtons()
                }
                return
            }
            ProtocolHttpRest.HTTP.DRIVER_LOGIN_INFO -> {
                updateMainNotify()
                updateWorkStateButtons()
                displayLoading(false)
                val fragmentClass: BaseFragment? = getCurrentFragment()
                if (null != fragmentClass) {
                    fragmentClass.onRecvControllerEvent(what, obj)
                }
            }
            ProtocolHttpRest.HTTP.ORDER_LIST, ProtocolHttpRest.HTTP.ORDER_LIST2 -> {
                refreshListData()
                return
            }
            // With no call money object the header amount is set to an empty string; the header is
            // skipped entirely if initView has not bound it yet.
            ProtocolHttpRest.HTTP.DRIVER_CALL_MONEY_GET -> {
                val mCallMoney: ObjMyCallMoney? = appCore.appDoc.mCallMoney
                val callMoney = if (mCallMoney != null) {
                    mCallMoney.call_money
                } else {
                    ""
                }
                if (::drawerMenuHeaderBinding.isInitialized) {
                    drawerMenuHeaderBinding.tvDrawerMenuPointAmount.text = callMoney
                }
                val fragment: BaseFragment? = getCurrentFragment()
                if (null != fragment) {
                    fragment.onRecvControllerEvent(what, obj)
                }
            }
            else -> {
                val fragment: BaseFragment? = getCurrentFragment()
                if (null != fragment) {
                    fragment.onRecvControllerEvent(what, obj)
                }
            }
        }
    }

    /**
     * Hides loading and tells the current fragment to reload with LIST_DATA_CHANGE and null data;
     * with no fragment found, nothing is sent and the badge flag is not set either.
     */
    private fun refreshListData() {
        displayLoading(false)
        val thisFragment: BaseFragment? = getCurrentFragment()
        thisFragment?.let {
            isNeedUpdateOrderCount = true
            thisFragment.onRecvControllerEvent(
                IAppNotify.APP_NOTIFY.LIST_DATA_CHANGE,
                null
            )
        }
    }

    /**
     * Maps a tab position to its mode; getScreenModeAt turns any position past 3 into ORDER_LIST.
     */
    private fun selectTabAt(pos: Int) {
        setScreenMode(getScreenModeAt(pos))
    }

    /**
     * Body of the watchdog TimerTask, so it runs on the Timer's own thread once a second. It stops
     * early when the app is not alive, is exiting or its current activity is finishing. The badge
     * redraw is posted to the main thread, while the fragment's onNotifyWatchDogTimer is called
     * directly on the timer thread.
     */
    private fun onWatchDogTick() {
        if (!checkAppLife()) return
        if (appCore.isAppExit) return
        if (null == appCore) return
        if (appCore.isAppExit)
            return
        if (appCore.appCurrentActivity
                .isFinishing
        )
            return

        lifecycleScope.launch(Dispatchers.Main) {
            // The flag is cleared before the redraw, so any event that sets it again while
            // updateTabCounts runs causes one more redraw on the following tick.
            if (isNeedUpdateOrderCount) {
                isNeedUpdateOrderCount = false
                updateTabCounts()
            }
        }
        val fragment = getCurrentFragment()
        fragment?.onNotifyWatchDogTimer()
    }

    private fun openDrawer() {
        binding.rootLayout.openDrawer(binding.mainNavigationView)
    }

    /**
     * Set after the first notice list is handled, so checkNoticeBoard runs at most once per
     * activity instance.
     */
    private var isMainNoticeCheck = false

    /**
     * Runs when the notice list request from onCreate is answered. It sorts the list with
     * ObjNoticeList.SortNidAsc and queues a NOTICE_BOARD message for each notice whose nid is
     * greater than its notice_last_nid; for example nid 42 with notice_last_nid 40 is queued,
     * while 40 with 40 is not. A null entry in the list throws at the !!.
     */
    private fun handleNoticeList() {
        if (null != appCore.appDoc.mNoticeList) {
            run {
                Collections.sort(
                    appCore.appDoc.mNoticeList.list,
                    ObjNoticeList.SortNidAsc
                )
            }
            for (item: ObjNoticeList.Item? in appCore.appDoc.mNoticeList.list) {
                if (item!!.nid > item.notice_last_nid) {
                    val msgData = ObjMessageData(ObjMessageData.TYPE.NOTICE_BOARD.ordinal, item.nid)
                    appCore.appDoc.pushNoticeBoardData(msgData)
                }
            }
        }
        if (m_is_notice_check && !isMainNoticeCheck) {
            checkNoticeBoard(false)
        }
        isMainNoticeCheck = true

        // Chains the next startup requests: the option set, then the call money, whose reply fills
        // the drawer header amount.
        requestDriverAppOptionSet()

        requestCallMoney()
    }

    /**
     * First request of the startup chain; its reply arrives as WEB_RECV_JSON and lands in
     * handleNoticeList.
     */
    private fun requestNoticeBoard() {
        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.NOTICEBOARD_LIST,
            null,
            null,
            null,
            false,
            null
        )
    }

    private fun requestCallMoney() {
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CALL_MONEY_GET, null, null, null, false, null)
    }

    /**
     * Sends nothing when the requested state equals the current driver_attend, so tapping Start
     * while already at 1 makes no request. Otherwise it posts attend_type as a form parameter, and
     * the reply is handled in handleHttpResult.
     */
    private fun requestDriverAttend(attendType: Int) {
        if (attendType == appCore.appDoc.mLoginInfoHttp.driver_attend) return
        val requestData = arrayOf("attend_type=$attendType")
        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.DRIVER_ATTEND,
            null,
            requestData,
            null,
            false,
            null
        )
    }

    /**
     * Restores the company selection saved in the local database into appDoc.mSelCompanyList. It
     * does so only when the company allows choosing order companies, neither show-only mode is set
     * and the company call list is loaded. A missing or empty saved set leaves the current
     * selection unchanged.
     */
    private fun applySelectedCompanies() {
        val loginInfo: ObjLoginInfoHttp = appCore.appDoc.mLoginInfoHttp
        if ((loginInfo.company_driver_config_flag
                    and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_SELECT_ORDER_COMPANY.value) <= 0
        ) {
            return
        }
        if ((loginInfo.company_driver_app_config_flag
                    and ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.value) > 0
            || (loginInfo.company_driver_app_config_flag
                    and ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.value) > 0
        ) {
            return
        }
        if (null == appCore.appDoc.mCompanyCallList) {
            return
        }
        val company_ids: HashMap<Int, Any?>? = loadSelCompanyIds()
        if (null == company_ids || 0 >= company_ids.size) return
        // The in-memory selection is cleared and rebuilt only after a non-empty saved set was
        // read, so a failed read cannot wipe it.
        appCore.appDoc.clearSelComopanyList()
        if (null == appCore.appDoc.mSelCompanyList) {
            appCore.appDoc.mSelCompanyList = ObjCompanyList()
        }
        // Each company whose id is in the saved set is marked is_show and added; saved ids that no
        // longer appear in the call list are simply skipped, and a null item throws at the !!.
        for (item: ObjCompanyList.Item? in appCore.appDoc.mCompanyCallList.list) {
            if (company_ids.containsKey(item!!.company_id)) {
                item.is_show = true
                appCore.appDoc.addSelCompanyList(item)
            }
        }
        updateMainNotify()
        refreshListData()
    }

    /**
     * Builds the scrolling notice text on the main thread: the driver notify text, then the pickup
     * delay message, then the selected company names joined by ", ". For example, with no delay
     * and companies A and B the text ends in "선택된 대리점 : A, B". An empty result hides the view.
     * isSelected is set because a TextView scrolls a marquee only while selected.
     */
    private fun updateMainNotify() {
        lifecycleScope.launch(Dispatchers.Main) {
            val loginInfo: ObjLoginInfoHttp = appCore.appDoc.mLoginInfoHttp
            var pickupMsg = ""
            // Only a positive delay adds the message; for 15 the format inserts 15 minutes.
            if (0 < loginInfo.pickup_delay_time) {
                pickupMsg = String.format(
                    "▶ 픽업 %d분 지연 입니다 ◀",
                    loginInfo.pickup_delay_time
                )

            }
            var driverMsg: String? = loginInfo.driver_notify_text
            driverMsg += pickupMsg
            if (null != appCore.appDoc.mSelCompanyList && 0 < appCore.appDoc.mSelCompanyList.list
                    .size
            ) {
                driverMsg = driverMsg + "선택된 대리점 : "
                var index = 0
                for (item: ObjCompanyList.Item? in appCore.appDoc.mSelCompanyList.list) {
                    if (0 < index) {
                        driverMsg = driverMsg + ", "
                    }
                    driverMsg = driverMsg + item!!.company_name
                    index++
                }
            }
            if (TsUtil.isEmptyString(driverMsg)) {
                binding.tvwMainNotify.visibility = View.GONE
            } else {
                binding.tvwMainNotify.text = driverMsg
                binding.tvwMainNotify.visibility = View.VISIBLE
                binding.tvwMainNotify.isSelected = true
            }
        }
    }

    /**
     * Reloads the standard text list from the STANDARD_TEXT table, pushing each row's nid and
     * standard_text into appDoc. It runs when the sync socket connects. A query error is only
     * logged, leaving whatever rows were pushed before it.
     */
    private fun loadStandardTextList() {
        val dbHelper = DatabaseHelper(this)
        val db: SQLiteDatabase? = dbHelper.readableDatabase
        if (null == db) {
            return
        }
        // Reset before the query, so if the query throws before any row is read the list stays
        // null.
        appCore.appDoc.mDlgSelStandardTextList = null
        try {
            val cursor: Cursor? = db.query(
                dbHelper.getTableName(DatabaseTableSchema.DB_TABLE.STANDARD_TEXT),
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
            if (null == cursor) {
                db.close()
                return
            }
            while (cursor.moveToNext()) {
                val nid: Int = cursor.getInt(cursor.getColumnIndexOrThrow("nid"))
                val text: String? =
                    cursor.getString(cursor.getColumnIndexOrThrow("standard_text"))
                appCore.appDoc.pushStandardTextList(nid, text)
            }
            cursor.close()
            db.close()
        } catch (ex: SQLiteException) {
            Log.d("RoundedImageView", ex.message!!)
        } catch (ex: Exception) {
            Log.d("RoundedImageView", ex.message!!)
        }
        db.close()
        appCore.appDoc.isStandardTextList
    }

    /**
     * Highlights the button that matches driver_attend: 0 is work out, 1 is start work, 2 is rest.
     * The active one gets white text and the enabled background, the other two black text and the
     * normal background. Any other value leaves all three unchanged, and nothing happens before
     * initView binds the header.
     */
    private fun updateWorkStateButtons() {
        if (!::drawerMenuHeaderBinding.isInitialized) {
            return
        }
        if (0 == appCore.appDoc.mLoginInfoHttp.driver_attend) {
            drawerMenuHeaderBinding.tvWorkOut.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_white_1000
                )
            )
            drawerMenuHeaderBinding.btnWorkOut.setBackgroundResource(R.drawable.drawer_header_button_enabled)
            drawerMenuHeaderBinding.tvStartWork.setTextColor(
                ContextCompat.getColor(this, R.color.md_black_1000)
            )
            drawerMenuHeaderBinding.btnStartWork.setBackgroundResource(R.drawable.drawer_header_button_normal)
            drawerMenuHeaderBinding.tvRestWork.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_black_1000
                )
            )
            drawerMenuHeaderBinding.btnRestWork.setBackgroundResource(R.drawable.drawer_header_button_normal)
        } else if (1 == appCore.appDoc.mLoginInfoHttp.driver_attend) {
            drawerMenuHeaderBinding.tvStartWork.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_white_1000
                )
            )
            drawerMenuHeaderBinding.btnStartWork.setBackgroundResource(R.drawable.drawer_header_button_enabled)
            drawerMenuHeaderBinding.tvRestWork.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_black_1000
                )
            )
            drawerMenuHeaderBinding.btnRestWork.setBackgroundResource(R.drawable.drawer_header_button_normal)
            drawerMenuHeaderBinding.tvWorkOut.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_black_1000
                )
            )
            drawerMenuHeaderBinding.btnWorkOut.setBackgroundResource(R.drawable.drawer_header_button_normal)
        } else if (2 == appCore.appDoc.mLoginInfoHttp.driver_attend) {
            drawerMenuHeaderBinding.tvRestWork.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_white_1000
                )
            )
            drawerMenuHeaderBinding.btnRestWork.setBackgroundResource(R.drawable.drawer_header_button_enabled)
            drawerMenuHeaderBinding.tvStartWork.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_black_1000
                )
            )
            drawerMenuHeaderBinding.btnStartWork.setBackgroundResource(R.drawable.drawer_header_button_normal)
            drawerMenuHeaderBinding.tvWorkOut.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_black_1000
                )
            )
            drawerMenuHeaderBinding.btnWorkOut.setBackgroundResource(R.drawable.drawer_header_button_normal)
        }
    }

    /**
     * Shows a dialog with two check lists built from the company call list for the driver's
     * company_lev1_id: order companies and share companies. Close only dismisses it. The centre
     * button clears the selection so all companies are shown. OK stores every checked company both
     * in appDoc and through appCore.saveSelCompanyList.
     */
    private fun showCompanySelectDialog() {
        if (null == appCore.appDoc.mCompanyCallList) {
            return
        }
        val context = this
        val title: String = getString(R.string.select_user_company)
        val dialogLayout: View = LayoutInflater.from(appCore.appCurrentActivity)
            .inflate(R.layout.layout_company_check_listview, null)
        val tvwOrder = dialogLayout.findViewById<View>(R.id.tvwOrderCompany) as TextView
        val tvwShare = dialogLayout.findViewById<View>(R.id.tvwShareCompany) as TextView
        val recyclerOrderView =
            dialogLayout.findViewById<View>(R.id.recyclerOrderView) as CustomRecyclerView
        recyclerOrderView.setHasFixedSize(true)
        val recyclerShareView =
            dialogLayout.findViewById<View>(R.id.recyclerShareView) as CustomRecyclerView
        recyclerShareView.setHasFixedSize(true)
        recyclerOrderView.layoutManager = CustomLinearLayoutManager(this)
        recyclerShareView.layoutManager = CustomLinearLayoutManager(this)
        val company_lev1_id: Int = appCore.appDoc.mLoginInfoHttp.company_lev1_id
        // Both adapters are created once per activity and reused, so a later opening shows the
        // same items with the is_show checks left by the previous dialog.
        if (null == companyOrderAdapter) {
            companyOrderAdapter = RecycleViewCompanyCheckListAdapter(
                context, appCore.appDoc.mCompanyCallList
                    .getOrderCompanyList(company_lev1_id), false
            )
        }
        if (null == companyShareAdapter) {
            companyShareAdapter = RecycleViewCompanyCheckListAdapter(
                context, appCore.appDoc.mCompanyCallList
                    .getShareCompanyList(company_lev1_id), true
            )
        }
        if (null == appCore.appDoc.mSelCompanyList) {
            appCore.appDoc.mSelCompanyList = ObjCompanyList()
        }
        recyclerOrderView.adapter = companyOrderAdapter
        recyclerShareView.adapter = companyShareAdapter
        // A list with no items hides both its header and its recycler view.
        if (0 >= (companyOrderAdapter?.itemCount ?: 0)) {
            tvwOrder.visibility = View.GONE
            recyclerOrderView.visibility = View.GONE
        }
        if (0 >= (companyShareAdapter?.itemCount ?: 0)) {
            tvwShare.visibility = View.GONE
            recyclerShareView.visibility = View.GONE
        }
        // Tapping a list header toggles every check in that list; the toggle functions below
        // decide check versus uncheck.
        tvwOrder.setOnClickListener { v -> toggleOrderCompanyChecks(context, v) }
        tvwShare.setOnClickListener { v -> toggleShareCompanyChecks(context, v) }
        val contentText = ""
        customDialog = appCore.appCurrentActivity.createMessageBox(
            title,
            contentText,
            getString(R.string.close),
            getString(R.string.text_all_company),
            getString(R.string.ok),
            object : CustomDialogListener {
                // Both the saved ids and the in-memory selection are cleared first. Every checked
                // item with a positive company_id from both lists is then saved and added again,
                // so unchecked companies drop out of the selection.
                override fun onOkClickListener() {
                    customDialog = null
                    appCore.appDoc.clearSelComopanyList()
                    if (null == appCore.appDoc.mSelCompanyList) {
                        appCore.appDoc.mSelCompanyList = ObjCompanyList()
                    }
                    appCore.clearSelCompanyList()
                    val orderItems = companyOrderAdapter!!.list
                    for (item in orderItems) {
                        if (item.is_show) {
                            if (0 < item.company_id) {
                                appCore.saveSelCompanyList(item.company_id)
                                appCore.appDoc.addSelCompanyList(item)
                            }
                        }
                    }
                    val shareItems = companyShareAdapter!!.list
                    for (item in shareItems) {
                        if (item.is_show) {
                            if (0 < item.company_id) {
                                appCore.saveSelCompanyList(item.company_id)
                                appCore.appDoc.addSelCompanyList(item)
                            }
                        }
                    }
                    updateMainNotify()
                    refreshListData()
                }

                override fun onCancelClickListener() {
                    customDialog = null
                }

                // Empties the selection in memory and in storage, then refreshes the notice text
                // and the list for the unfiltered view.
                override fun onCenterClickListener() {
                    customDialog = null
                    appCore.appDoc.clearSelComopanyList()
                    appCore.clearSelCompanyList()
                    updateMainNotify()
                    refreshListData()
                }
            },
            dialogLayout
        )
        customDialog?.show()
    }

    // Checks every order company when none is checked, otherwise unchecks all
    private fun toggleOrderCompanyChecks(activity: MainActivity, view: View?) {
        val adapter = activity.companyOrderAdapter
        if (adapter != null) {
            var checkAll = true
            for (item in adapter.list) {
                if (item.is_show) {
                    checkAll = false
                    break
                }
            }
            for (item in adapter.list) {
                item.is_show = checkAll
            }
            adapter.notifyDataSetChanged()
        }
    }

    // Checks every share company when none is checked, otherwise unchecks all
    private fun toggleShareCompanyChecks(activity: MainActivity, view: View?) {
        val adapter = activity.companyShareAdapter
        if (adapter != null) {
            var checkAll = true
            for (item in adapter.list) {
                if (item.is_show) {
                    checkAll = false
                    break
                }
            }
            for (item in adapter.list) {
                item.is_show = checkAll
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Switches the pager, the filter bar and the cached fragment to nextMode, and returns at once
     * if that mode is already current. The fragment comes from supportFragmentManager.fragments at
     * the mode's ordinal. currScreenMode is written last, after appDoc, fragmentClass, the pager
     * and tabSelectedItem.
     */
    private fun setScreenMode(nextMode: SCREEN_MODE) {
        if (nextMode == currScreenMode) {
            return
        }
        // With the chat tab hidden, a move to chat is redirected to ORDER_DONE. currScreenMode is
        // first set to ORDER_CHAT so the nested call passes the equality check even when
        // ORDER_DONE was already current, which brings the pager back from the chat page.
        if (isChatTabHide && nextMode == SCREEN_MODE.ORDER_CHAT) {
            currScreenMode = SCREEN_MODE.ORDER_CHAT
            setScreenMode(SCREEN_MODE.ORDER_DONE)
            return
        }
        var thisClass: BaseFragment? = null
        try {
            // A null entry aborts the switch, but an exception (index past the list or a
            // non-BaseFragment) is swallowed and the switch goes on with a null fragment, which
            // getCurrentFragment later retries to find.
            thisClass =
                supportFragmentManager.fragments[nextMode.ordinal] as BaseFragment?
            if (null == thisClass) {
                return
            }
        } catch (ex: Exception) {
        }
        // Only the done tab shows the done-sorting control, only the list tab shows the filter bar
        // and list lock, and every other tab hides all three.
        if (nextMode == SCREEN_MODE.ORDER_DONE) {
            binding.containerFilter.visibility = View.INVISIBLE
            binding.ivHomeListLock.visibility = View.INVISIBLE
            binding.tvwOrderDoneSorting.visibility = View.VISIBLE
        } else if (nextMode == SCREEN_MODE.ORDER_LIST) {
            binding.tvwOrderDoneSorting.visibility = View.GONE
            binding.containerFilter.visibility = View.VISIBLE
            binding.ivHomeListLock.visibility = View.VISIBLE
        } else {
            binding.containerFilter.visibility = View.INVISIBLE
            binding.ivHomeListLock.visibility = View.INVISIBLE
            binding.tvwOrderDoneSorting.visibility = View.GONE
        }
        isNeedUpdateOrderCount = true
        appCore.appDoc.setMainScreenMode(nextMode)
        fragmentClass = thisClass
        binding.pager.currentItem = nextMode.ordinal
        tabSelectedItem = nextMode.ordinal
        currScreenMode = nextMode
    }

    /**
     * Selects the tab for a mode by running TabSelector(tab) as a coroutine on the main
     * dispatcher. NONE maps to -1 and ORDER_MENU to index 4, past the four tabs, so both return
     * without selecting anything. Exceptions are swallowed.
     */
    private fun moveToScreen(screenMode: SCREEN_MODE) {
        try {
            val tabIndex = getTabIndex(screenMode)
            if (-1 == tabIndex) return
            if (tabIndex >= binding.tabs.tabCount) return
            val tab = binding.tabs.getTabAt(tabIndex) ?: return

            if (appCore == null) return
            if (isFinishing) return

            lifecycleScope.launch(Dispatchers.Main, block = TabSelector(tab))
        } catch (ex: Exception) {
        }
    }

    /**
     * Loads the card payment log stored on the device and pushes each result whose m_van_id is
     * positive into appDoc. If appDoc then holds any result, a message box offers to open
     * CardPaymentActivity. Results with an id of zero or less are skipped, and a null entry throws
     * at the !!.
     */
    private fun checkCardPayResults() {
        val cardPayResults = CardPayResultLog.loadCardPayLog(this)
        if (null != cardPayResults) {
            var failedCardPay = 0

            for (result: ObjOrderCardPayResult? in cardPayResults) {
                val order_id: Int = result!!.m_van_id
                if (0 < order_id) {
                    if (0 == failedCardPay) {
                        failedCardPay = order_id
                    }
                    appCore.appDoc.pushOrderCardPayResult(result)
                }
            }
        }

        if (appCore.appDoc.isHaveOrderCardPayResult) {
            showMessageBox(
                getString(R.string.failed_card_pay),
                object : CustomDialogListener {
                    override fun onOkClickListener() {
                        val intent = Intent(
                            this@MainActivity,
                            CardPaymentActivity::class.java
                        )
                        startActivityWithFadeInOut(intent)
                    }

                    override fun onCancelClickListener() {}
                    override fun onCenterClickListener() {}
                }
            )
        }
    }

    /**
     * Warns with a toast when GPS is off (unless the activity is finishing), refreshes the notice
     * text and asks the location service for an update; it runs on every onResume.
     */
    private fun checkGpsAndLocate() {
        if (!isFinishing) {
            if (!LocationService.useGps(this)) {
                appCore.showToast(getString(R.string.need_gps_check))
            }
        }
        updateMainNotify()
        appCore.locationService.requestLocationUpdate(false)
    }

    /**
     * True while a delayed reload is pending; scheduleListRefresh posts nothing new until
     * refreshListDelayed clears it.
     */
    private var isDelayListDataChage = false

    /**
     * Posts one reload two seconds ahead on the main looper and ignores further calls until it
     * runs, so two failures 500 ms apart cause a single reload 2000 ms after the first.
     */
    private fun scheduleListRefresh() {
        if (!isDelayListDataChage) {
            isDelayListDataChage = true
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ refreshListDelayed(this) }, 2000)
        }
    }

    /**
     * Sends LIST_DATA_CHANGE to the current fragment and then clears the pending flag, so the next
     * call can schedule again.
     */
    private fun refreshListDelayed(activity: MainActivity) {
        val fragment = activity.getCurrentFragment()
        if (fragment != null) {
            fragment.onRecvControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_CHANGE, null)
        }
        activity.isDelayListDataChage = false
    }

    /**
     * Binds the drawer header and its buttons, sets which drawer menu items are visible and which
     * filter views are shown or wired from the login config flags, then fills the filter labels.
     * It reads mLoginInfoHttp once, so flag changes after creation are not applied to these views.
     */
    private fun initView() {
        title = getString(R.string.app_name) + " [ver.1.54.0]"
        val loginInfo: ObjLoginInfoHttp = appCore.appDoc.mLoginInfoHttp

        // The header must be bound here before updateWorkStateButtons is called below, since that
        // method returns early while it is not initialized.
        drawerMenuHeaderBinding = DrawerMenuHeaderBinding.bind(
            binding.mainNavigationView.getHeaderView(0)
        )
        drawerMenuHeaderBinding.btnStartWork.setOnClickListener { onStartWorkClick(this, it) }
        // With DRIVER_REST_DISABLE set the rest button is hidden and gets no listener.
        if ((loginInfo.company_driver_app_config_flag
                    and ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.DRIVER_REST_DISABLE.value) > 0
        ) {
            drawerMenuHeaderBinding.btnRestWork.visibility = View.GONE
        } else {
            drawerMenuHeaderBinding.btnRestWork.setOnClickListener { onRestWorkClick(this, it) }
        }
        drawerMenuHeaderBinding.btnWorkOut.setOnClickListener { onWorkOutClick(this, it) }

        // A use_payment_transfer of zero or less hides the withdraw button.
        if (loginInfo.use_payment_transfer <= 0) {
            drawerMenuHeaderBinding.btnWithdraw.visibility = View.GONE
        } else {
            drawerMenuHeaderBinding.btnWithdraw.setOnClickListener { onWithdrawClick(this, it) }
        }
        updateWorkStateButtons()
        val navigationView: NavigationView = binding.mainNavigationView
        run {
            // Move cash stays visible unless its disable bit is set, while the area and driver
            // view items are visible only when their bits are set; all other items keep the
            // visibility set in the menu resource.
            val menu = navigationView.menu
            val size = menu.size()
            if (0 < size) {
                for (i in 0 until size) {
                    val item = menu.getItem(i)
                    when (item.itemId) {
                        R.id.drawer_menu_move_cash ->
                            item.isVisible = (loginInfo.company_driver_config_flag
                                    and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISABLE_APP_SEND_CASH_TO_DRIVER.value) <= 0
                        R.id.drawer_menu_area -> item.isVisible =
                            (loginInfo.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.value) > 0
                        R.id.drawer_menu_driver_view -> item.isVisible =
                            (loginInfo.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.DRIVER_CONTROL.value) > 0
                    }
                }
            }
        }
        navigationView.setNavigationItemSelectedListener { item: MenuItem ->
            onDrawerItemSelected(this, loginInfo, item)
        }
        binding.ivwHomeDrawerMenu.setOnClickListener { v -> onDrawerMenuClick(this, v) }
        // Each time the drawer settles fully open, the call money is requested again, and the
        // reply updates the amount shown in the header.
        binding.rootLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                super.onDrawerStateChanged(newState)
                if (newState == DrawerLayout.STATE_IDLE)
                {
                    val opened = binding.rootLayout.isDrawerOpen(
                        binding.mainNavigationView
                    )
                    if (opened) {
                        requestCallMoney()
                    }
                }
            }
        })
        // Either show-only mode hides both the company and order type filters; otherwise the order
        // type filter is shown, and the company filter may still be hidden by the allow-select
        // check below.
        if ((loginInfo.company_driver_app_config_flag
                    and ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.value) > 0
            || (loginInfo.company_driver_app_config_flag
                    and ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.value) > 0
        ) {
            binding.tvwCallCompany.visibility = View.GONE
            binding.tvwShowOrderType.visibility = View.GONE
        } else {
            binding.tvwShowOrderType.setOnClickListener(this)
            binding.tvwShowOrderType.visibility = View.VISIBLE
        }
        // The distance filter is hidden when the circle lock bit is set; otherwise its clicks go
        // to onClick and on to the fragment.
        if ((loginInfo.company_driver_config_flag
                    and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.value) > 0
        ) {
            binding.tvwDistance.visibility = View.GONE
        } else {
            binding.tvwDistance.setOnClickListener(this)
        }
        if ((loginInfo.company_driver_config_flag
                    and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_SELECT_ORDER_COMPANY.value) <= 0
        ) {
            binding.tvwCallCompany.visibility = View.GONE
        } else {
            binding.tvwCallCompany.setOnClickListener { v -> onCallCompanyClick(this, v) }
        }
        // The sorting control is shown only when there are at least two sorting options to pick
        // from.
        if (null != appCore.appDoc.mDlgSelListOrderSorting
            && 1 < appCore.appDoc.mDlgSelListOrderSorting.list.size
        ) {
            binding.tvwOrderSorting.visibility = View.VISIBLE
            binding.tvwOrderSorting.setOnClickListener(this)
        } else {
            binding.tvwOrderSorting.visibility = View.GONE
        }
        binding.tvwOrderDoneSorting.setOnClickListener(this)
        updateFilterLabels()

        binding.ivHomeListLock.setOnClickListener { view -> onListLockClick(this, view) }

    }

    
    /**
     * Redraws the four tab badges from the received order pool. The list badge counts state-2
     * orders plus an untyped count, both capped at limit_new_order when that is positive. Both
     * become 0 when the driver is off work, or when forced assignment hides other orders while
     * company assignments are pending. Running counts states 3 to 5, done counts state 6, and chat
     * counts the stored chat data.
     */
    private fun updateTabCounts() {
        if (!checkAppLife()) return
        if (appCore.isAppExit) return
        if (appCore.appDoc.mRecvOrderPool == null) return
        val orderPool: ContainerOrderPool? = appCore.appDoc.mRecvOrderPool
        var tvTabText: TextView? = tvwTabTextArray[SCREEN_MODE.ORDER_LIST.ordinal]
        if (null != tvTabText) {
            var orderCount = orderPool!!.getCount(ObjOrder.ORDER_STATE.STATE_2.ordinal)
            var unTypeOrderCount = orderCount
            // The untyped count differs from the order count only while the list fragment is
            // current; on any other tab the two are equal.
            if (fragmentClass is MainOrderListFragment) {
                unTypeOrderCount = appCore.appDoc.mUnTypeOrderCount
            }
            var limitNewOrder: Int = appCore.appDoc.mLoginInfoHttp.limit_new_order
            if (0 < limitNewOrder) {
                if (unTypeOrderCount > limitNewOrder) {
                    unTypeOrderCount = limitNewOrder
                }
            }
            if (0 < limitNewOrder) {
                if (orderCount > limitNewOrder) {
                    orderCount = limitNewOrder
                }
            }
            if (0 == appCore.appDoc.mLoginInfoHttp.driver_attend) {
                orderCount = 0
                unTypeOrderCount = 0
            }
            if (0 < (appCore.appDoc.mLoginInfoHttp.company_driver_config_flag
                        and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.value)
            ) {
                if (0 < appCore.appDoc.mCompanyBaechaOrders.size) {
                    orderCount = 0
                    unTypeOrderCount = 0
                }
            }
            // Shows one number when both counts agree off the list tab, otherwise "N (M)": 12
            // orders, a limit of 10 and 7 untyped on the list tab give "10 (7)".
            if (unTypeOrderCount == orderCount && fragmentClass !is MainOrderListFragment) {
                tvTabText.text = orderCount.toString()
            } else {
                val title = String.format("%d (%d)", orderCount, unTypeOrderCount)
                tvTabText.text = title
            }
        }
        tvTabText = tvwTabTextArray[SCREEN_MODE.ORDER_RUN.ordinal]
        if (null != tvTabText) {
            val orderCount = orderPool!!.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal) + orderPool.getCount(
                ObjOrder.ORDER_STATE.STATE_4.ordinal
            ) + orderPool.getCount(
                ObjOrder.ORDER_STATE.STATE_5.ordinal
            )
            tvTabText.text = orderCount.toString()
        }

        tvTabText = tvwTabTextArray[SCREEN_MODE.ORDER_DONE.ordinal]
        if (null != tvTabText) {
            val orderCount = orderPool!!.getCount(ObjOrder.ORDER_STATE.STATE_6.ordinal)
            tvTabText.text = orderCount.toString()
        }

        tvTabText = tvwTabTextArray[SCREEN_MODE.ORDER_CHAT.ordinal]
        if (null != tvTabText) {
            val chatCount: Int = appCore.appDoc.sizeChatData()
            tvTabText.text = chatCount.toString()
        }
    }

    /**
     * Looks up the label for the current order type and distance values in the selection lists; a
     * value with no entry leaves that text unchanged.
     */
    private fun updateFilterLabels() {
        var item: ObjKeyStringPair? = appCore.appDoc.mDlgSelListShowOrderType.getObject(
            appCore.appDoc.mOrderShowOrderType
        )
        if (null != item) {
            binding.tvwShowOrderType.text = item.value
        }
        item = appCore.appDoc.mDlgSelListDistance.getObject(appCore.appDoc.mOrderSelDistance)
        if (null != item) {
            binding.tvwDistance.text = item.value
        }
    }

    /**
     * Stopping the timer here means the watchdog ticks and badge redraws run only while the
     * activity is resumed.
     */
    override fun onPause() {
        super.onPause()
        if (isStartWatchDogTimer()) {
            stopWatchDogTimer()
        }
    }

    /**
     * Makes sure BackgroundService runs, starting it in foreground mode on Android O and later.
     * When the service is running but appCore.service is null, it is stopped and started again.
     * The method then reconnects the sockets, refreshes GPS, restarts the watchdog and applies any
     * queued screen mode.
     */
    override fun onResume() {
        super.onResume()
        isStartMapActivity = false
        if (!TsUtil.isServiceRunning(applicationContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(
                Intent(
                    applicationContext,
                    BackgroundService::class.java
                )
            ) else startService(
                Intent(
                    applicationContext,
                    BackgroundService::class.java
                )
            )
        } else
        {
            if (null == appCore.service) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopService(
                        Intent(
                            applicationContext,
                            BackgroundService::class.java
                        )
                    )
                    startForegroundService(
                        Intent(
                            applicationContext,
                            BackgroundService::class.java
                        )
                    )
                } else {
                    stopService(
                        Intent(
                            applicationContext,
                            BackgroundService::class.java
                        )
                    )
                    startService(
                        Intent(
                            applicationContext,
                            BackgroundService::class.java
                        )
                    )
                }
            }
        }
        // Unless sync has exited, each socket connects only when there is no release object and it
        // is not connected. When a sync release object exists, a login key mismatch is only
        // logged.
        if (false == appCore.isSystemSyncExit) {
            if (null == appCore.releaseSyncServer) {
                if (null != appCore.syncServer) {
                    if (false == appCore.isSyncConnected) {
                        appCore.syncServer.connectServer(false)
                    }
                }
            } else {
                if (appCore.releaseSyncServer.getSyncServerLoginKey() != appCore.appDoc.loginKey) {
                    Log.e(
                        "devlog", appCore.releaseSyncServer.getSyncServerLoginKey() + "<->"
                                + appCore.appDoc.loginKey
                    )
                }
            }
            if (null == appCore.releaseRealServer) {
                if (null != appCore.realServer) {
                    if (false == appCore.isRealConnected) {
                        appCore.realServer.connectServer(false)
                    }
                }
            }
        }
        checkGpsAndLocate()
        // Forces a badge redraw on the first tick after returning, because the timer was stopped
        // while paused.
        isNeedUpdateOrderCount = true
        if (false == isStartWatchDogTimer()) {
            startWatchDogTimer()
        }
        if (appCore.appDoc.isHaveNextMainScreenMode) {
            val nextMode = appCore.appDoc.popNextMainScreenMode()
            moveToScreen(nextMode)
        }
        // When the stored last version differs from the constant here, the constant is stored and
        // the update message is shown, so the message appears once per stored value.
        if (appCore.appDoc.mAppLastVersion != 272) {
            appCore.appDoc.mAppLastVersion = 272
            appCore.device.writeAppLastVersion(appCore.appDoc.mAppLastVersion)
            showMessageBox(
                getString(R.string.dlg_title_app_update_restart),
                appCore.appDoc.mProgramInfo.update_msg
                        + getString(R.string.text_app_update_restart)
            )
        }
        // Returning to this screen always shows it with the drawer closed.
        if (binding.rootLayout.isDrawerOpen(binding.mainNavigationView)) {
            binding.rootLayout.closeDrawer(binding.mainNavigationView)
        }
    }

    /**
     * The timer is null exactly when stopped, because stopWatchDogTimer clears it.
     */
    fun isStartWatchDogTimer(): Boolean {
        return null != timer
    }

    /**
     * Calls stop first, so at most one timer runs; the first tick comes after 1000 ms and then one
     * every 1000 ms.
     */
    fun startWatchDogTimer() {
        stopWatchDogTimer()
        if (null == timer) {
            timer = Timer()
            timerTaskWatchDog = object : TimerTask() {
                override fun run() {
                    onWatchDogTick()
                }
            }
            timer!!.schedule(timerTaskWatchDog, TM_WATCH_DOG.toLong(), TM_WATCH_DOG.toLong())
        }
    }

    /**
     * Dirty flag set by events and screen switches, and cleared by the watchdog tick, which
     * redraws the badges at most once per second however many events arrive.
     */
    private var isNeedUpdateOrderCount = false
    /**
     * Calling this while already stopped does nothing beyond assigning null again.
     */
    fun stopWatchDogTimer() {
        timerTaskWatchDog?.cancel()
        timerTaskWatchDog = null
        timer?.cancel()
        timer = null
    }

    /**
     * Returns the cached fragment. If none is cached it takes supportFragmentManager.fragments at
     * tabSelectedItem, and a failed lookup is swallowed and returns null. Callers treat null as
     * "nothing to forward".
     */
    private fun getCurrentFragment(): BaseFragment? {
        if (null == fragmentClass) {
            try {
                fragmentClass = supportFragmentManager.fragments[tabSelectedItem] as BaseFragment
            } catch (ex: Exception) {
            }
        }
        return fragmentClass
    }

    /**
     * Set by initTabs when the company config hides the chat tab; setScreenMode then redirects
     * chat to the done tab.
     */
    private var isChatTabHide = false

    /**
     * Reads the SEL_COMPANY_LIST table into a map whose keys are the positive, distinct company
     * ids, with null values; a row with id 0 is skipped. It returns null when the database, the
     * cursor or a read fails, and an empty map when the table has no usable rows.
     */
    private fun loadSelCompanyIds(): HashMap<Int, Any?>? {
        try {
            val company_ids = HashMap<Int, Any?>()
            val dbHelper = DatabaseHelper(this)
            val db: SQLiteDatabase? = dbHelper.readableDatabase
            if (null == db) return null
            try {
                val cursor: Cursor? = db.query(
                    dbHelper.getTableName(DatabaseTableSchema.DB_TABLE.SEL_COMPANY_LIST),
                    null, null, null, null, null, null, null
                )
                if (null == cursor) {
                    db.close()
                    return null
                }
                while (cursor.moveToNext()) {
                    val company_id: Int =
                        cursor.getInt(cursor.getColumnIndexOrThrow("company_id"))
                    if (0 < company_id && false == company_ids.containsKey(company_id)) {
                        company_ids[company_id] = null
                    }
                }
                cursor.close()
                db.close()
            } catch (ex: SQLiteException) {
                Log.d("RoundedImageView", ex.message!!)
                return null
            } catch (ex: Exception) {
                Log.d("RoundedImageView", ex.message!!)
                return null
            }
            db.close()
            return company_ids
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * Tab positions follow the enum order; NONE gives -1, which moveToScreen treats as no tab.
     */
    private fun getTabIndex(`val`: SCREEN_MODE): Int {
        var index = -1
        when (`val`) {
            SCREEN_MODE.ORDER_LIST -> index = 0
            SCREEN_MODE.ORDER_RUN -> index = 1
            SCREEN_MODE.ORDER_DONE -> index = 2
            SCREEN_MODE.ORDER_CHAT -> index = 3
            SCREEN_MODE.ORDER_MENU -> index = 4
            else -> {}
        }
        return index
    }

    /**
     * Any index outside 0 to 3 falls back to ORDER_LIST.
     */
    private fun getScreenModeAt(index: Int): SCREEN_MODE {
        var screenMode: SCREEN_MODE = SCREEN_MODE.ORDER_LIST
        when (index) {
            0 -> screenMode = SCREEN_MODE.ORDER_LIST
            1 -> screenMode = SCREEN_MODE.ORDER_RUN
            2 -> screenMode = SCREEN_MODE.ORDER_DONE
            3 -> screenMode = SCREEN_MODE.ORDER_CHAT
        }
        return screenMode
    }

    /**
     * Indexes outside 0 to 3 get an empty title.
     */
    private fun getTabTitle(index: Int): String {
        var title = ""
        when (index) {
            0 -> title = getString(R.string.tab_0)
            1 -> title = getString(R.string.tab_1)
            2 -> title = getString(R.string.tab_2)
            3 -> title = getString(R.string.tab_3)
        }
        return title
    }

    /**
     * Creates one fragment per tab, keyed by mode, plus four tabs, and connects pager and tabs in
     * both directions. A page swipe moves the tab highlight through TabLayoutOnPageChangeListener,
     * and a tab selection calls setScreenMode, which moves the pager. Old listeners are removed
     * before new ones are added, so a repeated call does not register them twice.
     */
    private fun initTabs() {
        val fragments = HashMap<SCREEN_MODE, BaseFragment>()
        fragments[SCREEN_MODE.ORDER_LIST] =
            MainOrderListFragment.newInstance(SCREEN_MODE.ORDER_LIST.ordinal)
        fragments[SCREEN_MODE.ORDER_RUN] =
            MainOrderRunFragment.newInstance(SCREEN_MODE.ORDER_RUN.ordinal)
        fragments[SCREEN_MODE.ORDER_DONE] =
            MainOrderDoneFragment.newInstance(SCREEN_MODE.ORDER_DONE.ordinal)
        fragments[SCREEN_MODE.ORDER_CHAT] =
            MainChatListFragment.newInstance(SCREEN_MODE.ORDER_CHAT.ordinal)

        // Set before any tab is selected, so the first setScreenMode(ORDER_LIST) returns early;
        // fragmentClass is then found lazily by getCurrentFragment at index 0.
        currScreenMode = SCREEN_MODE.ORDER_LIST

        binding.tabs.addTab(binding.tabs.newTab())
        binding.tabs.addTab(binding.tabs.newTab())
        binding.tabs.addTab(binding.tabs.newTab())
        binding.tabs.addTab(binding.tabs.newTab())

        binding.tabs.tabGravity = TabLayout.GRAVITY_FILL

        // company flag 0x10 hides the chat tab
        if (0 < (appCore.appDoc.mLoginInfoHttp.company_config_flag and ObjLoginInfoHttp.COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE)) {
            // Index 3 is the chat tab; only its tab view is hidden, and the pager page itself
            // remains.
            val tab = binding.tabs.getTabAt(3)
            tab!!.view!!.visibility = View.GONE
            isChatTabHide = true
        }
        val adapter = TabMainAdapter(supportFragmentManager, fragments)
        binding.pager.adapter = adapter
        // Keeping as many off-screen pages as there are pages keeps all four fragments created
        // while the pager is shown.
        binding.pager.offscreenPageLimit = adapter.count
        var isHideTabText = false
        // When bit 0x4000 of mOption is set, the count text of every tab is hidden and only titles
        // and icons remain.
        if (0 < (appCore.appDoc.mOption and 0x4000)) {
            isHideTabText = true
        }
        if (null != tabChangeListener) {
            binding.pager.removeOnPageChangeListener(tabChangeListener!!)
        }
        tabChangeListener = TabLayout.TabLayoutOnPageChangeListener(binding.tabs)
        binding.pager.addOnPageChangeListener(tabChangeListener!!)
        for (i in 0 until binding.tabs.tabCount) {
            val tab = binding.tabs.getTabAt(i)
            if (null != tab) {
                tab.setCustomView(R.layout.list_item_tab)
                val view = tab.customView
                if (null != view) {
                    ivwTabTitleArray[i] =
                        view.findViewById<View>(R.id.ivw_tab_title) as ImageView
                    tvwTabTitleArray[i] =
                        view.findViewById<View>(R.id.tvw_tab_title) as TextView
                    if (null != tvwTabTitleArray[i]) {
                        tvwTabTitleArray[i]!!.text = getTabTitle(i)
                    }
                    tvwTabTextArray[i] =
                        view.findViewById<View>(R.id.tvw_tab_text) as TextView
                    if (isHideTabText) {
                        if (null != tvwTabTextArray[i]) {
                            tvwTabTextArray[i]!!.visibility = View.GONE
                        }
                    }
                }
            }
        }
        if (null != tabSelectedListener) {
            binding.tabs.removeOnTabSelectedListener(tabSelectedListener!!)
        }
        // Reselecting a tab also calls selectTabAt, but setScreenMode ignores a mode equal to the
        // current one.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                if (null != p0) {
                    selectTabAt(p0.position)
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {}
            override fun onTabReselected(p0: TabLayout.Tab?) {
                if (null != p0) {
                    selectTabAt(p0.position)
                }
            }
        }
        binding.tabs.addOnTabSelectedListener(tabSelectedListener!!)
    }

    /**
     * Requests state 1, which updateWorkStateButtons shows as start work.
     */
    private fun onStartWorkClick(activity: MainActivity, view: View?) {
        activity.requestDriverAttend(1)
    }

    /**
     * Requests state 2, the rest state.
     */
    private fun onRestWorkClick(activity: MainActivity, view: View?) {
        activity.requestDriverAttend(2)
    }

    /**
     * Requests state 0, the work-out state.
     */
    private fun onWorkOutClick(activity: MainActivity, view: View?) {
        activity.requestDriverAttend(0)
    }

    /**
     * Opens CashPointRequestActivity with the fade transition.
     */
    private fun onWithdrawClick(activity: MainActivity, view: View?) {
        val intent = Intent(
            activity,
            CashPointRequestActivity::class.java
        )
        activity.startActivityWithFadeInOut(intent)
    }

    /**
     * Maps a drawer item to the activity it opens and starts it. The message item needs a nonzero
     * company_id, stores the message target in appDoc first and opens nothing without it. The two
     * map items pick their class from mMapType and start themselves. Returning true marks the item
     * as handled for every id.
     */
    private fun onDrawerItemSelected(
        activity: MainActivity,
        loginInfo: ObjLoginInfoHttp?,
        it: MenuItem
    ): Boolean {
        var dataClass: Class<out BaseActivity>? = null
        when (it.itemId) {
            R.id.drawer_menu_driver_info -> {
                dataClass = MyInfoActivity::class.java
            }
            R.id.drawer_menu_notice -> {
                dataClass = NoticeListActivity::class.java
            }
            R.id.drawer_menu_past_list -> {
                dataClass = OrderPastListActivity::class.java
            }
            R.id.drawer_menu_message -> {
                val msgTarget = ObjSendMsgTarget()
                // loginInfo is taken with !!, so a null login info throws here.
                val company_id: Int = loginInfo!!.company_id
                msgTarget.target_id = company_id
                msgTarget.target_name = loginInfo.company_name
                if (0 != company_id) {
                    activity.appCore.appDoc.mSendToMsgTarget = msgTarget
                    dataClass = SendMsgToCompanyActivity::class.java
                } else {
                    dataClass = null
                }
            }
            R.id.drawer_menu_message_list -> {
                dataClass = MessageListActivity::class.java
            }
            R.id.drawer_menu_setting -> {
                dataClass = SetupActivity::class.java
            }
            R.id.drawer_menu_area -> {
                dataClass = AreaMapActivity::class.java
            }
            R.id.drawer_menu_misu_list -> {
                dataClass = CashMisuListActivity::class.java
            }
            R.id.drawer_menu_move_cash -> {
                dataClass = SendCashToDriverActivity::class.java
            }
            R.id.drawer_menu_standard -> {
                dataClass = StandardTextList::class.java
            }
            R.id.drawer_menu_help -> {
                dataClass = HelpActivity::class.java
            }
            R.id.drawer_menu_report -> {
                dataClass = MyDailyReportActivity::class.java
            }
            R.id.drawer_menu_my_locate -> {
                run {
                    val clsType = TsUtil.getMapClass(activity.appCore.appDoc.mMapType)
                    val intent = Intent(activity, clsType)
                    // The map screen receives -2L under the flag_order_type key.
                    intent.putExtra(activity.getString(R.string.flag_order_type), -2L)
                    activity.startActivityWithFadeInOut(intent)
                }
            }
            R.id.drawer_menu_driver_view -> {
                run {
                    val clsType = TsUtil.getMapControlClass(activity.appCore.appDoc.mMapType)
                    activity.startActivityWithFadeInOut(clsType)
                }
            }
            R.id.drawer_menu_tongjang -> {
                dataClass = DriverCashPointListActivity::class.java
            }
        }
        if (null != dataClass) {
            activity.startActivityWithFadeInOut(dataClass)
        }
        return true
    }

    private fun onDrawerMenuClick(activity: MainActivity, @Suppress("UNUSED_PARAMETER") view: View?) {
        activity.openDrawer()
    }

    private fun onCallCompanyClick(activity: MainActivity, view: View?) {
        activity.showCompanySelectDialog()
    }

    /**
     * Lets the current fragment toggle its touch lock, then shows the pressed lock icon while
     * locked. The distance, company, sorting and order type filters are made unclickable while
     * locked and clickable again when unlocked.
     */
    private fun onListLockClick(activity: MainActivity, view: View?) {
        val fragment = activity.getCurrentFragment()
        if (fragment != null) {
            val isTouchLock = fragment.onClickOrderTouchLock()
            if (isTouchLock) {
                activity.binding.ivHomeListLock.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_tab_list_lock_press
                    )
                )
            } else {
                activity.binding.ivHomeListLock.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.btn_selector_list_lock
                    )
                )
            }
            activity.binding.tvwDistance.isClickable = !isTouchLock
            activity.binding.tvwCallCompany.isClickable = !isTouchLock
            activity.binding.tvwOrderSorting.isClickable = !isTouchLock
            activity.binding.tvwShowOrderType.isClickable =
                !isTouchLock
        }
    }

    /**
     * Back first closes an open drawer. Otherwise a driver on duty (driver_attend 1) gets the
     * attendance exit dialog and any other state the plain exit dialog. When checkAppLife fails,
     * the plain exit dialog is shown.
     */
    override fun onBackPressed() {
        if (binding.rootLayout.isDrawerOpen(
                binding.mainNavigationView
            )
        ) {
            binding.rootLayout.closeDrawer(
                binding.mainNavigationView
            )
        } else {
            if (checkAppLife()) {
                if (1 == appCore.appDoc.mLoginInfoHttp.driver_attend) {
                    showAttendExit()
                    return
                }
            }
            showExit()
        }
    }

    /**
     * Filter taps go to the current fragment; with none found the click is dropped.
     */
    override fun onClick(v: View?) {
        getCurrentFragment()?.onClick(v)
    }

    /**
     * When checkAppLife fails it calls checkAppErrorExit and returns before any view is built.
     * Otherwise the order is tabs, views, keep-screen-on, move to the list tab, Crashlytics driver
     * key, then the notice request that starts the chain of startup HTTP requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkAppLife()) {
            checkAppErrorExit()
            return
        }
        initTabs()
        initView()
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        moveToScreen(SCREEN_MODE.ORDER_LIST)
        FirebaseCrashlytics.getInstance()
            .setCustomKey("driver_id", appCore.appDoc.mLoginInfoHttp.driver_key)
        requestNoticeBoard()
    }

    /**
     * Central event switch. When appCore is null, the app is exiting, or the activity is hidden
     * and the event is not SCREEN_DATA_RELOAD, it goes straight to the base class. Each handled
     * case returns; only ORDER_FILTER_TEXT and unmatched events fall through to the base class
     * afterwards.
     */
    override fun onRecvControllerEvent(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        if (null == appCore) {
            super.onRecvControllerEvent(what, obj)
            return
        }
        if (appCore.isAppExit) {
            super.onRecvControllerEvent(what, obj)
            return
        }
        if (!isActivityVisible) {
            if (IAppNotify.APP_NOTIFY.SCREEN_DATA_RELOAD != what) {
                super.onRecvControllerEvent(what, obj)
                return
            }
        }
        when (what) {
            // On sync connect the fragment is told first, then pending card payment results are
            // checked, the saved company selection restored and the standard texts reloaded,
            // before loading is hidden.
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS -> {
                val fragment = getCurrentFragment()
                fragment?.onRecvControllerEvent(what, obj)

                checkCardPayResults()

                applySelectedCompanies()

                loadStandardTextList()
                displayLoading(false)
                return
            }
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_FAIL -> {
                super.onRecvControllerEvent(what, obj)
                displayLoading(false)
                return
            }
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_DISCONNECTED -> {
                val fragmentClass = getCurrentFragment()
                fragmentClass?.onRecvControllerEvent(what, obj)
                super.onRecvControllerEvent(what, obj)
                displayLoading(false)
                return
            }
            // The activity reacts to the packet first (which may change tabs or open a screen),
            // then the same packet is forwarded.
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> {
                handleSyncPacket(obj)
                val fragmentClass = getCurrentFragment()
                fragmentClass?.onRecvControllerEvent(what, obj)
                return
            }
            // Real-socket events only reach the fragment and mark the badges for the next tick.
            IAppNotify.APP_NOTIFY.REAL_SOCKET_CONNECT_SUCCESS, IAppNotify.APP_NOTIFY.REAL_SOCKET_DISCONNECTED, IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET -> {
                val listFragment = getCurrentFragment()
                listFragment?.onRecvControllerEvent(what, obj)
                isNeedUpdateOrderCount = true
                return
            }
            IAppNotify.APP_NOTIFY.SCREEN_DATA_RELOAD -> {

                updateMainNotify()
                updateWorkStateButtons()
                val fragmentClass2 = getCurrentFragment()
                fragmentClass2?.onRecvControllerEvent(what, obj)
                return
            }
            IAppNotify.APP_NOTIFY.LIST_DATA_COUNT -> {
                isNeedUpdateOrderCount = true
                return
            }
            IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN -> {
                handleScreenModeMessage(obj)
                return
            }
            IAppNotify.APP_NOTIFY.SHOW_ERROR_MESSAGE -> {
                if (null != obj) {
                    // The event data is cast to String, so any other non-null type throws.
                    showMessageBox(obj as String)
                }
                return
            }
            IAppNotify.APP_NOTIFY.LIST_DATA_CHANGE, IAppNotify.APP_NOTIFY.LIST_DATA_RELOAD -> {
                val fragment = getCurrentFragment()
                fragment?.onRecvControllerEvent(what, obj)
                return
            }
            IAppNotify.APP_NOTIFY.GPS_RECV_LOCATE, IAppNotify.APP_NOTIFY.GPS_UPDATE -> {
                val fragmentClass2 = getCurrentFragment()
                fragmentClass2?.onRecvControllerEvent(what, obj)
                return
            }
            IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                handleHttpResult(what, obj)
                return
            }
            IAppNotify.APP_NOTIFY.ORDER_FILTER_TEXT -> {
                updateFilterLabels()
            }
            else -> {
            }
        }
        super.onRecvControllerEvent(what, obj)
    }
}
