/*
 * Shows the driver's profile rows and two completed-order line charts, and lets a row's text be
 * copied by long press. On create it sets up the toolbar and views and asks the app core for
 * driver info. Answers come back through onRecvControllerEvent as WEB_RECV_JSON events, and
 * handleHttpResult routes them by procedure name. The driver-info answer fills the rows from the
 * app document and then triggers the 7-day statistics request, whose answer showStatistics draws
 * and caches per statistics type. Switching between the 7-day and 3-month views reuses a cached
 * list when there is one and sends a request otherwise.
 */
package norsaria.driver.mobileapp.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData

import java.util.Calendar

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.ActivityMyInfoBinding
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.tsutility.chart.model.ChartAxisFormatter
import norsaria.driver.mobileapp.tsutility.chart.model.ChartCountFormatter
import norsaria.driver.mobileapp.tsutility.chart.model.ChartLineDataSet
import norsaria.driver.mobileapp.tsutility.chart.model.ChartValueFormatter
import norsaria.driver.mobileapp.tsutility.chart.model.StatisticsInfoList
import norsaria.driver.mobileapp.tsutility.chart.model.StatisticsType
import norsaria.driver.mobileapp.ui.base.BaseActivity

class MyInfoActivity : BaseActivity() {

    /**
     * The first access calls setContentView, so the layout is inflated and attached on first use.
     * setupToolbar in onCreate is that first use, which places it after super.onCreate as the
     * layout requires.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<ActivityMyInfoBinding>(this, R.layout.activity_my_info)
    }

    /**
     * Type the charts show or are waiting for. Because it starts at RECENT_7DAYS, onChartShown
     * ignores a 7-day click until the type changes. The first 7-day data comes from the request
     * chained after driver info.
     */
    private var currentStatisticsType = StatisticsType.RECENT_7DAYS

    /**
     * Per-type caches. showStatistics fills each with the first list it shows for that type, and
     * nothing here clears them, so later switches redraw that list instead of requesting again.
     */
    private var trendByDayData: StatisticsInfoList? = null
    private var recentMonthData: StatisticsInfoList? = null

