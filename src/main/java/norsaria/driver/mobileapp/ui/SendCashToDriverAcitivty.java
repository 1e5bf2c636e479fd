/*
 * Screen for choosing a driver and sending them a prepaid cash amount, all requests going through
 * the app core and all replies coming back through onRecvControllerEvent. Tapping the search label
 * requests the driver list; the DRIVER_LIST reply is filtered by the search text into a dialog,
 * and picking an entry sets selectedDriver and fills the driver labels. The OK button shows the
 * spinner and posts a delayed message, whose handler validates the amount and asks for
 * confirmation before sending SEND_CASH_TO_DRIVER. The reply is read from the shared app
 * document's mProcedureResult and can close the screen. onCreate clears the document's
 * mDriverList, so each visit starts without a list.
 */
package norsaria.driver.mobileapp.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/*******************************************************************************************
 * 기사에게 포인트 보내기
 *******************************************************************************************/
public class SendCashToDriverAcitivty extends BaseActivity implements Button.OnClickListener {
    // 검색 및, 보낼 선불금
    private EditText searchEdit = null;
    /**
     * Clickable label; in onClick it starts requestDriverList.
     */
    private TextView targetSearchView = null;

    // 기사정보
    private TextView driverNameView = null;
    private TextView driverNumView = null;
    private TextView driverTelView = null;
    private CheckBox onlineCheckBox = null;

    // 보낼 선불금
    private EditText cashEdit = null;

    // 기사 리스트
    private CustomDialog driverDialog = null;
    private DlgDriverSelectListAdapter driverAdapter;
    /**
     * Set only by a click in the driver dialog; while null, validateAndSend shows a prompt and
     * showSendCashConfirm refuses to send.
     */
    private ObjDriverFindList.Item selectedDriver = null;
    /**
     * Held only while filterDriverList clears and refills the adapter.
     */
    private final Object listLock = new Object();

