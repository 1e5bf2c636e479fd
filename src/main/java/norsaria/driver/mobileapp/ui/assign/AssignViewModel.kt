/*
 * Holds the state of the automatic assignment screen. At creation it copies the pending
 * auto-assign order from the app document or, if there is none, emits an exit event; it also
 * starts a countdown that raises assignExit when time runs out. The running-orders toggle is
 * loaded from and saved to preferences through the repository on the IO context. finishAssign
 * stops the timer and removes the order from the shared pool. The text helpers build the display
 * strings used by the layout.
 */
package norsaria.driver.mobileapp.ui.assign

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.di.DefaultDispatcher
import norsaria.driver.mobileapp.di.IoDispatcher
import norsaria.driver.mobileapp.di.MainDispatcher
import norsaria.driver.mobileapp.event.AppEvent
import norsaria.driver.mobileapp.event.MutableEventFlow
import norsaria.driver.mobileapp.event.asEventFlow
import norsaria.driver.mobileapp.model.OrderModel
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.resources.ResourceContextService
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.assign.model.AssignRepository

/**
 * Three coroutine contexts are injected: main, IO, and default. The default one runs the
 * countdown.
 */
@HiltViewModel
class AssignViewModel @Inject constructor(
    private val repository: AssignRepository,
    private val resourceContextService: ResourceContextService,
    @MainDispatcher private val mainContext: CoroutineContext,
    @IoDispatcher private val ioContext: CoroutineContext,
    @DefaultDispatcher private val defaultDispatcher: CoroutineContext,
) : ViewModel() {

    /**
     * The private mutable flow is exposed through a read-only view, so only this class emits
     * events.
     */
    private val _eventFlow = MutableEventFlow<AppEvent>()
    val eventFlow = _eventFlow.asEventFlow()

    val selOrderItem = MutableStateFlow(OrderModel.Order())   // 자동배차 오더
    val isRunOrders = MutableStateFlow(false)                  // 진행 오더 같이 보기
    val detailView = MutableStateFlow(View.VISIBLE)            // 상세 정보 펼침
    val timerStateCheckSec = MutableStateFlow(0)               // 남은 배차 시간(초)
    val assignExit = MutableStateFlow(false)                   // 배차 시간 종료

    /**
     * Kept so that cancelJob can stop the countdown before it finishes.
     */
    private var timerJob: Job? = null

    init {
        val order = appCore?.appDoc?.autoAssignOrder
        if (order == null) {
            // Emitted from a coroutine because emit suspends; the screen is expected to close when
            // it receives ASSIGN_EXIT.
            viewModelScope.launch { _eventFlow.emit(AppEvent.Event(AppEvent.ASSIGN_EXIT)) }
        } else {
            selOrderItem.value = OrderModel.Order().apply { setOrder(order) }
            startTimer()
        }
        viewModelScope.launch(ioContext) {
            // Loads the saved toggle on IO. Until it completes, the flag stays false.
            isRunOrders.value = repository.getRunningOrderCheck()
        }
    }

    /**
     * Read again on every access, so it reflects whatever AppCore instance exists at that moment.
     */
    val appCore: AppCore?
        get() {
            return AppCore.getInstance()
        }

    fun ioContext(): CoroutineContext {
        return ioContext
    }

    fun mainContext(): CoroutineContext {
        return mainContext
    }

    // 배차 유지 시간(초)을 세고 끝나면 화면을 닫게 한다
    private fun startTimer() {
        // Uses the hold time from the login info, or 10 seconds when it is missing or not
        // positive.
        var sec = appCore?.appDoc?.mLoginInfoSyncSocket?.driver_baecha_hold_sec ?: 10
        if (sec <= 0) sec = 10
        timerJob = viewModelScope.launch(defaultDispatcher) {
            // With sec 3 it publishes 3, 2 and 1 at one-second intervals, then 0, and sets
            // assignExit after about 3 seconds.
            while (0 < sec) {
                timerStateCheckSec.value = sec
                delay(1000)
                sec--
            }
            timerStateCheckSec.value = 0
            assignExit.value = true
        }
    }

    fun cancelJob() {
        timerJob?.cancel()
        timerJob = null
    }

    // 화면을 닫을 때: 타이머 중지, 자동배차 오더 정리
    fun finishAssign() {
        // Cancels the timer first so it cannot set assignExit after the screen has closed.
        cancelJob()
        val appDoc = appCore?.appDoc ?: return
        appDoc.mAutoAssignOrderPool.remove(selOrderItem.value.orderId)
        appDoc.autoAssignOrder = null
    }

    fun changeDetailView() {
        detailView.value = if (detailView.value == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun setRunningChecked(isChecked: Boolean) {
        // A repeated value is ignored, so an unchanged state writes nothing to preferences.
        if (isRunOrders.value == isChecked) return
        isRunOrders.value = isChecked
        viewModelScope.launch(ioContext) {
            repository.setRunningOrderCheck(isChecked)
        }
    }

    /**
     * A negative time gives an empty string, 0 gives the "now" text, and 5 gives "5" followed by
     * the minute text.
     */
    fun getShopRequestTime(time: Int): String {
        return when {
            time < 0 -> ""
            time == 0 -> resourceContextService.getString(R.string.text_now)
            else -> "$time${resourceContextService.getString(R.string.text_minute)}"
        }
    }

    // 출발지/도착지 표시 문자열 (주소 상세 가림 오더는 이름/메모를 가린다)
    fun getAddressType(name: String?, address: String?, alternativeAddress: String?, memo: String?, extraFlag: Int): String {
        val addressViewType = appCore?.appDoc?.mAddressViewType ?: 0
        // When the address-detail mask bit is set in extraFlag, the name and memo are hidden
        // behind asterisks and the name is removed from both addresses. For example, name "Cafe"
        // and address "Cafe 12 Main St" give " 12 Main St". An address equal to the name is kept
        // whole.
        if (0 < (ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.value and extraFlag)) {
            val locateName = name ?: ""
            val maskedAddress = if (address == locateName) address else address?.replace(locateName, "")
            return "*****\n" + TsUtil.getLocateAddress(addressViewType, maskedAddress, alternativeAddress?.replace(locateName, ""))
        }
        // Unmasked text is the name, then the address line, then the memo, each on its own line;
        // empty parts are left out.
        val text = StringBuilder(name ?: "")
        val locateAddress = TsUtil.getLocateAddress(addressViewType, address, alternativeAddress)
        if (!TsUtil.isEmptyString(locateAddress)) text.append("\n").append(locateAddress)
        if (!TsUtil.isEmptyString(memo)) text.append("\n").append(memo)
        return text.toString()
    }
}
