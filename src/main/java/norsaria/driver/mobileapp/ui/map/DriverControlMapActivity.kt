/*
 * Hosts the driver-control map screen: it chooses a map fragment from the stored map type, adds it
 * to the driver_fragment container, and then runs the driver list panel, driver selection, phone
 * calls and name search around it. Incoming events reach onRecvControllerEvent. Real-socket
 * packets with head command 1203 trigger a new driver control list request. A DRIVER_CONTROL_LIST
 * HTTP reply starts the socket locate stream, and a DRIVER_CONTROL_ORDER_LIST reply updates the
 * selected driver's order counts before it goes to the fragment. A watchdog Timer, started in
 * onResume and stopped in onPause and onDestroy, repeats the list request while no request has
 * been sent or the real connection is down. The selected-driver fields set by setSelDriverItem
 * drive both the call dialog and the order counting.
 */
package norsaria.driver.mobileapp.ui.map

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.custom.CustomDialog
import norsaria.driver.mobileapp.custom.CustomDialogListener
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager
import norsaria.driver.mobileapp.custom.CustomRecyclerView
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.event.IFragmentMapEvent
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.base.BaseActivity
import norsaria.driver.mobileapp.ui.base.BaseMapFragment
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlDaumMapBoundsFragment
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlGoogleMapFragment
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlNaverMapBoundsFragment
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlTMapBoundsFragment

/**
 * Listens for clicks on all of its own buttons and also acts as the IFragmentMapEvent target, so
 * the map fragment reports a driver selection back through setSelDriverItem.
 */
class DriverControlMapActivity : BaseActivity(), View.OnClickListener, IFragmentMapEvent
{
    // Assigned in onCreate before the fragment transaction. Reading it earlier throws. Clicks with
    // ids not handled in onClick are forwarded to it.
    private lateinit var m_cur_fragment     : BaseMapFragment

    private var m_driver_fragment           : ConstraintLayout? = null

    // Its text switches between the visible and unvisible strings to mirror whether m_ray_list is
    // shown.
    private var m_ibtn_view_driver          : Button? = null
    private var m_btn_view_map              : FloatingActionButton? = null

    // The driver list panel. toggleDriverList shows or hides it, and selecting a driver hides it.
    private var m_ray_list                  : RelativeLayout? = null

    private var m_btn_zoom_in               : FloatingActionButton? = null
    private var m_btn_zoom_out              : FloatingActionButton? = null

    // 기사 엎무 버튼
    private var m_btn_driver_search         : FloatingActionButton? = null

    // Both recycler views stay null until initRecyclerViews runs in onCreate, and they are exposed
    // read-only through the two properties below.
    private var m_recycler_driver_view      : CustomRecyclerView? = null
    private var m_recycler_driver_order_view: CustomRecyclerView? = null

    //-----------------------------------------------------------------------------
    val recyclerDriverOrderView : CustomRecyclerView?
        get() = m_recycler_driver_order_view

    //-----------------------------------------------------------------------------
    val recyclerDriverView : CustomRecyclerView?
        get() = m_recycler_driver_view

    // 기사 선택 리스트
    private var  m_btn_driver_view          : Button?=null
    private var  m_tvw_driver_selected      : TextView? = null
    private var  m_lay_driver_running_list  : LinearLayout? = null
    private var  m_btn_driver_call          : Button? = null
    private var  m_lay_driver_call          : LinearLayout? = null

    // 기사 관제 일정 Watch Dog Timer
    private val TM_WATCH_DOG                = 10000

    // While this is non-null the watchdog is running, which is what isStartWatchDogTimer reports.
    private var m_timer_watch_dog           : Timer?  = null
    private var m_timer_task_watch_dog      : TimerTask?  = null

    // Set true once a list request has been sent, by either the socket path or the web path. After
    // that the watchdog repeats the request only while the real connection is down. Only onCreate
    // sets it back to false.
    private var m_is_request_driver_control_list=false