    // 타이머용
    private Handler handler = new Handler(new Handler.Callback() {
        // Any message, whatever its what value, runs the same step. Returning false lets the
        // Handler's own handleMessage run too, which a plain Handler leaves empty.
        @Override
        public boolean handleMessage(Message msg) {
            SendCashToDriverAcitivty.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The checks look at the core's current activity, which is not necessarily
                    // this one; the step is skipped if it is gone or finishing.
                    if( null == getAppCore() ) return;
                    if( null == getAppCore().getAppCurrentActivity() ) return;
                    if (getAppCore().getAppCurrentActivity().isFinishing()) return;

                    // On false (no driver, bad amount or a request still pending) the spinner
                    // shown by validateAndSend is hidden here. On true it stays on until the
                    // confirm dialog's cancel or the send reply turns it off.
                    if(!showSendCashConfirm()) displayLoading(false);
                }
            });
            return false;
        }
    });

    /**************************************************************************************
     * Toolbar 초기화
     **************************************************************************************/
    private void setupToolbar(){
        // The toolbar becomes the action bar; its own title view and back button replace the
        // defaults.
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayUseLogoEnabled(false); // 로고 안쓴다.
            ab.setDisplayShowTitleEnabled(false); // 기본 제목 안쓴다.
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);    // 뒤로(업버튼)

            // The title and back button are wired only when the action bar exists.
            TextView txt_title = myToolbar.findViewById(R.id.toolbar_title);
            txt_title.setText(R.string.title_activity_send_point_to_driver);

            LinearLayout backbtn = myToolbar.findViewById(R.id.toolbar_btn_back);
            // Routed to onClick, where toolbar_btn_back closes the screen like btn_close.
            backbtn.setOnClickListener(this);
        }
    }

    /**************************************************************************************
     * Function     : matchesFilter()
     * Description  : 검색 필터 체크
     **************************************************************************************/
    private boolean matchesFilter(ObjDriverFindList.Item item, String filter) {
        // 필터가 없으면 모두 true
        if(filter.equals("")) return true;

        // 기사명에 필터가 포함되어있는가
        if(item.driver_name.contains(filter)) return true;
        // 기사 연락처
        if(item.driver_contact_num.contains(filter)) return true;
        // 기사 사번
        if(item.driver_num.contains(filter)) return true;

        // 체크 안되면 false
        return false;
    }

    /**************************************************************************************
     * Function     : validateAndSend()
     * Description  : 기사정보 확인
     **************************************************************************************/
    private void validateAndSend() {
        // 기사선택이 안되었으면
        if( null == selectedDriver )
            showMessageBox("보낼 기사님을 선택해주세요.");
        else {
            // 잠시 후 보낼지 묻자.
            displayLoading(true);
            // The confirm step runs about 1000 ms after the tap, with the spinner shown meanwhile.
            // Each tap posts its own message, so two quick taps lead to two confirm checks.
            handler.sendEmptyMessageDelayed(1,1000);
        }
    }

    /**************************************************************************************
     * Function     : handleRecvJson()
     * Description  : 기사 목록 및 선불금 보내기 수신
     **************************************************************************************/
    private void handleRecvJson(Object obj) {
        // A non-null obj is cast to ProtocolHttpRest; any other type would throw
        // ClassCastException.
        if (null == obj) return;
        ProtocolHttpRest p = (ProtocolHttpRest) obj;
        // Only three procedure names are handled; replies to any other procedure are ignored here.
        switch (p.getProcName()) {
            case SEND_CASH_TO_DRIVER:   // 기사에게 선불금 보내기
                handleSendCashResult();
                break;
            case DRIVER_LIST:           // 기사 목록
                handleDriverListResult();
                break;
            case DRIVER_LOGIN_INFO:     // 기사 로그인
                // A login-info reply only hides the spinner.
                displayLoading(false);
                break;
        }
    }

    /***************************************************************************************
     * Function     : handleSendCashResult
     * Description  : 선불금 보내기 응답
     **************************************************************************************/
    private void handleSendCashResult() {
        // With no stored result, only the wait flag and spinner are reset.
        if (null != getAppCore().getAppDoc().mProcedureResult) {
            // A non-empty ret_msg is shown first, and the close and clear happen only when the
            // user taps OK; an empty message closes and clears immediately.
            if (getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null == getAppCore()) return;
                        if (null == getAppCore().getAppCurrentActivity()) return;
                        if (getAppCore().getAppCurrentActivity().isFinishing()) return;
                        // mProcedureResult is read again when the box is built and when OK is
                        // tapped, not captured now.
                        getBaseActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg,
                                new CustomDialogListener() {
                                    @Override
                                    public void onCancelClickListener() {
                                    }

                                    @Override
                                    public void onCenterClickListener() {
                                    }

                                    @Override
                                    public void onOkClickListener() {
                                        // ret_cd 1 closes the screen; any other code keeps it open
                                        // so the user can retry.
                                        if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd)
                                            onBackPressed();
                                        // Cleared after use, so the next reply is read from a
                                        // fresh result.
                                        getAppCore().getAppDoc().mProcedureResult = null;
                                    }
                                });
                    }
                });
            } else {
                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd)
                    onBackPressed();
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
        // These run at once, before the user answers the message box.
        setWaitHttpRes(false);
        displayLoading(false);
    }

    /***************************************************************************************
     * Function     : handleDriverListResult()
     * Description  : 기사 목록 표시
     **************************************************************************************/
    private void handleDriverListResult() {
        // Uses the core's current activity rather than this instance to clear the wait flag and
        // spinner before opening the dialog.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        // 기사 목록 표시를 하자.
        showDriverSelectDialog();
    }

    /***************************************************************************************
     * Function     : requestDriverList()
     * Description  : 기사 목록요청
     **************************************************************************************/
    private void requestDriverList() {
        // 기사 리스트 요청
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        // The wait flag and spinner stay on until handleDriverListResult resets them.
        getAppCore().getAppCurrentActivity().displayLoading(true);
        // The checkbox maps to 1 or 0, e.g. checked gives "is_online=1"; while hidden it stays
        // unchecked from initView, so "is_online=0" is sent.
        String item[] = {
                "is_online=" + (onlineCheckBox.isChecked()?1:0),
        };

        // The reply arrives later as WEB_RECV_JSON with procedure DRIVER_LIST.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, item,null,false,null);
    }

    /***************************************************************************************
     * Function     : showSendCashConfirm
     * Description  : 선불금 보내기 요청
     **************************************************************************************/
    private boolean showSendCashConfirm() {
        // 기사가 설정되어있지 않으면 푼다.
        if( null == selectedDriver ) return false;

        // 기사 아이디
        final int target_id = selectedDriver.driver_id;
        // A driver id of 0 is treated the same as no driver.
        if( 0 == target_id ) return false;

        // 선불금
        int send_cash = 0;

        try {
            // For example, "5000" gives 5000. An empty field, "abc" or a value above
            // Integer.MAX_VALUE such as "3000000000" throws NumberFormatException, and "0" or "-3"
            // fail the check below; each case shows the same toast and returns false.
            send_cash = Integer.parseInt(cashEdit.getText().toString());
            if( send_cash <= 0 ) {
                getAppCore().showToast(getString(R.string.failed_input));
                return false;
            }
        }
        catch( NumberFormatException e ) {
            getAppCore().showToast(getString(R.string.failed_input));
            return false;
        }

        // 응답을 기다리는 중이면 진행하지 않는다.
        if( isWaitHttpRes() ) return false;

        // 파라메터 설정한다.
        final String[] item = {
                "target_id=" + target_id,
                "send_cash=" + send_cash
        };

        // %,d groups digits using the default locale, e.g. 50000 shows as 50,000 in English-style
        // locales.
        String strMessage = String.format("보내실 금액이 %,d원 맞습니까?", send_cash);
        // 확정을 한다.
        showMessageBox(getString(R.string.title_activity_send_point_to_driver),
                strMessage,
                getString(R.string.cancel),
                getString(R.string.ok),
                new CustomDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                        // Cancelling only hides the spinner; selectedDriver and the amount stay,
                        // so OK can be tapped again.
                        displayLoading(false);
                    }

                    @Override
                    public void onOkClickListener() {
                        // The wait flag is set before the request, so any further confirm attempt
                        // returns false until handleSendCashResult clears it.
                        setWaitHttpRes(true);
                        displayLoading(true);

                        // item is final so the listener can capture the ids and amount as they
                        // were when the dialog opened.
                        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_CASH_TO_DRIVER,
                                null,
                                item,
                                null,false,null);
                    }

                    @Override
                    public void onCenterClickListener() {

                    }
                });
        // True keeps the spinner on while the confirm dialog is open.
        return true;
    }

    /**************************************************************************************
     * Function     : filterDriverList()
     * Description  : 기사목록 검색
     **************************************************************************************/
    private boolean filterDriverList(String filter) {
        // The adapter is cleared and refilled from the shared list, skipping null entries. An
        // empty filter keeps every driver; otherwise a driver stays if String.contains finds the
        // filter, case-sensitively, in its name, contact number or driver number.
        if (getAppCore().getAppDoc().mDriverList != null) {
            ArrayList<ObjDriverFindList.Item> items = getAppCore().getAppDoc().mDriverList.getList();
            if (items != null) {
                synchronized (listLock) {
                    driverAdapter.clear();

                    for (ObjDriverFindList.Item it : items) {
                        if (it == null) continue;

                        if(matchesFilter(it, filter))
                            driverAdapter.addItem(it);
                    }
                }
            }

            // Called whether or not the list was refilled.
            driverAdapter.notifyDataSetChanged();

            // The empty check uses the full list, not the filtered result. For example, three
            // drivers with none matching "Kim" still return true and an empty list is shown.
            if (items == null || items.size()==0) {
                // On failure any open dialog is dismissed and dropped, so the caller does not show
                // one.
                if (null != driverDialog) {
                    if (driverDialog.isShowing()) driverDialog.dismiss();
                    driverDialog = null;
                }
                getAppCore().showToast(getString(R.string.failed_driver_size_0));
                return false;
            }
        } else {
            // No list at all gets the same dismissal and toast as an empty one.
            if (null != driverDialog) {
                if (driverDialog.isShowing()) driverDialog.dismiss();
                driverDialog = null;
            }
            getAppCore().showToast(getString(R.string.failed_driver_size_0));
            return false;
        }
        return true;
    }

    /***************************************************************************************
     * Function     : showDriverSelectDialog
     * Description  : 기사 선택창 표시
     **************************************************************************************/
    private void showDriverSelectDialog() {
        String strTitle = getString(R.string.title_driver_select);

        // A new list view is inflated on each call, while the adapter is created once and reused
        // across searches.
        View dialogViewItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listControl = dialogViewItem.findViewById(R.id.lvw_item);

        // 어댑터 생성 및 붙이기
        if (null == driverAdapter) driverAdapter = new DlgDriverSelectListAdapter(getAppCore().getAppCurrentActivity());

        // 기사를 검색하자.
        if(!filterDriverList(searchEdit.getText().toString())) return;

        // 어댑터 설정
        listControl.setAdapter(driverAdapter);

        // 아이템 선택 처리
        listControl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Any click first closes the dialog, so each pick needs a new search to change the
            // driver.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 선택창을 닫는다.
                if (null != driverDialog) {
                    if (driverDialog.isShowing()) driverDialog.dismiss();
                    driverDialog = null;
                }

                // An item id of -1 is reported as a failed selection, and selectedDriver is left
                // unchanged.
                if (-1 != (int) l) {
                    // selectedDriver is overwritten even if getItem returns null; in that case the
                    // labels keep the previous driver's text but sending is refused.
                    selectedDriver = driverAdapter.getItem(position);
                    if( null != selectedDriver ) {
                        // 기사 설정
                        driverNameView.setText(selectedDriver.driver_name);
                        driverNumView.setText(selectedDriver.driver_num);
                        driverTelView.setText(selectedDriver.driver_contact_num);
                    }
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // 커스텀 대화창 생성
        driverDialog = getAppCore().getAppCurrentActivity().createMessageBox(strTitle, "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onOkClickListener() {
                // Only the reference is dropped here; the next search builds a new dialog.
                driverDialog = null;
            }
        }, dialogViewItem);

        // createMessageBox may return null, in which case nothing is shown.
        if (null != driverDialog) {
            driverDialog.show();
        }
    }

    /***************************************************************************************
     * Function     : initView
     * Description  : 각 View 초기화
     **************************************************************************************/
    private void initView() {
        // 검색 및 보낼 금액
        searchEdit = findViewById(R.id.edt_targhet);
        targetSearchView = findViewById(R.id.tvw_target_search);

        // 기사 정보
        driverNameView = findViewById(R.id.tvw_driver_name);
        driverNumView = findViewById(R.id.tvw_driver_num);
        driverTelView = findViewById(R.id.tvw_driver_tel);
        onlineCheckBox = findViewById(R.id.chk_driver_online);

        // 보낼 금액
        cashEdit = findViewById(R.id.edt_send_cash);

        // 선불금 초기화
        FloatingActionButton clearBtn = findViewById(R.id.btn_cash_clear);
        // Empties the amount field; the selected driver is kept.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashEdit.setText("");
            }
        });

        // 각 버튼과 연결
        targetSearchView.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(this);

        // The checkbox always starts unchecked and is shown only when bit 0x2000 of
        // company_driver_app_config_flag is set. For example, a flag of 0x2001 shows it and 0x0001
        // hides it.
        if(null != onlineCheckBox) {
            onlineCheckBox.setChecked(false);
            if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & 0x2000) > 0)
                onlineCheckBox.setVisibility(View.VISIBLE);
            else
                onlineCheckBox.setVisibility(View.GONE);
        }
    }

    /***************************************************************************************
     * Function     : onBackPressed
     * Description  : 폰의 뒤로가기 버튼 동작
     **************************************************************************************/
    @Override
    public void onBackPressed() {
        // Only delegates; handleSendCashResult calls it to leave the screen when ret_cd is 1.
        super.onBackPressed();
    }

    /***************************************************************************************
     * Function     : onClick
     * Description  : 버튼 클릭 처리
     **************************************************************************************/
    @Override
    public void onClick(View v) {
        // Back and close share one branch, OK starts the delayed send check, and the search label
        // requests the driver list.
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                // 닫기
                super.onBackPressed();
                break;
            case R.id.btn_ok:
                // 확인
                validateAndSend();
                break;
            case R.id.tvw_target_search:
                // 기사에게 보내는데 검색을할경우
                requestDriverList();
                break;
        }
    }

    /***************************************************************************************
     * Function     : onCreate
     * Description  : 액티비티 시작
     **************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the life check; when the check fails, the toolbar, views and
        // list reset are skipped, and the view fields stay null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_point_to_driver);

        // 엡의 생명 점검
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // 툴바 설정
        setupToolbar();

        // 뷰설정
        initView();

        // 리스트 정보 초기화
        getAppCore().getAppDoc().mDriverList = null;
    }

    /*************************************************************************************
     * Function     : onRecvControllerEvent()
     * Parameter    : APP_NOTIFY eventCode - 이벤트 코드
     *                Object obj - eventCode관련 처리 객체
     * Return       : 없음
     * Description  : core에서 UI컴포넌트들로의 이벤트 처리를 각 프로그램의 구조에 맞게 재정의
     *************************************************************************************/
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY eventCode, Object obj) {
        // While the core is missing or exiting, or this screen is not visible, every event goes to
        // the base class, so JSON replies are not handled here then.
        if (null == getAppCore() || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(eventCode, obj);
            return;
        }

        switch (eventCode) {
            // Only JSON replies are handled by this screen; every other event goes to the base
            // class.
            case WEB_RECV_JSON:
                handleRecvJson(obj);
                break;
            default:
                super.onRecvControllerEvent(eventCode, obj);
                break;
        }
    }

    /***************************************************************************************
     * Function     : onResume
     * Description  : Activity 시작
     **************************************************************************************/
    @Override
    protected void onResume() {
        // The same life check as onCreate runs on each resume.
        super.onResume();

        // 엡의 생명 점검
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // 기사목록 팝업이 있는경우 닫는다
        if (null != driverDialog) {
            // A driver dialog left open when the screen was left is dismissed and dropped here, so
            // the list must be searched again.
            if (driverDialog.isShowing()) driverDialog.dismiss();
            driverDialog = null;
        }
    }
}
