/*
 * Shows a selected order on a map with cancel and assign buttons, and closes itself when the order
 * is answered, deleted or changed elsewhere. onCreate binds the layout to AssignViewModel and
 * starts three lifecycle-bound collectors: app events, the exit flag and the countdown seconds. It
 * then adds a map fragment and the toolbar. The assign button records a run request and sends
 * PK_ORDER_RUN_REQ over the sync socket, and the reply comes back as a sync packet through
 * onRecvControllerEvent. Buttons, events and packets all close the screen through closeAssign.
 */
package norsaria.driver.mobileapp.ui.assign

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.ActivityAssignBinding
import norsaria.driver.mobileapp.event.AppEvent
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.model.OrderModel
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp
import norsaria.driver.mobileapp.ui.MainActivity
import norsaria.driver.mobileapp.ui.assign.fragment.AssignNaverMapFragment
import norsaria.driver.mobileapp.ui.assign.fragment.AssignTMapFragment

import kotlin.coroutines.CoroutineContext

@AndroidEntryPoint
class AssignActivity : Hilt_AssignActivity() {

    /**
     * The first access inflates activity_assign and sets it as the content view, which happens in
     * onCreate right after super.onCreate.
     */
    internal val binding : ActivityAssignBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_assign)
    }

    internal val assignViewModel : AssignViewModel by viewModels()

    /**
     * Runs the block in the owner's lifecycleScope on the given context, by default the view
     * model's IO context, wrapped in LifecycleRepeater with that owner.
     */
    private fun launchWithLifecycle(
        owner : LifecycleOwner, context : CoroutineContext = assignViewModel.ioContext(), block : suspend CoroutineScope.() -> Unit) {
        owner.lifecycleScope.launch( context, block = LifecycleRepeater(owner, block) )
    }

    /**
     * Lets the view model finish its assign state before the activity is finished.
     */
    internal fun closeAssign(){
        assignViewModel.finishAssign()
        finish()
    }

    internal fun handleAppEvent( event : AppEvent ) {
        when(event){
            is AppEvent.Event -> {
                when(event.num){
                    // event that ends the assign screen
                    1002 ->{
                        // Collectors start on the IO context by default, so closing is moved to
                        // the main context before finish runs.
                        lifecycleScope.launch ( assignViewModel.mainContext() ) {
                            closeAssign()
                        }
                    }
                }
            }
            else -> {}
        }
    }


    private fun addMapFragment(){
        // mMapType 2 selects the TMap fragment, and any other value selects the Naver one.
        val mapfragment =
            if ( appCore.getAppDoc().mMapType == 2) AssignTMapFragment.newInstance()
            else AssignNaverMapFragment.newInstance()

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.mapfragment, mapfragment)
        transaction.commit()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actBar = supportActionBar
        // Without a support action bar, the title text and back listener are left unset.
        if( actBar != null ) {
            actBar.setDisplayUseLogoEnabled(false)
            actBar.setDisplayShowTitleEnabled(false)
            actBar.setDisplayShowHomeEnabled(false)
            actBar.setDisplayHomeAsUpEnabled(false)

            val title = toolbar.findViewById<TextView>(R.id.toolbar_title)
            title.setText(R.string.title_activity_recommend_assign)
            val backButton = toolbar.findViewById<LinearLayout>(R.id.toolbar_btn_back)
            backButton.setOnClickListener { v -> onBackClick(v) }
        }
    }

    private fun onBackClick( view: View ) {
        closeAssign()
    }

    private fun onCancelClick( view: View ) {
        closeAssign()
    }

    /**
     * The order id is cast from selOrderItem, so this fails if the selected item is not an
     * OrderModel.Order.
     */
    private fun onAssignClick( view: View ) {
        displayLoading(true)
        val req: ProtocolSyncDriverApp.PK_ORDER_RUN_REQ

        // The request is recorded in the app document before the packet is built and sent.
        appCore.getAppDoc().addOrderRunReuqest((assignViewModel.selOrderItem.value as OrderModel.Order).orderId, 0)
        req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
            (assignViewModel.selOrderItem.value as OrderModel.Order).orderId,
            0,
            appCore.getAppDoc().mLoginInfoHttp.driver_key, 0)
        // Stops the view model's job before the request goes out.
        assignViewModel.cancelJob()
        // Loading is hidden here only when the send fails. On success it stays shown until a run
        // response packet closes the screen.
        if( appCore.getSyncServer().sendPacketToSocketServer(req) == false ) {
            displayLoading(false)
        }
    }

    override fun notifyControllerEvent(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        super.notifyControllerEvent(what, obj)
        when(what) {
            // A delete-assign packet closes the screen, and the close is switched to the main
            // context.
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_ASSIGN_DEL_PACKET -> {
                launchWithLifecycle(this,assignViewModel.mainContext()){
                    closeAssign()
                }
            }
            else -> {}
        }
    }

    override fun onRecvControllerEvent(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        super.onRecvControllerEvent(what, obj)

        when(what) {
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> handleSyncPacket(obj)
            else -> {}
        }
    }


    /**
     * A null packet is ignored. Otherwise the packet is cast to PK_BASE_SYNC and dispatched on its
     * header command.
     */
    private fun handleSyncPacket( obj : Any?) {
        if(obj == null) return

        val pk = obj as PK_BASE_SYNC
        when( pk.headCmd.toInt() ) {
            // order added
            1101 -> {
                val mp_order_add = pk as ProtocolSyncDriverApp.PK_ORDER_ADD
                // Closes only when the packet names the selected order and carries a different
                // state code. The same order with an unchanged state keeps the screen open.
                if (mp_order_add.m_order_id == (assignViewModel.selOrderItem.value as OrderModel.Order).orderId &&
                    (assignViewModel.selOrderItem.value as OrderModel.Order).stateCd != mp_order_add.m_state_cd) {
                    closeAssign()
                }
            }
            // order deleted
            1102 -> {
                val mp_order_delete = pk as ProtocolSyncDriverApp.PK_ORDER_DEL
                if (mp_order_delete.m_order_id == (assignViewModel.selOrderItem.value as OrderModel.Order).orderId) {
                    // Clears the baecha order in the app document before closing, since the
                    // selected order no longer exists.
                    appCore.getAppDoc().setBaechaOrder(null, 0)
                    closeAssign()
                }
            }
            // order run response
            1222 -> {
                val mp_order_run_res = pk as ProtocolSyncDriverApp.PK_ORDER_RUN_RES
                // ORDER_LIST is queued as the next main screen only for a positive order id with
                // result value 1. For example, order id 0 with result 1 just closes.
                if (0L < mp_order_run_res.m_order_id) {
                    if (1 == mp_order_run_res.m_result_value) {
                        appCore.getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST)
                    }
                }

                closeAssign()
            }
            // order assigned by the server
            1201 -> {
                val mp_server_order_assign = pk as ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN
                if (mp_server_order_assign.m_order_id == (assignViewModel.selOrderItem.value as OrderModel.Order).orderId) {
                    // Closes when the server reports a state code above STATE_3's ordinal for the
                    // selected order.
                    if (ObjOrder.ORDER_STATE.STATE_3.ordinal < mp_server_order_assign.m_state_cd) {
                        closeAssign()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.lifecycleOwner = this
        binding.activity = this
        binding.vm = assignViewModel

        launchWithLifecycle(this){
            assignViewModel.eventFlow.collectLatest {
                handleAppEvent(it)
            }
        }
        launchWithLifecycle(this){
            assignViewModel.assignExit.collectLatest {
                if( it ) closeAssign()
            }
        }
        launchWithLifecycle(this) {
            // AssignCountCollector gets both the collecting coroutine scope and the activity.
            assignViewModel.timerStateCheckSec.collectLatest (AssignCountCollector(this,this@AssignActivity) )
        }

        // Runs after the binding is set, so the map container from the inflated layout already
        // exists.
        addMapFragment()
        setupToolbar()

        binding.btnOrderCancel.setOnClickListener { onCancelClick(it) }
        binding.btnOrderAssign.setOnClickListener { onAssignClick(it) }
    }

}