    private var m_is_pause                  = false
    // Makes onResume perform the initial request and start the timer only once per resume. onPause
    // clears it so the next onResume does this again.
    private var m_is_start_timer            = false

    // A value of 0 or below means no driver is selected. The call dialog and
    // updateDriverOrderCount both stop early in that case.
    private var m_sel_driver_id             =0
    private var m_sel_driver_name           =""
    private var m_sel_driver_contact_num    =""
    // A non-empty value means a name filter is active. toggleDriverSearch uses it to choose
    // between clearing the filter and opening the search dialog.
    private var m_driver_search             =""

    // Holds the open search dialog. The search button and every dialog listener set it back to
    // null.
    private var m_custom_dlg                : CustomDialog?=null
    //==============================================================================
    private fun initRecyclerViews()
    {
        // 기사 선택 리스트 초기화
        m_recycler_driver_view=this.findViewById<View>(R.id.recycler_driver_view) as CustomRecyclerView
        // The driver list uses the same custom linear layout manager as the order list, but it
        // gets no divider.
        m_recycler_driver_view!!.run {
            this.setHasFixedSize(true)

            // The layout manager's context is appCore's current activity, not this activity
            // directly.
            val manager=CustomLinearLayoutManager(appCore!!.appCurrentActivity)
            this.layoutManager=manager
        }
        ///////////////////////////////////////////////////////////
        // 기사 주문 리스트 초기화
        m_recycler_driver_order_view=this.findViewById<View>(R.id.recycler_driver_order_view) as CustomRecyclerView
        m_recycler_driver_order_view!!.run {
            this.setHasFixedSize(true)

            val manager=CustomLinearLayoutManager(appCore!!.appCurrentActivity)
            this.layoutManager=manager

            val dividerItemDecoration=
                DividerItemDecoration(appCore!!.appCurrentActivity, DividerItemDecoration.VERTICAL)

            // Draws shape_divider between order rows, vertical orientation only.
            dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider))

