/*
 * Shows the messages for one chosen day and lets the user open each message and reply to it.
 * onCreate clears the shared message list, builds the toolbar, sets the date label to today and
 * attaches the list adapter. onResume and the search button show a loading view and post a message
 * to requestHandler, which sends the date as "search_df" about one second later. The reply comes
 * back through onRecvControllerEvent, and refreshList copies the shared mMsgList into the adapter.
 * Tapping a row opens a dialog whose answer button opens a send screen chosen by the sender's user
 * type.
 */
package norsaria.driver.mobileapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjMessageList;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewMessageListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class MessageListActivity extends BaseActivity implements
		View.OnClickListener
{
	// ----------------------------------
	// object ...
	// ----------------------------------
	private int m_search_date;
	private TextView m_tvw_search_date;
	
    private CustomRecyclerView m_recycler_view;
    private RecycleViewMessageListAdapter m_rv_adapter;
    private RecyclerView.LayoutManager m_rv_layout_manager;
    /**
     * Guards the adapter's clear-and-refill in refreshList and the clear in setSearchDate, so the
     * two never interleave on the adapter's items.
     */
    private final Object m_lock_rv_adapter = new Object();
    

    // ----------------------------------
	// 7. initRecyclerView : 리스트 초기화 하기 ...
	// ----------------------------------
    private void initRecyclerView()
    {
        // Depends on setContentView in onCreate having already inflated activity_message_list.
        m_recycler_view = (CustomRecyclerView)this.findViewById(R.id.recycler_view);
        m_recycler_view.setHasFixedSize( true );
        
        View emptyView = this.findViewById( R.id.lay_empty_recycler_view );
        m_recycler_view.setEmptyView( emptyView );

        // ----------------------------------
        // use a linear layout manager
        // ----------------------------------
        m_rv_layout_manager = new CustomLinearLayoutManager( this );
        m_recycler_view.setLayoutManager( m_rv_layout_manager );


        // ----------------------------------
        // specify an adapter
        // ----------------------------------
        m_rv_adapter = new RecycleViewMessageListAdapter(this, null);
        m_rv_adapter.setOnEntryClickListener( new RecycleViewMessageListAdapter.OnEntryClickListener()
        {
            @Override
            public void onEntryClick(View v, int view_type, int position)
            {
                // The adapter's item at the tapped position is looked up on each click, so a null
                // result (for example, a stale position) is simply ignored.
                ObjMessageList.Item item = m_rv_adapter.getItemAt( position);
                if (item != null) {
                    showMessageItem(item);
                }
            }
        });
        m_recycler_view.setAdapter( m_rv_adapter );

    }

    // ----------------------------------
	// 2. initToolbar : 툴바 초기화 ....
	// ----------------------------------
	private void initToolbar()
	{
		// ----------------------------------
		// 기본적으로 셋팅되는 toolbar title 안보이도록 설정 ....
		// ----------------------------------
		final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		final ActionBar ab = this.getSupportActionBar();
		// The title, the custom title text and the back listener are set only when
		// setSupportActionBar produced an action bar.
		if (ab != null)
		{
			ab.setDisplayUseLogoEnabled(false);
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false); // 홈 업버튼(화살표) 비활성화 ...

			final TextView tvw_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
			tvw_title.setText(R.string.title_activity_message_list);

			final LinearLayout lay_btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
			// The back area is sent to onClick, which finishes through the base onBackPressed.
			lay_btn_back.setOnClickListener(this);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	// ----------------------------------
	// 데이터 수신 처리 ....
	// ----------------------------------
	private void handleJsonResponse(Object data)
	{
		// The event carries no payload in this case, so there is nothing to dispatch.
		if (data == null)
		{
			return;
		}

		final ProtocolHttpRest json = (ProtocolHttpRest) data;

		// Only these two procedures are handled; other responses leave the loading view as it is.
		switch (json.getProcName())
		{
			case RECVMESSAGE_LIST:
				onMessageListReceived();
				break;
			case DRIVER_LOGIN_INFO:
				displayLoading( false );
				break;

		}
	}

	// ----------------------------------
	// KEY10. onMessageListReceived : 메시지 리스트를 수신하였을 때 ...
	// ----------------------------------
	private void onMessageListReceived()
	{
		displayLoading( false );

		// The network layer is expected to have stored the parsed response in the shared document
		// before this event is delivered.
		final ObjMessageList msg_list = this.getAppCore().getAppDoc().mMsgList;
		if( msg_list != null )
		{
			// ----------------------------------
			// 리스트에 값 넣기 ....
			// ----------------------------------
			refreshList();

			pendingRefresh = false;

		}
	}

	// ----------------------------------
	// KEY20. requestMessageList : 메시지 리스트를 요청하기
	// ----------------------------------
	private void requestMessageList()
	{
		final String[] httpPostData = new String[1];

		httpPostData[0] = "search_df=" + m_search_date;

		getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.RECVMESSAGE_LIST, null, httpPostData, null,
				false, null );
	}
	
	// ----------------------------------
    // 11. refreshList : 메시지 리스트 데이터를 적용하기 ...
    // ----------------------------------
    private void refreshList()
    {
        // Before initRecyclerView runs there is no adapter to fill.
        if (m_rv_adapter == null) return;

        ObjMessageList msg_list = this.getAppCore().getAppDoc().mMsgList;
        if( msg_list == null ) return;

        ArrayList<ObjMessageList.Item> msg_list_data = msg_list.getList();
        if (msg_list_data != null)
        {
	        // The clear and every add happen under the lock, and null entries in the list are
	        // skipped.
	        synchronized (m_lock_rv_adapter)
	        {
	            m_rv_adapter.clearItem();
	            for (ObjMessageList.Item item : msg_list_data)
	            {
                    if (item != null)
                    {
                        m_rv_adapter.addItem(item);
                    }
	            }
	        }
        }

        // This runs even when getList returned null, so the views are redrawn from whatever the
        // adapter already holds.
        m_rv_adapter.notifyDataSetChanged();
    }
    
    // ----------------------------------
    // setSearchDate : 검색 날짜 설정 (yyyyMMdd) ...
    // ----------------------------------
    private void setSearchDate( int year, int month, int dayOfMonth )
    {
    	// Month and day take the last four digits: month 12 adds 1200 and day 31 adds 31, so a day
    	// in month 12 ends in 1231. The value is sent as-is in the request.
    	m_search_date = year * 10000 + month * 100 + dayOfMonth;
    	m_tvw_search_date.setText( year + "년 " + month + "월 " + dayOfMonth + "일" );
    	
    	// ---------------------------------
    	// 기존 데이터 지우기 ...
    	// ---------------------------------
    	if( m_rv_adapter == null ) return;
        if( getAppCore().getAppDoc().mMsgList == null ) return;
        synchronized ( m_lock_rv_adapter )
        {
        	m_rv_adapter.clearItem();
        	
        }
        m_rv_adapter.notifyDataSetChanged();
        
        // ---------------------------------
        // 기존 데이터 지우기 ...
        // ---------------------------------
        getAppCore().getAppDoc().mMsgList = null;

    }
	
    private void showMessageItem( ObjMessageList.Item item )
    {
    	final String dialog_title;
        // Type 0 gets the received-message title; any other value gets the sent-message title.
        if( item.msg_type == 0 )
        {        
        	dialog_title = getString( R.string.title_activity_receive_message );
        }
        else
        {
        	dialog_title = getString( R.string.title_activity_send_message );
        }
    	
    	// ---------------------------------
    	// make view ...
    	// ---------------------------------
    	final LayoutInflater inflater = LayoutInflater.from( this );
    	// The same inflated view is handed to whichever dialog is shown, as its content.
    	final View view = inflater.inflate( R.layout.layout_message, null );
    	
    	final TextView tvw_head = (TextView)view.findViewById( R.id.tvw_head );
    	final TextView tvw_reg_date = (TextView)view.findViewById( R.id.tvw_reg_date );
    	final TextView tvw_reg_person = (TextView)view.findViewById( R.id.tvw_reg_person );
    	final TextView tvw_body = (TextView)view.findViewById( R.id.tvw_body );
    	
    	tvw_head.setText( item.head );
    	tvw_reg_date.setText( item.reg_date );
    	tvw_reg_person.setText( item.reg_person );
    	tvw_body.setText( item.body );
    	
    	// ---------------------------------
    	// show dialog ...
    	// ---------------------------------
    	int fk_msg_sendto = item.user_id;
        String fk_msg_sendto_name = item.reg_person;
        int fk_msg_sendto_type = item.user_type;
    	// A positive sender id adds an answer button; otherwise only a close button is offered.
    	if( fk_msg_sendto > 0 )
    	{
	        // The dialog is shown through the app's current activity rather than through this
	        // instance.
	        getAppCore().getAppCurrentActivity().showMessageBox( dialog_title, 
						        		"", 
						                getString( R.string.close ), 
						                getString( R.string.answer ), 
						                new CustomDialogListener()
						        {
						            @Override
						            public void onOkClickListener()
						            {
						            	final ObjSendMsgTarget newTarget = new ObjSendMsgTarget();
						            	// These captured values become the reply target stored in
						            	// the shared document, which the opened send screen reads.
						            	newTarget.target_id = fk_msg_sendto;
						            	newTarget.target_name = fk_msg_sendto_name;
						            	
						            	// User type 0 opens the company send screen and 1 opens
						            	// the shop send screen; any other type makes the answer
						            	// button do nothing.
						            	switch( fk_msg_sendto_type )
						            	{
						            		// --------------------------------
											// 본사로 메시지 보내기 ...
											// --------------------------------
										case 0:
											if( fk_msg_sendto != 0 )
							            	{
							            		getAppCore().getAppDoc().mSendToMsgTarget = newTarget;
							            		
							            		Intent intent_sm = new Intent( getAppCore().getAppCurrentActivity(), SendMsgToCompanyActivity.class );
							            		getAppCore().getAppCurrentActivity().startActivityWithFadeInOut( intent_sm );
							            	}
											break;
											
											// --------------------------------
											// 매장으로 메시지 보내기 ...
											// --------------------------------
										case 1:
											if( fk_msg_sendto != 0 )
							            	{
							            		getAppCore().getAppDoc().mSendToMsgTarget = newTarget;
							            		
							            		Intent intent_sm = new Intent( getAppCore().getAppCurrentActivity(), SendMsgToShopActivity.class );
							            		getAppCore().getAppCurrentActivity().startActivityWithFadeInOut( intent_sm );
							            	}
											break;
						            	}
						            }
						
						
						            @Override
						            public void onCancelClickListener()
						            {
						
						            }
						
						            @Override
						            public void onCenterClickListener()
						            {
						
						            }
						        }, view );
    	}
    	else
    	{
	        getAppCore().getAppCurrentActivity().showMessageBox( dialog_title, 
	        		"", 
	                getString(R.string.close), 
	                null, 
	                view );
    	}
    	
    }
    
    // ----------------------------------
    // showDatePicker : 날짜 선택 view 보이기
    // ----------------------------------
    private void showDatePicker()
    {
    	// This reverses the packing in setSearchDate: for a value ending in 1231, the %10000/100
    	// step gives month 12 and the %100 step gives day 31.
    	int nYear = m_search_date / 10000;
		int nMonth = (m_search_date % 10000) / 100;
		int nDay = (m_search_date % 100);
    	
    	DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener()
    	{
    		@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
			{
    			// DatePicker months are 0-based, so +1 here and -1 when the dialog is built keep
    			// m_search_date 1-based.
    			MessageListActivity.this.setSearchDate( year,  month + 1,  dayOfMonth );
			}

    	};
    	
    	DatePickerDialog dialog = new DatePickerDialog( MessageListActivity.this, listener, nYear, nMonth - 1, nDay );
    	dialog.show();

    }
    
    // ----------------------------------
 	// requestHandler : 지연 후 메시지 리스트 요청 ...
 	// ----------------------------------
 	boolean pendingRefresh = false; 
 	/**
 	 * The Handler is created without an explicit Looper, so it uses the looper of the thread that
 	 * builds the activity, and handleMessage runs there. Each queued message sends one request, so
 	 * repeated taps within the delay send repeated requests.
 	 */
 	Handler requestHandler = new Handler(new Handler.Callback()
 	{
 		@Override
 		public boolean handleMessage(Message msg)
 		{
 			MessageListActivity.this.requestMessageList();
 			// Returning false lets Handler's own handleMessage also run for this message.
 			return false;
 		}
 	});
 	
	

	// ----------------------------------
	// 3. initView : 전체 View 초기화 ...
	// ----------------------------------
	private void initView()
	{
		m_tvw_search_date = (TextView)this.findViewById( R.id.tvw_search_date );
		
		final Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, hence the +1 to match setSearchDate's 1-based month.
		setSearchDate( c.get( Calendar.YEAR ), c.get( Calendar.MONTH ) + 1, c.get( Calendar.DAY_OF_MONTH ) );
		
		findViewById( R.id.tvw_search_date ).setOnClickListener( this );
		
		findViewById( R.id.btn_search ).setOnClickListener( this );

	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		// The ids are compared in order; a click from any other view is ignored.
		if ( id == R.id.toolbar_btn_back )
		{
			super.onBackPressed();
		}
		// ----------------------------------
		// show calendar ...
		// ----------------------------------
		else if ( id == R.id.tvw_search_date )
		{
			showDatePicker();
		}
		// ----------------------------------
		// 검색 ...
		// ----------------------------------
		else if ( id == R.id.btn_search )
		{
			displayLoading( true );
			// The request waits about one second after the loading view appears; the message code
			// 1 is not read by requestHandler.
			requestHandler.sendEmptyMessageDelayed( 1, 1000 );
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout is set before the life check so that the base class's error exit has a
		// content view.
		setContentView(R.layout.activity_message_list);

        if (!this.checkAppLife())
        {
            this.checkAppErrorExit();
            // Returning here skips all view setup, so later methods that touch these fields rely
            // on the base class ending the activity.
            return;
        }

		
		// Clears any list left in the shared document from an earlier visit, so stale rows are not
		// shown before the first response.
		this.getAppCore().getAppDoc().mMsgList = null;
		
		// 2. initToolbar : 툴바 초기화 ....
		this.initToolbar();
		// 3. initView : 전체 View 초기화 ...
		this.initView();
		
		// ----------------------------------
	     // 6. init recyclerview ...
	     // ----------------------------------
        this.initRecyclerView();
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event_type, Object data)
	{
		// ----------------------------------
		// activity가 현재 실행중일 때만 수신 데이터를 처리 ...
		// => 앱이 종료되는 중에는 UI 관련 처리를 하지 않도록 ...
		// ----------------------------------
		if ((this.getAppCore() != null) && // app이 정상 실행중이고
				(!this.getAppCore().isAppExit()) && // 앱이 종료되는 상태가 아니고
				(this.isActivityVisible()))
		{
			// Only web JSON replies are handled here; every other event goes to the base class.
			switch (event_type)
			{
				case WEB_RECV_JSON:
					this.handleJsonResponse(data);
					break;

				default:
					super.onRecvControllerEvent(event_type, data);
					break;
			}

		}
		else
		{
			// When the app is exiting or this screen is hidden, even JSON replies go to the base
			// class, so this screen's list is not updated.
			super.onRecvControllerEvent(event_type, data);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!this.checkAppLife())
		{
			this.checkAppErrorExit();
			return;
		}
		
		// ------------------------------
		// show loading	...			
		// ------------------------------
		displayLoading( true ); 
		// This runs on every resume, including the first one after onCreate, so returning to this
		// screen fetches the list again for the current search date.
		requestHandler.sendEmptyMessageDelayed( 1, 1000 ); 
	}

}
