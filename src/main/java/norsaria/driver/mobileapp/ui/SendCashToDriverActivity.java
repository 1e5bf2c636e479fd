/*
 * Lets a driver pick another rider from a server-fetched list and send them a cash amount after a
 * confirmation dialog. Tapping the search text requests the driver list, and the WEB_RECV_JSON
 * event routes the reply to a picker dialog filtered by the typed text; choosing a row stores the
 * selection and fills the name, number and phone views. Tapping OK requires a selection, shows
 * loading and, after a one-second handler delay, validates the amount and asks for confirmation
 * before sending the request. The send reply is read from the shared app document's procedure
 * result, and a success code closes the screen.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjDriverFindList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class SendCashToDriverActivity extends BaseActivity implements View.OnClickListener {

    // View
    private EditText m_edt_targhet = null;
    private TextView m_tvw_target_search = null;
    private TextView m_tvw_driver_name = null;
    private TextView m_tvw_driver_num = null;
    private TextView m_tvw_driver_tel = null;
    private CheckBox  m_chk_driver_online = null;
    private EditText m_edt_send_cash = null;

    //Dialog
    private CustomDialog m_custom_dlg = null;

    // Adapter
    private DlgDriverSelectListAdapter m_driver_adapter = null;

    // 선택된 기사
    private ObjDriverFindList.Item m_sel_item = null;


    /**
     * Hides the stock action bar title and home icons and uses the toolbar's own title view and
     * back layout instead; the back layout is routed to onClick, which treats it like the close
     * button.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView view = (TextView) toolbar.findViewById(R.id.toolbar_title);
            view.setText(R.string.title_activity_send_point_to_driver);

            LinearLayout ll = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            ll.setOnClickListener(this);
        }
    }

    /**
     * Looks up the input views and wires the clear, search, OK and close buttons; the
     * selected-driver text views stay empty until a row is picked in the driver dialog.
     */
    private void initView() {
        m_edt_targhet = (EditText) findViewById(R.id.edt_targhet);
        m_tvw_target_search = (TextView) findViewById(R.id.tvw_target_search);
        m_tvw_driver_name = (TextView) findViewById(R.id.tvw_driver_name);
        m_tvw_driver_num = (TextView) findViewById(R.id.tvw_driver_num);
        m_tvw_driver_tel = (TextView) findViewById(R.id.tvw_driver_tel);
        m_chk_driver_online = (CheckBox) findViewById(R.id.chk_driver_online);
        m_edt_send_cash = (EditText) findViewById(R.id.edt_send_cash);


        FloatingActionButton fab_clear_money = (FloatingActionButton) findViewById(R.id.btn_cash_clear);
        fab_clear_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the amount field; the selected driver is kept.
                m_edt_send_cash.setText("");
            }
        });

        m_tvw_target_search.setOnClickListener(this);
        (findViewById(R.id.btn_ok)).setOnClickListener(this);
        (findViewById(R.id.btn_close)).setOnClickListener(this);


        // The online-only checkbox starts unchecked and is shown only when the company config bit
        // for the attend option is set, for example flag 0b0110 with mask 0b0010 gives a nonzero
        // result and VISIBLE. When hidden it stays unchecked, so the list request sends
        // is_online=0.
        if (m_chk_driver_online != null) {
            m_chk_driver_online.setChecked(false);
            if ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.DRIVER_LIST_IS_ENABLE_ATTEND_OPTION.getValue()) > 0) {
                m_chk_driver_online.setVisibility(View.VISIBLE);
            } else {
                m_chk_driver_online.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_point_to_driver);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        initToolbar();
        initView();

        // Drops any driver list left in the shared document so the picker never shows a list
        // fetched before this screen opened.
        getAppCore().getAppDoc().mDriverList = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // A picker dialog left open while the screen was paused is dismissed and forgotten, so the
        // next search builds a fresh one.
        if (m_custom_dlg != null) {
            if (m_custom_dlg.isShowing()) {
                m_custom_dlg.dismiss();
            }
            m_custom_dlg = null;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object data) {
        // Events that arrive while the app is exiting or this screen is not visible go to the base
        // class instead of being handled here, so replies meant for another screen do not open
        // dialogs on this one.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, data);
            return;
        }

        switch (notify) {
            case WEB_RECV_JSON:
                handleRestResult(data);
                break;
            default:
                super.onRecvControllerEvent(notify, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**```
     * HTTP Rest
     *```*/

    private void handleRestResult(Object data) {
        if (data == null)
            return;

        ProtocolHttpRest res = (ProtocolHttpRest) data;
        // Only the driver list, cash send and login info replies are acted on; any other procedure
        // name is ignored.
        switch (res.getProcName()) {
            case DRIVER_LIST:                        // 기사목록
                handleDriverListResult();
                break;
            case SEND_CASH_TO_DRIVER:               // 기사에게 포인트전송
                handleSendCashResult();
                break;
            case DRIVER_LOGIN_INFO:
                displayLoading(false);
                break;
        }
    }

    /**
     * 기사에게 포인트전송 결과처리
     */
    private void handleSendCashResult() {
        // Reads the shared procedure result the send reply leaves in the document. With a message,
        // it is shown first and the success check and the reset of the result wait for OK; with no
        // message, both happen at once.
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            if (getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against showing a dialog once the app core is gone or the current
                        // activity is closing.
                        if (getAppCore() == null)
                            return;
                        if (getAppCore().getAppCurrentActivity() == null)
                            return;
                        if (getAppCore().getAppCurrentActivity().isFinishing())
                            return;

                        BaseActivity ba = findCurrentActivity();

                        ba.showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                // A return code of 1 means success and closes this screen; any
                                // other code keeps it open so the user can change the amount or
                                // driver.
                                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {        // 성공
                                    onBackPressed();
                                }
                                getAppCore().getAppDoc().mProcedureResult = null;
                            }

                            @Override
                            public void onCancelClickListener() {

                            }

                            @Override
                            public void onCenterClickListener() {

                            }
                        });
                    }
                });

            }
            else {
                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {        // 성공
                    onBackPressed();
                }
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }

        // Runs whether or not a result was present, so the busy flag and spinner never stay on
        // after a send reply.
        setWaitHttpRes(false);
        displayLoading(false);
    }
    /**```
     * Click Listener Callback
     *```*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                // Calls the base back handling directly, the same path as the system back key.
                super.onBackPressed();
                break;
            case R.id.tvw_target_search:        // 라이더 조회
                requestDriverList();
                break;
            case R.id.btn_ok:                            // 확인버튼
                onSendClicked();
                break;
        }
    }

    private void onSendClicked() {
        // Nothing is sent until a driver has been picked from the dialog; the amount is checked
        // later in requestSendCash.
        if(m_sel_item == null){
            showMessageBox("보낼 라이더님을 선택해주세요.");
            return;
        }

        // block ui thread 사용안함!, 로딩표시 및 핸들러 사용.
        displayLoading(true);
        // Loading is shown now and the real work runs one second later through the handler, so
        // this click handler returns without blocking.
        mDelaySendHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Handler created with a callback but no explicit looper, so it binds to the looper of the
     * thread that builds the activity. The callback re-checks that the current activity is alive,
     * then runs requestSendCash and hides loading only when it returns false, meaning no
     * confirmation dialog was opened.
     */
    private Handler mDelaySendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAppCore() == null)
                        return;
                    if (getAppCore().getAppCurrentActivity() == null)
                        return;
                    if (getAppCore().getAppCurrentActivity().isFinishing())
                        return;

                    if (!requestSendCash()) {
                        displayLoading(false);
                    }
                }
            });
            // Returning false tells the handler the message was not fully consumed by this
            // callback.
            return false;
        }
    });

    // 서버에 포인트전송요청
    private boolean requestSendCash() {
        // Besides a selection, the driver id must be nonzero.
        if (m_sel_item == null)
            return false;
        int target_id = m_sel_item.driver_id;
        if (target_id == 0)
            return false;
        int send_cash = 0;

        try {
            // The amount must parse as a positive int: "5000" passes, "0" and "-3" reach the toast
            // through the range check, while "", "abc" or "99999999999" throw
            // NumberFormatException and reach the same toast.
            send_cash = Integer.parseInt(m_edt_send_cash.getText().toString());
            if (send_cash <= 0) {
                getAppCore().showToast(getString(R.string.failed_input));
                return false;
            }
        } catch (NumberFormatException e) {
            getAppCore().showToast(getString(R.string.failed_input));
            return false;
        }

        // A request already waiting for a reply blocks a second send; false here lets the handler
        // hide the loading shown by onSendClicked.
        if (isWaitHttpRes()) {
            return false;
        }

        String[] params = {
                "target_id=" + target_id,
                "send_cash=" + send_cash
        };

        final String[] final_params = params;
        // The %,d pattern groups digits, so 5000 is shown as 5,000 in the confirmation text.
        final String msg = String.format("보내실 금액이 %,d원 맞습니까?", send_cash);

        showMessageBox(getString(R.string.title_activity_send_point_to_driver), msg, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // Only confirming marks the request busy and sends target_id and send_cash; the
                // reply returns through handleRestResult to handleSendCashResult.
                setWaitHttpRes(true);
                displayLoading(true);
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_CASH_TO_DRIVER, null, final_params, null, false, null);
            }

            @Override
            public void onCancelClickListener() {
                // Cancelling only hides loading; the selection and amount stay for another try.
                displayLoading(false);
            }

            @Override
            public void onCenterClickListener() {
            }
        });

        // True means the confirmation dialog is up, so the loading indicator stays on until the
        // user answers it.
        return true;
    }

    // 기사 목록요청
    private void requestDriverList() {
        // Busy and loading flags are set on whatever activity is current, and
        // handleDriverListResult clears them on the same one when the list arrives.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

        // is_online is 1 when the checkbox is checked and 0 otherwise.
        String[] params = {
                "is_online=" + (m_chk_driver_online.isChecked() ? 1 : 0),
        };

        com.google.gson.JsonObject showParams = null;

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, params, showParams, false, null);
    }

    // 기사 리스트요청 UI 처리
    private void handleDriverListResult() {
        // Clears the busy state before building the picker, whether or not the list turns out to
        // be empty.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        showDriverSelectDialog();
    }

    /**
     * Case-sensitive substring match on name, contact number or driver number; an empty filter
     * matches every item. For example, the filter "34" matches driver_num "1234".
     */
    private boolean matchesDriver(ObjDriverFindList.Item item, String filter) {
        if (filter.equals("")) {
            return true;
        }

        if (item.driver_name.contains(filter)) {
            return true;
        }

        if (item.driver_contact_num.contains(filter)) {
            return true;
        }

        if (item.driver_num.contains(filter)) {
            return true;
        }

        return false;
    }

    private boolean fillDriverAdapter(String filter) {
        // Returns false and closes any open picker with a toast when the document has no list or
        // an empty list. When the list exists but the filter removes every row, it still returns
        // true and the dialog opens empty.
        ObjDriverFindList doc = getAppCore().getAppDoc().mDriverList;

        if (doc == null) {
            {
                if (m_custom_dlg != null) {
                    if (m_custom_dlg.isShowing())
                        m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                getAppCore().showToast(getString(R.string.failed_driver_size_0));
            }
            return false;
        }

        ArrayList<ObjDriverFindList.Item> list = doc.getList();
        if ( list != null) {
            // Clearing and refilling happen under the adapter lock so another locked use of the
            // adapter never sees a half-built list.
            synchronized (m_lock_driver_adapter) {
                m_driver_adapter.clear();
                for ( ObjDriverFindList.Item item : list) {
                    if (item == null)
                        continue;

                    if (matchesDriver(item, filter) == false)
                        continue;

                    m_driver_adapter.addItem(item);
                }
            }
        }
        // Called even when the list is null, so an adapter emptied by earlier filtering is
        // redrawn.
        m_driver_adapter.notifyDataSetChanged();

        if (list == null || list.size() == 0) {
            {
                if (m_custom_dlg != null) {
                    if (m_custom_dlg.isShowing())
                        m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                getAppCore().showToast(getString(R.string.failed_driver_size_0));
            }
            return false;
        }

        return true;
    }

    /**
     * Lock object used when rebuilding the driver adapter's contents.
     */
    private final Object m_lock_driver_adapter = new Object();
    private void showDriverSelectDialog() {
        // 다이얼로그 레이아웃 가져옴
        String titleStr = getString(R.string.title_driver_select);
        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        final View v = inflater.inflate(R.layout.layout_listview, null);
        ListView lvw_item = (ListView) v.findViewById(R.id.lvw_item);

        // The adapter is created once and reused, so each search refills the same instance.
        if (m_driver_adapter == null) {
            m_driver_adapter = new DlgDriverSelectListAdapter(getAppCore().getAppCurrentActivity());
        }

        // The search box text becomes the filter; on false no dialog is built.
        if (fillDriverAdapter(m_edt_targhet.getText().toString()) == false) {
            return;
        }

        lvw_item.setAdapter(m_driver_adapter);
        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking any row closes the dialog first, so one tap both selects and dismisses.
                if ( m_custom_dlg != null ) {
                    if (m_custom_dlg.isShowing()) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }

                // An id of -1 is treated as no valid row and shows an error instead of changing
                // the selection.
                int index = (int) id;
                if (-1 != index) {
                    // The adapter's item at the clicked position becomes the send target; a null
                    // item leaves the text views unchanged.
                    m_sel_item = m_driver_adapter.getItem(position);

                    if (m_sel_item != null) {
                        m_tvw_driver_name.setText(m_sel_item.driver_name);
                        m_tvw_driver_num.setText(m_sel_item.driver_num);
                        m_tvw_driver_tel.setText(m_sel_item.driver_contact_num);
                    }

                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The inflated list view becomes the dialog body; OK only drops the reference, while
        // dismissal on row clicks happens in the click listener above.
        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(titleStr, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                m_custom_dlg = null;
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {
            }
        }, v);

        // createMessageBox may return null, in which case nothing is shown and m_custom_dlg stays
        // null.
        if ( m_custom_dlg != null ) {
            m_custom_dlg.show();
        }
    }
}