            this.addItemDecoration(dividerItemDecoration)
        }
    }
    //.....................................................................
    // tool bar
    private fun initToolbar()
    {
        // The cast throws if the layout has no Toolbar with this id.
        val toolbar=this.findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actionBar=this.supportActionBar

        // Only when an action bar exists are the title set and toolbar_btn_back wired. Its clicks
        // then reach onClick, which calls super.onBackPressed.
        if (actionBar!=null)
        {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)

            //--------------------------------------------------------------------
            val tv=toolbar.findViewById<View>(R.id.toolbar_title) as TextView
            tv.setText(R.string.title_activity_driver_control)
            //------------------------------------------------------------------------
            // tool bar 닫기 버튼
            val btn_close=toolbar.findViewById<View>(R.id.toolbar_btn_back) as LinearLayout
            btn_close.setOnClickListener(this)
        }//end null
    }
    //========================================================================================
    private fun toggleDriverList()
    {
      // Returns silently if initView has not yet found the panel.
      val ray_list  =m_ray_list ?: return
      // INVISIBLE and GONE both count as hidden, so a click in either state shows the panel.
      if(ray_list.visibility!=View.VISIBLE)
      {
          //...............................................................................
          // show됨
          ray_list.visibility=View.VISIBLE
          //...............................................................................
          // 버튼 표시 수정
          m_ibtn_view_driver!!.setText(getString(R.string.unvisible))
      }
      else
      {
          //...............................................................................
          // hide됨
          ray_list.visibility=View.GONE
          //...............................................................................
          // 버튼 표시 수정
          m_ibtn_view_driver!!.setText(getString(R.string.visible))
      }
    }
    //========================================================================================
    // 기사 호출 버튼 클릭시 안내 dialog 표시
    private fun showCallConfirmDialog()
    {
        // 선택 기사가 없으면 해당 안됨
        if(m_sel_driver_id<=0)
            // Without a selected driver there is no contact number to dial, so no dialog appears.
            return

        // Inserts the selected driver's name into the confirmation text, e.g. a driver named Kim
        // produces "[Kim] 전화 연결 하시겠습니까?".
        val msg=String.format("[%s] 전화 연결 하시겠습니까?",m_sel_driver_name)
        appCore!!.appCurrentActivity.showMessageBox(getString(R.string.alert),
            msg,
            getString(R.string.close),
            getString(R.string.send_call),
            object : CustomDialogListener
            {
                override fun onCenterClickListener()
                {
                }
                override fun onOkClickListener()
                {
                    // Dials the contact number stored by the last setSelDriverItem call. Close and
                    // center do nothing.
                    appCore!!.appCurrentActivity.actionCall(m_sel_driver_contact_num)
                }

                override fun onCancelClickListener()
                {
                }

            })
    }

    //........................................................................................
    // 기사 검색 및 리스트 초기화
    private fun toggleDriverSearch()
    {
       // A non-empty filter means the search button currently shows the close icon. Pressing it
       // clears the filter, restores the search icon and reloads the list. An empty filter opens
       // the search dialog instead.
       if(TsUtil.isEmptyString(m_driver_search)==false)
       {
           //...............................................................................
           // 기사 이름으로 검색된 내용이 있다면 초기화 한다
           m_driver_search=""
           //...............................................................................................
           // 검색 버튼 이미지 수정
           m_btn_driver_search?.setImageResource(R.drawable.ic_search_white_36dp)
           //...............................................................................
           // 검색 초기값을 fragment로 넘긴다
           m_cur_fragment.setDriverSearch(m_driver_search)
           //...............................................................................
           // 기사 리스트 갱신
           m_cur_fragment.receiveDriverControlList()
       }
       else
       {
           //...............................................................................
           // 기사 이름으로 검색한다. --> dialog를 띄운다.
           //...............................................................................
           // 검색 dialog 표시
           showSearchDialog()
       }
    }
    //------------------------------------------------------------------------------------
    // REAL PK Receive
    private fun handleRealPacket(_obj: Any?)
    {
        // Null packets are ignored. A non-null object that is not a PK_BASE_REAL makes the cast
        // below throw.
        if(_obj==null)
            return

      val protocol  =_obj as PK_BASE_REAL?
      val head_cmd  =protocol!!.headCmd
      // Only head command 1203 gets handling here. The caller forwards every real packet to the
      // fragment regardless.
      when(head_cmd.toInt())
      {
          1203->{
              requestDriverControlList()
          }
      }//end when
    }
    //======================================================================
    // HTTP  수신 규약
    private fun handleHttpEvent(_what: IAppNotify.APP_NOTIFY?, _obj: Any?)
    {
        // Null payloads are dropped before the cast, and they are then also not forwarded to the
        // fragment.
        if(_obj==null)
            return

      val protocol  =_obj as ProtocolHttpRest?
      val procName  =protocol!!.procName
      when(procName)
      {
          // This reply is not forwarded to the fragment. It only starts the socket locate stream,
          // and only when the real server is connected.
          ProtocolHttpRest.HTTP.DRIVER_CONTROL_LIST->{

              if(appCore!!.isRealConnected)
                  appCore!!.realServer.sendSocketLocateBegin()
          }

          ProtocolHttpRest.HTTP.DRIVER_CONTROL_ORDER_LIST->{
              // Recomputes the selected driver's counts from appDoc first, then lets the fragment
              // handle the same reply.
              updateDriverOrderCount()

              m_cur_fragment.onRecvControllerEvent(_what,_obj)
          }

          else->{

              m_cur_fragment.onRecvControllerEvent(_what,_obj)
          }
      }//end when
    }
    //==============================================================================
    override fun onDestroy()
    {
        // Stops the watchdog so its TimerTask cannot keep firing requests after the activity is
        // gone.
        super.onDestroy()

        stopWatchDogTimer()

        if(appCore!!.isRealConnected)
            // Passes 0 to setDriverControlTimer, where onResume passes -1.
            appCore!!.realServer.setDriverControlTimer(0)
    }
    //------------------------------------------------------------------------------
    override fun onResume()
    {
        super.onResume()

        // If the app is no longer alive, the activity takes the error-exit path and skips the
        // timer setup below.
        if(checkAppLife()==false)
        {
            checkAppErrorExit()
            return
        }

        m_is_pause=false

        //------------------------------------------------------------
        // 관제 최신 정보를 요청/수신하도록 한다.
        if(m_is_start_timer==false)
        {
            //초기 정보를 요청한다
            m_is_start_timer =true
            // When isDriverControlMap is true, the list is marked as requested, so with a live
            // real connection the watchdog's first tick skips the request. Otherwise the flag
            // keeps its value and a false flag makes the first tick send it.
            if(appCore!!.appDoc.isDriverControlMap==true)
            {
                m_is_request_driver_control_list=true
                if(appCore!!.isRealConnected)
                    appCore!!.realServer.setDriverControlTimer(-1)
            }
            //초기 관제 정보를 요청/수신하도록 한다
            startWatchDogTimer()
        }
    }
    //------------------------------------------------------------------------------
    override fun onPause()
    {
        // Resetting m_is_start_timer together with stopping the timer lets the next onResume
        // restart both. m_is_request_driver_control_list keeps its value.
        super.onPause()
        m_is_pause=true
        m_is_start_timer =false

        stopWatchDogTimer()
    }
    //======================================================================
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_driver_control_map)

        // Starts each new activity instance with no list request recorded, so the watchdog will
        // request one.
        m_is_request_driver_control_list=false

        initToolbar()
        initView()
        initRecyclerViews()

        // Map type 2 selects the TMap fragment, 3 the Daum fragment and 4 the Google fragment. Any
        // other value, including 0, falls back to the Naver fragment.
        when(appCore!!.appDoc.mMapType)
        {
            2->  m_cur_fragment = DriverControlTMapBoundsFragment.newInstance()
            3->  m_cur_fragment = DriverControlDaumMapBoundsFragment.newInstance()
            4->  m_cur_fragment = DriverControlGoogleMapFragment.newInstance()
            else ->  m_cur_fragment = DriverControlNaverMapBoundsFragment.newInstance()
        }
       
        // commit() is asynchronous, so the fragment's views may not exist until the transaction
        // executes, even though m_cur_fragment is already set.
        val fragmentTransaction=this.supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.driver_fragment,m_cur_fragment)
        fragmentTransaction.commit()
    }
    //==============================================================================
    // 초기에 기사리스트 표시 부분 초기화
    private fun initView()
    {
       // Each cast throws if the layout lacks the id or it has a different view type. The nullable
       // fields below are non-null once this returns.
       m_driver_fragment                =this.findViewById<View>(R.id.driver_fragment) as ConstraintLayout
       m_ibtn_view_driver               =this.findViewById<View>(R.id.btn_view_driver) as Button
       m_lay_driver_running_list        =this.findViewById<View>(R.id.layArea) as LinearLayout
       m_lay_driver_call                =this.findViewById<View>(R.id.lay_driver_call) as LinearLayout
       m_btn_driver_call                =this.findViewById<View>(R.id.btn_driver_call) as Button
       m_btn_driver_view                =this.findViewById<View>(R.id.btn_driver_view) as Button

       m_ray_list                       =this.findViewById<View>(R.id.ray_list) as RelativeLayout
       m_btn_view_map                   =this.findViewById<View>(R.id.button_view_map) as FloatingActionButton
       m_btn_driver_search              =this.findViewById<View>(R.id.button_driver_search) as FloatingActionButton
       m_btn_zoom_in                    =this.findViewById<View>(R.id.button_view_map_zoom_in) as FloatingActionButton
       m_btn_zoom_out                   =this.findViewById<View>(R.id.button_view_map_zoom_out) as FloatingActionButton
       m_tvw_driver_selected            =this.findViewById<View>(R.id.tvw_driver_selected) as TextView

        //------------------------------------------------------------------------------------
        // 닫기 버튼
        val btn_back  =this.findViewById<View>(R.id.view_btn_back)
        // The back view and toolbar_btn_back both close the screen, through onBackPressed and
        // super.onBackPressed respectively.
        btn_back.setOnClickListener(this)

        // 기사 관제 리스트 piker 버튼 클릭시
        m_ibtn_view_driver!!.setOnClickListener(this)

        // 기사 선택시 전화 연결 버튼
        m_btn_driver_call!!.setOnClickListener(this)

        // 기사 선택 버튼
        m_btn_driver_view!!.setOnClickListener(this)

        // 기사 선택 취소 또는 특정 기사 검색 메시지창 닫기 버튼
        val btn_close =this.findViewById<View>(R.id.btn_driver_close)
        // btn_driver_close clears the current selection. See the btn_driver_close branch in
        // onClick.
        btn_close.setOnClickListener(this)
        // 현재 위치 버튼 클릭시
        m_btn_view_map!!.setOnClickListener(this)
        // 검색 버튼 클릭시
        m_btn_driver_search!!.setOnClickListener(this)
        // 지도 확대 클릭시
        m_btn_zoom_in!!.setOnClickListener(this)
        // 지도 축소 버튼 클릭시
        m_btn_zoom_out!!.setOnClickListener(this)
    }
    //========================================================================================
    // Protocol Event 수신
    override fun onRecvControllerEvent(_what: IAppNotify.APP_NOTIFY?, _obj: Any?)
    {
        // When appCore is missing, the app is exiting or the activity is not visible, only the
        // base class sees the event and the fragment is not notified.
        if(appCore==null||appCore!!.isAppExit||isActivityVisible==false)
        {
            super.onRecvControllerEvent(_what,_obj)
            return
        }

        when(_what)
        {
            // Real packets are handled here first, then always passed to the fragment.
            IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET->{

                handleRealPacket(_obj)

                m_cur_fragment.onRecvControllerEvent(_what,_obj)
            }
            // HTTP replies go through handleHttpEvent alone, which decides whether the fragment
            // sees them. They are not passed to the base class.
            IAppNotify.APP_NOTIFY.WEB_RECV_JSON->{

                handleHttpEvent(_what,_obj)
            }
            else->{
                // All other notifications reach the fragment first, then the base class.
                m_cur_fragment.onRecvControllerEvent(_what,_obj)

                super.onRecvControllerEvent(_what,_obj)
            }
        }
    }
    //========================================================================================
    override fun onRestart()
    {
        super.onRestart()

        // Lets the map fragment refresh itself when the activity comes back from the stopped
        // state.
        m_cur_fragment.onRestartActivity()
    }
    //========================================================================================
    // * 기사가 선택됨, 이름 설정, 기사 else 기사 선택 버튼, 호출 버튼, list visible
    override fun setSelDriverItem(_driver_id: Int, _driver_name: String, _driver_contact_num: String)
    {
        // The three fields are stored even when the id is 0 or below. A deselect therefore
        // overwrites the previous name and number, and the label is also updated with the passed
        // name.
        m_sel_driver_id        =_driver_id
        m_sel_driver_name      =_driver_name
        m_sel_driver_contact_num=_driver_contact_num
        //...............................................................................
        // 선택된 기사 이름
        m_tvw_driver_selected!!.setText(String.format(getString(R.string.driver_selected),_driver_name))
        //...............................................................................
        var is_exist           =true
        // An id of 0 or below is treated as a deselect, e.g. when selMarkerItem(null) reports back
        // with no driver.
        if(_driver_id<=0)
           is_exist            =false

        //...............................................................................
        // 선책된 기사가 있다면
        if(is_exist==true)
        {
            //...................................................................
            // 기사 정보 리스트 desable
            if(m_ray_list!=null)
            {
                // Hides the list panel and resets the toggle text to the visible string, so a
                // later toggle shows the panel again.
                m_ray_list!!.visibility=View.GONE
                m_ibtn_view_driver?.setText(getString(R.string.visible))
            }
            //...................................................................
            // * 기사 선택 피커 Username표시
            // * 기사 선택한 위치 버튼
            // * 기사 검색 search버튼 안보임
            // * 기사 호출 버튼
            m_btn_driver_view?.visibility  =View.VISIBLE
            // In the selected state the list toggle, call row and search button are swapped so
            // only the selection controls and the call row are offered.
            m_ibtn_view_driver?.visibility =View.INVISIBLE
            m_lay_driver_call?.visibility  =View.VISIBLE
            m_btn_driver_search?.visibility=View.GONE
            //---------------------------------------------------------------
            // 주문 정보 리스트 수신
            requestDriverOrderList(_driver_id)
        }
        else
        {
            //...................................................................
            // * 선택된 기사 미표시
            // * 기사 선택한 위치 버튼
            // * 기사 선택 피커 Username표시
            // * 기사 검색 search버튼
            // * 기사 호출 버튼
            m_lay_driver_running_list?.visibility=View.GONE
            // Restores the unselected layout: the list toggle and search button return, while the
            // selection button, call row and order panel are hidden.
            m_btn_driver_view?.visibility        =View.GONE
            m_ibtn_view_driver?.visibility       =View.VISIBLE
            m_lay_driver_call?.visibility        =View.GONE
            m_btn_driver_search?.visibility      =View.VISIBLE
        }
    }
    //=====================================================
    // 채크된 배차건에 대한 미배차/접수/출발 건수 개수 설정
    private fun updateDriverOrderCount()
    {
        // 별도로 선택된 기사가 없으면 해당 안됨
        if(m_sel_driver_id<=0)
            // Counts exist only for a single selected driver.
            return
        //........................................................................
        val order_list=appCore!!.appDoc.mDriverControlOrderList?: return
        val ref_list  =order_list.list                                    ?: return
        // Iterates a copy, so changes made to appDoc's list after this point do not affect the
        // loop.
        val _list     =ArrayList(ref_list)
        //........................................................................
        // 기사 정보가 없다면
        val ref_driver=appCore!!.appDoc.mRecvDriverUserPool.get(m_sel_driver_id)?: return
        var sel_recv_cnt=0
        var sel_accept_cnt=0
        var sel_start_cnt=0

        for (item in _list)
        {
            // A null item makes the safe call yield null, which is not equal to false, so the
            // empty block runs and nothing is counted.
            if(item?.run {

                    if(this.driver_id!=m_sel_driver_id)
                        return

                    // Orders whose state_cd matches the ordinal of STATE_4, STATE_5 or STATE_6 add
                    // to the first, second and third counter respectively. For example, two
                    // STATE_5 orders give setCount(0, 2, 0).
                    if(this.state_cd==ObjOrder.ORDER_STATE.STATE_4.ordinal)
                    {
                        sel_recv_cnt++
                    }
                    else if(this.state_cd==ObjOrder.ORDER_STATE.STATE_5.ordinal)
                    {
                        sel_accept_cnt++
                    }
                    else if(this.state_cd==ObjOrder.ORDER_STATE.STATE_6.ordinal)
                    {
                        sel_start_cnt++
                    }

                    false
                }==false)
            {      }
        }//end for
        // The counts are stored on the pooled driver object, and that same object is then passed
        // to the fragment to refresh its marker.
        ref_driver.setCount(sel_recv_cnt,sel_accept_cnt,sel_start_cnt)
        //..................................................................
        m_cur_fragment.updateCountMarkerItem(ref_driver)
    }
    //==============================================================================
    private fun requestDriverControlList()
    {
        //------------------------------------------------------------------------------
        appCore                    ?: return
        // Called from the watchdog's background thread as well as from packet handling, so it
        // stops if appCore or its document is gone.
        appCore!!.appDoc           ?: return
        //------------------------------------------------------------------------------
        // 요청을 보낸한다
        if(appCore!!.appDoc.mLoginInfoHttp.is_web_req_map==0)
        {
            //-----------------------------------------------------------------------------
            // 요청을 보낸한다.
            m_is_request_driver_control_list=true

            // 타이머 주기 등록
            if(appCore!!.isRealConnected)
               appCore!!.realServer.sendSocketLocateBegin()
        }
        else
        {
            // 실시간 웹 요청을 한다
            val sz_param:Array<String>  =
              arrayOf("company_id="        +appCore!!.appDoc.mLoginInfoHttp.company_id)

            // The web path sends company_id as the only parameter. The reply returns as
            // DRIVER_CONTROL_LIST through handleHttpEvent, which then starts the socket locate
            // stream if connected.
            appCore!!.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CONTROL_LIST,
                null,sz_param,null,false,null)
            //-----------------------------------------------------------------------------
            // 요청을 보낸한다.
            m_is_request_driver_control_list=true
        }
    }
    //================================================================================
    // 선택된 기사의 주문 리스트를 요청한다
    private fun requestDriverOrderList(_driver_id:Int)
    {
        //------------------------------------------------------------------------------
        appCore                    ?: return
        appCore!!.appDoc           ?: return
        //------------------------------------------------------------------------------
        // 실시간 웹 요청을 한다
        val sz_param:Array<String>  =
                      arrayOf("sel_driver_id="  +_driver_id)

        // Sends only the selected driver's id. The reply's counts are computed by
        // updateDriverOrderCount.
        appCore!!.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CONTROL_ORDER_LIST,
            null,sz_param,null,false,null)
    }
    //==============================================================================
    private fun startWatchDogTimer()
    {
        // Cancels any existing timer first, so a repeated start never leaves two timers firing.
        stopWatchDogTimer()

        if(m_timer_watch_dog!=null)
            return

        m_timer_watch_dog     =Timer()
        // run() executes on the Timer's own background thread, not the UI thread.
        m_timer_task_watch_dog=object : TimerTask() {
            override fun run()
            {
                // A request is sent when no request is recorded or the real server is
                // disconnected. For example, with the flag true and a live connection, the tick
                // does nothing.
                if(m_is_request_driver_control_list!=true
                    ||appCore!!.isRealConnected!=true
                ) {
                    requestDriverControlList()
                }
            }
        }

        // A zero delay makes the first check run immediately. After that it repeats every
        // TM_WATCH_DOG ms, i.e. every 10 seconds.
        m_timer_watch_dog!!.schedule(m_timer_task_watch_dog, 0, TM_WATCH_DOG.toLong())
    }
    //-------------------------------------------------------------------------------
    private fun stopWatchDogTimer()
    {
        // Cancels the task and the timer and nulls both fields, so isStartWatchDogTimer reports
        // false and startWatchDogTimer can create fresh ones.
        if(m_timer_task_watch_dog!=null)
        {
            m_timer_task_watch_dog!!.cancel()
            m_timer_task_watch_dog=null
        }

        if(m_timer_watch_dog!=null)
        {
            m_timer_watch_dog!!.cancel()
            m_timer_watch_dog=null
        }
    }
    //==============================================================================
    fun isStartWatchDogTimer():Boolean
    {
        // True from startWatchDogTimer until stopWatchDogTimer runs.
        return m_timer_watch_dog!=null
    }
    //============================================================================================================
    override fun onClick(v: View?)
    {
        // A null view throws here. The ids below are the ones wired in initView and initToolbar.
        when (v!!.id)
        {
            //....................................................................
            // 닫기 버튼
            R.id.view_btn_back -> {
                onBackPressed()
            }
            //....................................................................
            // 기사 정보 리스트 peeker 버튼 클릭
            R.id.btn_view_driver -> {
                //...................................................................
                // * 기사 정보 피커 열고 닫기
                // * 기사 선택 피커 Username표시
                // * 기사 선택/전체 버튼 표시
                toggleDriverList()
            }
            //....................................................................
            // Driver Handler
            // 전화 걸기
            R.id.btn_driver_call -> {
                showCallConfirmDialog()
            }
            // 기사 선택/전체 조회 버튼
            R.id.btn_driver_view -> {

                // Passes null to the fragment's marker selection, as the close button below does.
                // The close button also hides the order and call panels itself.
                m_cur_fragment.selMarkerItem(null)
            }
            //...................................................................
            // 선택된 기사 취소
            R.id.btn_driver_close -> {
                // 주문 정보 미표시
                m_lay_driver_running_list?.visibility=View.GONE
                // 기사 개별 호출 미표시
                m_lay_driver_call?.visibility        =View.GONE
                m_cur_fragment.selMarkerItem(null)
            }
            //.............................................................................
            // FOOTER 메뉴들이다.
            //.............................................................................
            // 기사 검색 및 리스트 초기화
            R.id.button_driver_search ->{
                toggleDriverSearch()
            }
            // The toolbar close skips this class's back handling and calls the base implementation
            // directly.
            R.id.toolbar_btn_back ->{

                super.onBackPressed()
            }
            else -> {
                // Map-position and zoom button clicks have no case here, so they reach the
                // fragment through this branch.
                m_cur_fragment.onClick(v)
            }
        }//end when
    }
    //====================================================================================
    // 관제 검색 관련 방법
    private fun showSearchDialog()
    {
        //.......................................................................
        var view_layout=
            LayoutInflater.from(appCore!!.appCurrentActivity)
                .inflate(R.layout.layout_input_text_search,null)

        // The address-search input layout is reused here as the driver-name input, with only its
        // hint changed.
        val search_editview         =view_layout.findViewById<View>(R.id.edt_input_address) as EditText
        search_editview.hint        =getString(R.string.text_driver_search_hint)
        //...............................................................................
        //Button Search
        val btnSearchPlace          =view_layout.findViewById<View>(R.id.btn_address_search) as Button
        //........................................................................................
        btnSearchPlace.setOnClickListener(View.OnClickListener {
            //...........................................................................
            m_custom_dlg?.dismiss()
            // The dialog is dismissed and the field cleared before the search starts, so a later
            // search opens a fresh dialog.
            m_custom_dlg     =null
            //...........................................................................
            // 검색 초기값을 fragment로 넘긴다
            m_driver_search=search_editview.text.toString()
            // The entered text becomes the active filter, the search button switches to the close
            // icon, and the list is reloaded with that filter.
            m_cur_fragment.setDriverSearch(m_driver_search)
            //...............................................................................................
            // 검색 버튼 이미지 수정
            m_btn_driver_search?.setImageResource(R.drawable.ic_icon_close)
            //...............................................................................
            // driver list정보를 요청한다.
            m_cur_fragment.receiveDriverControlList()
        })
        //........................................................................................
        m_custom_dlg=appCore!!.appCurrentActivity.createMessageBox(
                           getString(R.string.driver_cash_move_02),
                           "",
                           object : CustomDialogListener{

                                override fun onCancelClickListener() {
                                    m_custom_dlg     =null
                                }

                                override fun onCenterClickListener() {
                                    m_custom_dlg     =null
                                }

                                override fun onOkClickListener() {
                                    m_custom_dlg     =null
                                 }

                          },view_layout)

        // The safe call shows the dialog only if createMessageBox returned one.
        m_custom_dlg           ?.show()
    }
    //==========================================================================================
}//end class