    /**
     * Returning true marks the long click as consumed. The handlers for rows 0 to 12 differ only
     * in which head/body pair they pass to copyToClipboard.
     */
    private fun onListItem0LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead0, binding.tvwListBody0)
        return true
    }

    private fun onListItem1LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead1, binding.tvwListBody1)
        return true
    }

    private fun onListItem2LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead2, binding.tvwListBody2)
        return true
    }

    private fun onListItem3LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead3, binding.tvwListBody3)
        return true
    }

    private fun onListItem4LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead4, binding.tvwListBody4)
        return true
    }

    private fun onListItem5LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead5, binding.tvwListBody5)
        return true
    }

    private fun onListItem6LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead6, binding.tvwListBody6)
        return true
    }

    private fun onListItem7LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead7, binding.tvwListBody7)
        return true
    }

    private fun onListItem8LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead8, binding.tvwListBody8)
        return true
    }

    private fun onListItem9LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead9, binding.tvwListBody9)
        return true
    }

    private fun onListItem10LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead10, binding.tvwListBody10)
        return true
    }

    private fun onListItem11LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead11, binding.tvwListBody11)
        return true
    }

    private fun onListItem12LongClick(view: View): Boolean {
        copyToClipboard(binding.tvwListHead12, binding.tvwListBody12)
        return true
    }

    /**
     * The head text becomes the clip label and the body text the copied content. The toast then
     * names the head: head text H gives "H " followed by the copy-success string.
     */
    private fun copyToClipboard(head: TextView, body: TextView) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("${head.text}", "${body.text}")
        clipboard.setPrimaryClip(clip)
        getAppCore().showToast("${head.text} ${getString(R.string.text_copy_success)}")
    }

    private fun onTrendByDayClick(view: View) {
        onChartShown(StatisticsType.RECENT_7DAYS)
    }

    private fun onRecent3MonthsClick(view: View) {
        onChartShown(StatisticsType.RECENT_3MONTHS)
    }

    /**
     * If the type is already current, this returns at once. That also drops repeat clicks while
     * that type's request is pending, because requestStatistics sets currentStatisticsType before
     * any answer arrives. Otherwise a cached list is drawn immediately, or a request is sent and
     * drawing waits for the DRIVER_STATISTICS_DONE_ORDER_INFO answer.
     */
    private fun onChartShown(statisticsType: StatisticsType) {
        if (currentStatisticsType == statisticsType) return

        val statisticsData = when (statisticsType) {
            StatisticsType.RECENT_7DAYS -> trendByDayData
            StatisticsType.RECENT_3MONTHS -> recentMonthData
        }
        if (statisticsData == null) {
            requestStatistics(statisticsType)
        } else {
            currentStatisticsType = statisticsType
            showStatistics(statisticsData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar()

        // initView ends with its own requestDriverInfo call, so the call below is the second one.
        // The isWaitHttpRes check decides whether it sends again.
        initView()

        requestDriverInfo()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows from the app document's mMyInfo on every resume. Before the first
        // driver-info answer this may be null, and then nothing changes.
        showDriverInfo()
    }

    override fun onRecvControllerEvent(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        // When the app core is missing or exiting, or this screen is not visible, every event goes
        // to the base class untouched. HTTP answers that arrive while the screen is hidden are
        // therefore not drawn here.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(what, obj)
            return
        }

        if (what == IAppNotify.APP_NOTIFY.WEB_RECV_JSON) {
            handleHttpResult(obj)
        } else {
            super.onRecvControllerEvent(what, obj)
        }
    }

    /**
     * Receives WEB_RECV_JSON payloads, treats them as ProtocolHttpRest and routes them by
     * procName. Procedures not listed fall into the empty else branch.
     */
    private fun handleHttpResult(obj: Any?) {
        if (obj == null) return

        val httpRes = obj as ProtocolHttpRest
        when (httpRes.procName) {
            // Clears the loading state and the wait flag set by requestDriverInfo and draws the
            // rows. It then chains the 7-day statistics request, so the charts only load after
            // driver info has arrived.
            ProtocolHttpRest.HTTP.DRIVER_INFO_GET -> {
                displayLoading(false)
                setWaitHttpRes(false)
                showDriverInfo()
                requestStatistics(StatisticsType.RECENT_7DAYS)
            }

            ProtocolHttpRest.HTTP.DRIVER_STATISTICS_DONE_ORDER_INFO -> {
                // The list is read from the app document's mStatisticsInfo, not from the response
                // object. It is filed under whatever currentStatisticsType is when the answer
                // arrives.
                showStatistics(getAppCore().getAppDoc().mStatisticsInfo)
            }

            ProtocolHttpRest.HTTP.DRIVER_LOGIN_INFO -> {
                // For this procedure only the loading indicator is hidden; the wait flag and the
                // rows are left as they were.
                displayLoading(false)
            }

            else -> {}
        }
    }

    private fun requestDriverInfo() {
        // Skips while an earlier request is still waiting for its answer. The flag is cleared
        // again in the DRIVER_INFO_GET branch of handleHttpResult.
        if (isWaitHttpRes()) return

        displayLoading(true)
        setWaitHttpRes(true)

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_INFO_GET, null, null, null, false, null)
    }

    private fun requestStatistics(statisticsType: StatisticsType) {
        // Set before the request is sent, so onChartShown and showStatistics treat this type as
        // current while its answer is pending.
        currentStatisticsType = statisticsType

        // Dates are sent as yyyyMMdd integers
        val calToday = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1. Month index 2 on day 5 gives 3*100 + 5 =
        // 305, which is added to year*10000.
        val todayDate = (calToday.get(Calendar.YEAR) * 10000) +
                ((calToday.get(Calendar.MONTH) + 1) * 100) + calToday.get(Calendar.DAY_OF_MONTH)

        // calStart is the same Calendar object as calToday, not a copy, so add changes both.
        // todayDate therefore has to be computed before this point, as it is above.
        val calStart = calToday
        if (statisticsType == StatisticsType.RECENT_7DAYS) {
            // Calendar.add rolls over month and year boundaries, so 7 days before day 3 of a month
            // lands near the end of the previous month.
            calStart.add(Calendar.DATE, -7)
        } else {
            // Subtracting 3 months keeps the day of month where possible. If the target month is
            // shorter, Calendar clamps the day to that month's last day.
            calStart.add(Calendar.MONTH, -3)
        }

        val startDate =
            (calStart.get(Calendar.YEAR) * 10000) + ((calStart.get(Calendar.MONTH) + 1) * 100) + calStart.get(Calendar.DAY_OF_MONTH)

        // The start and end dates go out as yyyyMMdd integers, along with the code of the type's
        // returnType.
        val params = arrayOf(
            "search_df=$startDate",
            "search_dt=$todayDate",
            "return_type=${statisticsType.returnType.typeCode}",
        )
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_STATISTICS_DONE_ORDER_INFO, null, params, null, false, null)
    }

    private fun initView() {
        // The intro title shows the app name followed by the version string from the app core, in
        // parentheses.
        binding.tvwIntroTitle.text = "${getString(R.string.app_name)} ( ${getAppCore().getVersionString()} )"
        // Only the body views get long-click listeners, so pressing a head does not copy anything.
        binding.tvwListBody0.setOnLongClickListener(this::onListItem0LongClick)
        binding.tvwListBody1.setOnLongClickListener(this::onListItem1LongClick)
        binding.tvwListBody2.setOnLongClickListener(this::onListItem2LongClick)
        binding.tvwListBody3.setOnLongClickListener(this::onListItem3LongClick)
        binding.tvwListBody4.setOnLongClickListener(this::onListItem4LongClick)
        binding.tvwListBody5.setOnLongClickListener(this::onListItem5LongClick)
        binding.tvwListBody6.setOnLongClickListener(this::onListItem6LongClick)
        binding.tvwListBody7.setOnLongClickListener(this::onListItem7LongClick)
        binding.tvwListBody8.setOnLongClickListener(this::onListItem8LongClick)
        binding.tvwListBody9.setOnLongClickListener(this::onListItem9LongClick)
        binding.tvwListBody10.setOnLongClickListener(this::onListItem10LongClick)
        binding.tvwListBody11.setOnLongClickListener(this::onListItem11LongClick)
        binding.tvwListBody12.setOnLongClickListener(this::onListItem12LongClick)

        binding.tvDriverInfoBtnCompleteOrderStatisticsTrendByDay.setOnClickListener(this::onTrendByDayClick)
        binding.tvDriverInfoBtnCompleteOrderStatisticsRecent3Months.setOnClickListener(this::onRecent3MonthsClick)

        // This call runs inside onCreate, before the call onCreate makes right after initView
        // returns.
        requestDriverInfo()
    }

    private fun showStatistics(statisticsInfo: StatisticsInfoList?) {
        val tvTrendByDay = binding.tvDriverInfoBtnCompleteOrderStatisticsTrendByDay
        val tvRecent3Months = binding.tvDriverInfoBtnCompleteOrderStatisticsRecent3Months
        // A null list leaves the buttons, caches and charts exactly as they were.
        statisticsInfo?.let { dataList ->
            when (currentStatisticsType) {
                StatisticsType.RECENT_7DAYS -> {
                    // The selected button gets bold text and the enabled background. The other
                    // button gets plain text and the normal background.
                    tvTrendByDay.setTypeface(Typeface.DEFAULT_BOLD)
                    tvTrendByDay.setBackgroundResource(R.drawable.drawer_header_button_enabled)

                    tvRecent3Months.setTypeface(Typeface.DEFAULT)
                    tvRecent3Months.setBackgroundResource(R.drawable.drawer_header_button_normal)

                    // Only the first list for a type is cached. Later answers for the same type
                    // are drawn but not stored.
                    if (trendByDayData == null) {
                        trendByDayData = statisticsInfo
                    }
                }

                StatisticsType.RECENT_3MONTHS -> {
                    tvTrendByDay.setTypeface(Typeface.DEFAULT)
                    tvTrendByDay.setBackgroundResource(R.drawable.drawer_header_button_normal)

                    tvRecent3Months.setTypeface(Typeface.DEFAULT_BOLD)
                    tvRecent3Months.setBackgroundResource(R.drawable.drawer_header_button_enabled)

                    if (recentMonthData == null) {
                        recentMonthData = statisticsInfo
                    }
                }
            }

            val chartCost = binding.ctDriverInfoCompleteOrderStatistics
            // Both charts are built from the same list, cost here and order count below. Each gets
            // a new axis formatter built from that list and the current type.
            chartCost.data = buildCostLineData(dataList)
            chartCost.xAxis.valueFormatter = ChartAxisFormatter(dataList.list, currentStatisticsType)
            // invalidate makes the chart redraw with the new data and formatter.
            chartCost.invalidate()

            val chartCount = binding.ctDrivingStatisticsRecent7DaysIncomeStatistics
            chartCount.data = buildCountLineData(dataList)
            chartCount.xAxis.valueFormatter = ChartAxisFormatter(dataList.list, currentStatisticsType)
            chartCount.invalidate()
        }
    }

    private fun showDriverInfo() {
        // A row and its divider are made visible only when its head is non-empty, and the body
        // text is set without a check. Nothing here hides a row again, so a row shown earlier
        // keeps its old text if a later head is empty.
        getAppCore().getAppDoc().mMyInfo?.let { dataList ->
            if (!TsUtil.isEmptyString(dataList.head_0)) {
                binding.layListContent0.visibility = View.VISIBLE
                binding.vwListLine0.visibility = View.VISIBLE
                binding.tvwListHead0.text = dataList.head_0
                binding.tvwListBody0.text = dataList.body_0
            }
            if (!TsUtil.isEmptyString(dataList.head_1)) {
                binding.layListContent1.visibility = View.VISIBLE
                binding.vwListLine1.visibility = View.VISIBLE
                binding.tvwListHead1.text = dataList.head_1
                binding.tvwListBody1.text = dataList.body_1
            }
            if (!TsUtil.isEmptyString(dataList.head_2)) {
                binding.layListContent2.visibility = View.VISIBLE
                binding.vwListLine2.visibility = View.VISIBLE
                binding.tvwListHead2.text = dataList.head_2
                binding.tvwListBody2.text = dataList.body_2
            }
            if (!TsUtil.isEmptyString(dataList.head_3)) {
                binding.layListContent3.visibility = View.VISIBLE
                binding.vwListLine3.visibility = View.VISIBLE
                binding.tvwListHead3.text = dataList.head_3
                binding.tvwListBody3.text = dataList.body_3
            }
            if (!TsUtil.isEmptyString(dataList.head_4)) {
                binding.layListContent4.visibility = View.VISIBLE
                binding.vwListLine4.visibility = View.VISIBLE
                binding.tvwListHead4.text = dataList.head_4
                binding.tvwListBody4.text = dataList.body_4
            }
            if (!TsUtil.isEmptyString(dataList.head_5)) {
                binding.layListContent5.visibility = View.VISIBLE
                binding.vwListLine5.visibility = View.VISIBLE
                binding.tvwListHead5.text = dataList.head_5
                binding.tvwListBody5.text = dataList.body_5
            }
            if (!TsUtil.isEmptyString(dataList.head_6)) {
                binding.layListContent6.visibility = View.VISIBLE
                binding.vwListLine6.visibility = View.VISIBLE
                binding.tvwListHead6.text = dataList.head_6
                binding.tvwListBody6.text = dataList.body_6
            }
            if (!TsUtil.isEmptyString(dataList.head_7)) {
                binding.layListContent7.visibility = View.VISIBLE
                binding.vwListLine7.visibility = View.VISIBLE
                binding.tvwListHead7.text = dataList.head_7
                binding.tvwListBody7.text = dataList.body_7
            }
            if (!TsUtil.isEmptyString(dataList.head_8)) {
                binding.layListContent8.visibility = View.VISIBLE
                binding.vwListLine8.visibility = View.VISIBLE
                binding.tvwListHead8.text = dataList.head_8
                binding.tvwListBody8.text = dataList.body_8
            }
            if (!TsUtil.isEmptyString(dataList.head_9)) {
                binding.layListContent9.visibility = View.VISIBLE
                binding.vwListLine9.visibility = View.VISIBLE
                binding.tvwListHead9.text = dataList.head_9
                binding.tvwListBody9.text = dataList.body_9
            }
            if (!TsUtil.isEmptyString(dataList.head_10)) {
                binding.layListContent10.visibility = View.VISIBLE
                binding.vwListLine10.visibility = View.VISIBLE
                binding.tvwListHead10.text = dataList.head_10
                binding.tvwListBody10.text = dataList.body_10
            }
            if (!TsUtil.isEmptyString(dataList.head_11)) {
                binding.layListContent11.visibility = View.VISIBLE
                binding.vwListLine11.visibility = View.VISIBLE
                binding.tvwListHead11.text = dataList.head_11
                binding.tvwListBody11.text = dataList.body_11
            }
            if (!TsUtil.isEmptyString(dataList.head_12)) {
                binding.layListContent12.visibility = View.VISIBLE
                binding.vwListLine12.visibility = View.VISIBLE
                binding.tvwListHead12.text = dataList.head_12
                binding.tvwListBody12.text = dataList.body_12
            }
        }
    }

    private fun buildCountLineData(dataList: StatisticsInfoList): LineData {
        // Each item becomes a point at x = its list index and y = its count, so the third item
        // sits at x = 2. The axis formatter is given the same list.
        val entries = dataList.list.mapIndexed { index, item ->
            Entry(
                index.toFloat(),
                item.count.toFloat()
            )
        }
        // The styling is the same as the cost chart's, but the value labels are formatted by
        // ChartCountFormatter.
        val countSet = ChartLineDataSet.Builder(entries)
            .defaultPointDrawable(ContextCompat.getDrawable(this, R.drawable.chart_unselected))
            .defaultValueColor(android.R.color.transparent)
            .highlightedPointDrawable(ContextCompat.getDrawable(this, R.drawable.chart_selected))
            .highlightedValueColor(ContextCompat.getColor(this, R.color.appThemeColor2))
            .lineColor(ContextCompat.getColor(this, R.color.appThemeColor3))
            .valueTextSize(12).valueTextFormatter(ChartCountFormatter()).valueTypeFace(Typeface.DEFAULT_BOLD).build()
        return LineData(countSet)
    }

    private fun buildCostLineData(dataList: StatisticsInfoList): LineData {
        // Same index-based x as the count chart, but y is each item's totalOrderCost.
        val costEntries = dataList.list.mapIndexed { index, item ->
            Entry(
                index.toFloat(),
                item.totalOrderCost.toFloat()
            )
        }
        // The styling matches the count chart, except that value labels go through
        // ChartValueFormatter.
        val costSet = ChartLineDataSet.Builder(costEntries)
            .defaultPointDrawable(ContextCompat.getDrawable(this, R.drawable.chart_unselected))
            .defaultValueColor(android.R.color.transparent)
            .highlightedPointDrawable(ContextCompat.getDrawable(this, R.drawable.chart_selected))
            .highlightedValueColor(ContextCompat.getColor(this, R.color.appThemeColor2))
            .lineColor(ContextCompat.getColor(this, R.color.appThemeColor3))
            .valueTextSize(12).valueTextFormatter(ChartValueFormatter()).valueTypeFace(Typeface.DEFAULT_BOLD).build()
        return LineData(costSet)
    }

    private fun setupToolbar() {
        // The action bar's title, logo, home and up display are all turned off. The layout's own
        // title view and back button stand in for them, and they are set up only when an action
        // bar exists.
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayUseLogoEnabled(false)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)

            binding.toolbarTitle.text = getString(R.string.title_activity_my_info)
            binding.toolbarBtnBack.setOnClickListener(this::onToolbarBackClick)
        }
    }

    private fun onToolbarBackClick(view: View) {
        // The toolbar back button takes the same path as the system back action.
        onBackPressed()
    }
}
