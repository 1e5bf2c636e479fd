/*
 * Runs the driver app's settings screen. It binds many rows, switches, value labels and two volume
 * sliders, loads each stored setting from the app document returned by getAppCore().getAppDoc(),
 * and saves edits to that document and through the getAppCore().getDevice() write methods. All
 * on/off settings share one bit field, mOption, through setOrderOption. List settings open a
 * dialog built from one of the mDlgSelList sources and store the picked entry's key, with
 * m_custom_dlg shared as both the open dialog and a guard against opening a second. onCreate must
 * run initView before initSelections, because initSelections fills the views initView finds and
 * its setChecked calls reach the listeners initView registers.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjKeyObjectPair;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.tsutility.ThemeUtil;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * The activity is its own click, switch and color-picker listener, so each handler dispatches on
 * the view id or dialog id it receives. A new setting needs a listener registration in initView
 * and a case in the matching switch statement, or taps on it will do nothing.
 */
public class SetupActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ColorPickerDialogListener {
    /**
     * Clickable rows of the screen. initView registers this activity on each of them, and onClick
     * maps a row's id either to a switch toggle or to a dialog. Several rows are also shown or
     * hidden at the end of initSelections according to company flags in the login info.
     */
    private LinearLayout m_lay_order_new_text_size = null;
    private LinearLayout m_lay_order_run_text_size = null;
    private LinearLayout m_lay_order_done_text_size = null;
    private LinearLayout m_lay_baecha_text_size = null;
    private LinearLayout m_lay_detail_text_size = null;
    private LinearLayout m_lay_skin = null;
    private LinearLayout m_lay_map = null;
    private LinearLayout m_lay_anim = null;
    private LinearLayout m_lay_prev_message = null;
    private LinearLayout m_lay_order_distance = null;
    private LinearLayout m_lay_order_arrive = null;
    private LinearLayout m_lay_order_map = null;
    private LinearLayout m_lay_address_view_type = null;
    private LinearLayout m_lay_map_pin_detail_hide = null;
    private LinearLayout m_lay_running_order_swipe_use = null;
    private LinearLayout m_lay_order_change_map = null;
    private LinearLayout m_lay_navi_type = null;
    private LinearLayout m_lay_tts_order = null;
    private LinearLayout m_lay_tts_reorder = null;
    private LinearLayout m_lay_tts = null;
    private LinearLayout m_lay_tts_continue = null;
    private LinearLayout m_lay_reorder = null;
    private LinearLayout m_lay_reorder_sound = null;
    private LinearLayout m_lay_disable_all_reorder_not_sound = null;
    private LinearLayout m_lay_fast_baecha = null;
    private LinearLayout layAcceptSwipeBlock = null;
    private LinearLayout m_lay_order_sound = null;
    private LinearLayout m_lay_share_order_sound = null;
    private LinearLayout m_lay_baecha_sound = null;
    private LinearLayout layOrderVibration = null;
    private LinearLayout layShareOrderVibration = null;
    private LinearLayout layBaechaVibration = null;
    private LinearLayout m_lay_shop_request_memo = null;
    private LinearLayout m_lay_shop_cost = null;
    private LinearLayout m_lay_customer_cost = null;
    private LinearLayout m_lay_order_locate_distance_view = null;
    private LinearLayout m_lay_only_media = null;
    private LinearLayout m_lay_tab_count = null;
    private LinearLayout m_lay_order_sort = null;
    private LinearLayout m_lay_share_order_color = null;
    private LinearLayout m_lay_main_tab_color = null;
    private LinearLayout m_lay_order_detail_color = null;
    private LinearLayout m_lay_order_type = null;
    private LinearLayout m_lay_card_terminal = null;
    private LinearLayout m_lay_koces_serial = null;
    private LinearLayout m_lay_pick_up_plan_time_not_view = null;
    private LinearLayout m_lay_run_map_click_order_hide = null;
    private LinearLayout m_lay_order_time_locate_change = null;
    private LinearLayout m_lay_talk_sound = null;
    private LinearLayout layNewOrderNotify = null;
    private LinearLayout layBottomCashAmountView = null;
    private LinearLayout laySelfControlCallHide = null;
    private LinearLayout layAutoAssignOrder = null;

    /**
     * Value labels beside the rows. initSelections fills them from the cached selections, and each
     * dialog rewrites its own label after a pick. The three color labels show the chosen color as
     * their background rather than as text.
     */
    private TextView m_tvw_order_new_text_size = null;
    private TextView m_tvw_order_run_text_size = null;
    private TextView m_tvw_order_done_text_size = null;
    private TextView m_tvw_baecha_text_size = null;
    private TextView m_tvw_detail_text_size = null;
    private TextView m_tvw_navi_type = null;
    private TextView m_tvw_skin = null;
    private TextView m_tvw_address_view_type = null;
    private TextView m_tvw_map = null;
    private TextView m_tvw_tts_continue = null;
    private TextView m_tvw_reorder_sound = null;
    private TextView m_tvw_reorder_tts = null;
    private TextView m_tvw_order_sound = null;
    private TextView m_tvw_share_order_sound = null;
    private TextView m_tvw_baecha_sound = null;
    private TextView tvwOrderVibration = null;
    private TextView tvwShareOrderVibration = null;
    private TextView tvwBaechaVibration = null;
    private TextView m_tvw_order_sort = null;
    private TextView m_tvw_share_order_color = null;
    private TextView m_tvw_main_tab_color = null;
    private TextView m_tvw_order_detail_color = null;
    private TextView m_tvw_order_type = null;
    private TextView m_tvw_card_terminal = null;
    private TextView m_tvw_koces_serial = null;
    private TextView m_tvw_talk_sound = null;

    /**
     * Each switch mirrors one bit of mOption in the app document. Several are inverted: for the
     * order map, animation, TTS, TTS continue, reorder, shop cost and auto assign switches,
     * checked means the bit is clear. initSelections and onCheckedChanged apply the same
     * inversion, so both must be changed together.
     */
    private Switch m_switch_order_distance = null;
    private Switch m_switch_order_arrive = null;
    private Switch m_switch_order_map = null;
    private Switch m_switch_anim = null;
    private Switch m_switch_prev_message = null;
    private Switch m_switch_map_pin_detail_hide = null;
    private Switch m_switch_running_order_swipe_use = null;
    private Switch m_switch_order_change_map = null;
    private Switch m_switch_tts_order = null;
    private Switch m_switch_tts_reorder = null;
    private Switch m_switch_tts = null;
    private Switch m_switch_tts_continue = null;
    private Switch m_switch_reorder = null;
    private Switch m_switch_reorder_sound = null;
    private Switch m_switch_disable_all_reorder_not_sound = null;
    private Switch m_switch_fast_baecha = null;
    private Switch switchAcceptSwipeBlock = null;
    private Switch m_switch_shop_request_memo = null;
    private Switch m_switch_shop_cost = null;
    private Switch m_switch_customer_cost = null;
    private Switch m_switch_order_locate_distance_view = null;
    private Switch m_switch_only_media = null;
    private Switch m_switch_tab_count = null;
    private Switch m_switch_pick_up_plan_time_not_view = null;
    private Switch m_switch_run_map_click_order_hide = null;
    private Switch m_switch_order_time_locate_change = null;
    private Switch switchNewOrderNotify = null;
    private Switch switchBottomCashAmountView = null;
    private Switch switchSelfControlCallHide = null;
    private Switch switchAutoAssignOrder = null;

    /**
     * Sliders bound to the notification stream and the music stream of AudioManager; they change
     * system volume directly and store nothing in the app document or on the device.
     */
    private SeekBar m_noti_seek_bar = null;
    private SeekBar m_tts_seek_bar = null;

    /**
     * Cached list entries matching the stored keys. initSelections resolves only the ones still
     * null, and each dialog replaces its own after a pick. The combined navigation label is built
     * from these fields rather than from the app document, so they must be current before a label
     * is rebuilt.
     */
    private ObjKeyObjectPair m_sel_skin = null;
    private ObjKeyStringPair m_sel_map_type_cd = null;
    private ObjKeyStringPair m_sel_order_accept_text_size = null;
    private ObjKeyStringPair m_sel_order_run_text_size = null;
    private ObjKeyStringPair m_sel_order_done_text_size = null;
    private ObjKeyStringPair m_sel_order_baecha_text_size = null;
    private ObjKeyStringPair m_sel_order_detail_text_size = null;
    private ObjKeyObjectPair m_sel_order_sound = null;
    private ObjKeyObjectPair m_sel_share_order_sound = null;
    private ObjKeyObjectPair m_sel_order_baecha_sound = null;
    private ObjKeyObjectPair m_sel_order_vibration = null;
    private ObjKeyObjectPair m_sel_share_order_vibration = null;
    private ObjKeyObjectPair m_sel_order_baecha_vibration = null;
    private ObjKeyObjectPair m_sel_chat_sound = null;
    private ObjKeyStringPair m_sel_navi_type_cd = null;
    private ObjKeyStringPair m_sel_kakao_navi_rp_option = null;
    private ObjKeyStringPair m_sel_kakao_navi_vehicle_type_cd = null;
    private ObjKeyStringPair m_sel_tnavi_rp_option = null;
    private ObjKeyStringPair m_sel_address_view_type_cd = null;
    private ObjKeyStringPair m_sel_order_sorting = null;
    private ObjKeyStringPair m_sel_order_type_cd = null;
    private ObjKeyStringPair m_sel_default_card_van_tid = null;
    /**
     * The list dialog currently open, or null. Most show methods return early while it is set, and
     * item clicks, the OK handler and onResume clear it so the next dialog can open.
     */
    private CustomDialog m_custom_dlg = null;

    /**
     * Ids handed to ColorPickerDialog so onColorSelected can tell which of the three color
     * settings a returned color belongs to; they must stay distinct from each other.
     */
    private static final int DIALOG_SHARE_ORDER_ID   = 0;
    private static final int DIALOG_MAIN_TAB_ID  = 1;
    private static final int DIALOG_ORDER_DETAIL_ID  = 2;

    /**
     * The layout is inflated first, then the method stops early after checkAppErrorExit when
     * checkAppLife fails, so no field is bound and no setting is read in that case. Otherwise the
     * toolbar and views are bound before initSelections, which both fills them and relies on the
     * listeners initView registers; the volume sliders are set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);

        if(!checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        initToolbar();
        initView();

        // initSelections dereferences the fields that initView assigns, so swapping these two
        // calls would throw a NullPointerException on the first label it writes.
        initSelections();
        initNotiVolumeSeekBar();
        initTtsVolumeSeekBar();
    }

    /**
     * Repeats the app-life check each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(!checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        // Any list dialog left open is dismissed and its reference cleared here; without this the
        // null check at the top of most show methods would keep refusing to open a new dialog
        // after the screen returns.
        if(null != m_custom_dlg)
        {
            if(m_custom_dlg.isShowing()) m_custom_dlg.dismiss();
            m_custom_dlg = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Raises the app core's m_is_option_update flag before the default back handling finishes the
     * screen. The flag is set whether or not anything was edited, and only when getAppCore returns
     * non-null. The toolbar back row also reaches this method through onClick.
     */
    @Override
    public void onBackPressed() {
        if(null != getAppCore()) getAppCore().m_is_option_update = true;
        super.onBackPressed();
    }

    /**
     * Installs the layout's toolbar as the action bar with its built-in logo, title, home and up
     * parts turned off, then writes the screen title into the toolbar's own text view and wires
     * the toolbar's back row to onClick. Title and back row are set up only when
     * getSupportActionBar returns non-null.
     */
    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // The title lives in a custom text view inside the toolbar because the action bar's
            // own title display was switched off just above.
            TextView tvwTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
            tvwTitle.setText(R.string.title_activity_setup);

            LinearLayout layBtnBack = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            layBtnBack.setOnClickListener(this);
        }
    }

    /**
     * Finds every row, label, switch and slider by id and registers this activity as click
     * listener on the rows and as checked-change listener on the switches. Each id must exist in
     * activity_setup, or the registration calls below throw a NullPointerException.
     */
    private void initView(){
        m_lay_order_new_text_size = (LinearLayout) findViewById(R.id.lay_setting_order_new_text_size);
        m_lay_order_run_text_size = (LinearLayout) findViewById(R.id.lay_setting_order_run_text_size);
        m_lay_order_done_text_size = (LinearLayout) findViewById(R.id.lay_setting_order_done_text_size);
        m_lay_baecha_text_size = (LinearLayout) findViewById(R.id.lay_setting_baecha_text_size);
        m_lay_detail_text_size = (LinearLayout) findViewById(R.id.lay_setting_detail_text_size);
        m_lay_skin = (LinearLayout) findViewById(R.id.lay_setting_skin);
        m_lay_anim = (LinearLayout) findViewById(R.id.lay_setting_animation);
        m_lay_map = (LinearLayout) findViewById(R.id.lay_setting_map);
        m_lay_prev_message = (LinearLayout) findViewById(R.id.lay_setting_prev_message);
        m_lay_order_distance = (LinearLayout) findViewById(R.id.lay_setting_distance);
        m_lay_order_arrive = (LinearLayout) findViewById(R.id.lay_setting_arrive);
        m_lay_order_map = (LinearLayout) findViewById(R.id.lay_setting_order_map);
        m_lay_address_view_type = (LinearLayout)findViewById(R.id.lay_setting_address_view_type);
        m_lay_map_pin_detail_hide = (LinearLayout)findViewById(R.id.lay_setting_map_pin_detail_hide);
        m_lay_running_order_swipe_use = (LinearLayout)findViewById(R.id.lay_setting_running_order_swipe_use);
        m_lay_order_change_map = (LinearLayout)findViewById(R.id.lay_setting_order_change_map);
        m_lay_navi_type = (LinearLayout)findViewById(R.id.lay_setting_navi_type);
        m_lay_tts_order = (LinearLayout)findViewById(R.id.lay_setting_tts_order);
        m_lay_tts_reorder = (LinearLayout)findViewById(R.id.lay_setting_tts_reorder);
        m_lay_tts = (LinearLayout)findViewById(R.id.lay_setting_tts);
        m_lay_tts_continue = (LinearLayout)findViewById(R.id.lay_setting_tts_continue);
        m_lay_reorder = (LinearLayout)findViewById(R.id.lay_setting_reorder);
        m_lay_reorder_sound = (LinearLayout)findViewById(R.id.lay_setting_reorder_sound);
        m_lay_disable_all_reorder_not_sound = (LinearLayout)findViewById(R.id.lay_setting_disable_all_reorder_not_sound);
        m_lay_fast_baecha = (LinearLayout)findViewById(R.id.lay_setting_fast_baecha);
        // Newer fields are assigned without a cast, relying on the generic return type of
        // findViewById; the older lines cast explicitly, with the same result.
        layAcceptSwipeBlock = findViewById(R.id.layAcceptSwipeBlock);
        m_lay_order_sound = (LinearLayout)findViewById(R.id.lay_setting_order_sound);
        m_lay_share_order_sound = (LinearLayout)findViewById(R.id.lay_setting_share_order_sound);
        m_lay_baecha_sound = (LinearLayout)findViewById(R.id.lay_setting_baecha_sound);
        layOrderVibration = findViewById(R.id.layOrderVibration);
        layShareOrderVibration = findViewById(R.id.layShareOrderVibration);
        layBaechaVibration = findViewById(R.id.layBaechaVibration);
        m_lay_shop_request_memo = (LinearLayout)findViewById(R.id.lay_setting_shop_request_memo);
        m_lay_shop_cost = (LinearLayout)findViewById(R.id.lay_setting_shop_cost);
        m_lay_customer_cost = (LinearLayout)findViewById(R.id.lay_setting_customer_cost);
        m_lay_order_locate_distance_view = (LinearLayout)findViewById(R.id.lay_setting_order_locate_distance_view);
        m_lay_only_media = (LinearLayout)findViewById(R.id.lay_setting_only_media);
        m_lay_tab_count = (LinearLayout)findViewById(R.id.lay_setting_tab_count);
        m_lay_order_sort = (LinearLayout)findViewById(R.id.lay_setting_order_sort);
        m_lay_share_order_color = (LinearLayout)findViewById(R.id.lay_setting_share_order_color);
        m_lay_main_tab_color = (LinearLayout)findViewById(R.id.lay_setting_main_tab_color);
        m_lay_order_detail_color = (LinearLayout)findViewById(R.id.lay_setting_order_detail_color);
        m_lay_order_type = (LinearLayout)findViewById(R.id.lay_setting_order_type);
        m_lay_card_terminal = (LinearLayout)findViewById(R.id.lay_setting_card_terminal);
        m_lay_koces_serial = (LinearLayout)findViewById(R.id.lay_setting_koces_serial);
        m_lay_pick_up_plan_time_not_view = (LinearLayout)findViewById(R.id.lay_setting_pick_up_plan_time_not_view);
        m_lay_run_map_click_order_hide = (LinearLayout)findViewById(R.id.lay_setting_run_map_click_order_hide);
        m_lay_order_time_locate_change = (LinearLayout)findViewById(R.id.lay_setting_order_time_locate_change);
        m_lay_talk_sound = (LinearLayout)findViewById(R.id.lay_setting_talk_sound);
        layNewOrderNotify = findViewById(R.id.layNewOrderNotify);
        layBottomCashAmountView = findViewById(R.id.layBottomCashAmountView);
        laySelfControlCallHide = findViewById(R.id.laySelfControlCallHide);
        layAutoAssignOrder = findViewById(R.id.layAutoAssignOrder);

        m_tvw_map = (TextView)findViewById(R.id.tvw_setting_map);
        m_tvw_order_new_text_size = (TextView)findViewById(R.id.tvw_setting_order_new_text_size);
        m_tvw_order_run_text_size = (TextView)findViewById(R.id.tvw_setting_order_run_text_size);
        m_tvw_order_done_text_size = (TextView)findViewById(R.id.tvw_setting_order_done_text_size);
        m_tvw_baecha_text_size = (TextView)findViewById(R.id.tvw_setting_baecha_text_size);
        m_tvw_detail_text_size = (TextView)findViewById(R.id.tvw_setting_detail_text_size);
        m_tvw_navi_type = (TextView)findViewById(R.id.tvw_setting_navi_type);
        m_tvw_skin = (TextView)findViewById(R.id.tvw_setting_cur_skin);
        m_tvw_address_view_type = (TextView)findViewById(R.id.tvw_setting_address_view_type);
        m_tvw_tts_continue = (TextView)findViewById(R.id.tvw_setting_tts_continue);
        m_tvw_reorder_sound = (TextView)findViewById(R.id.tvw_setting_reorder_sound);
        m_tvw_reorder_tts = (TextView)findViewById(R.id.tvw_setting_reorder_tts);
        m_tvw_order_sound = (TextView)findViewById(R.id.tvw_setting_order_sound);
        m_tvw_share_order_sound = (TextView)findViewById(R.id.tvw_setting_share_order_sound);
        m_tvw_baecha_sound = (TextView)findViewById(R.id.tvw_setting_baecha_sound);
        tvwOrderVibration = findViewById(R.id.tvwOrderVibration);
        tvwShareOrderVibration = findViewById(R.id.tvwShareOrderVibration);
        tvwBaechaVibration = findViewById(R.id.tvwBaechaVibration);
        m_tvw_order_sort = (TextView)findViewById(R.id.tvw_setting_order_sort);
        m_tvw_share_order_color = (TextView)findViewById(R.id.tvw_setting_share_order_color);
        m_tvw_main_tab_color = (TextView)findViewById(R.id.tvw_setting_main_tab_color);
        m_tvw_order_detail_color = (TextView) findViewById(R.id.tvw_setting_order_detail_color);
        m_tvw_order_type = (TextView) findViewById(R.id.tvw_setting_order_type);
        m_tvw_card_terminal = (TextView) findViewById(R.id.tvw_setting_card_terminal);
        m_tvw_koces_serial = (TextView) findViewById(R.id.tvw_setting_koces_serial);
        m_tvw_talk_sound = (TextView) findViewById(R.id.tvw_setting_talk_sound);

        m_switch_order_distance = (Switch) findViewById(R.id.switch_setting_distance);
        m_switch_order_arrive = (Switch) findViewById(R.id.switch_setting_arrive);
        m_switch_order_map = (Switch) findViewById(R.id.switch_setting_map);
        m_switch_anim = (Switch) findViewById(R.id.switch_setting_animation);
        m_switch_prev_message = (Switch) findViewById(R.id.switch_setting_prev_message);
        m_switch_map_pin_detail_hide = (Switch) findViewById(R.id.switch_setting_map_pin_detail_hide);
        m_switch_running_order_swipe_use = (Switch) findViewById(R.id.switch_setting_running_order_swipe_use);
        m_switch_order_change_map = (Switch) findViewById(R.id.switch_setting_order_change_map);
        m_switch_tts_order = (Switch) findViewById(R.id.switch_setting_tts_order);
        m_switch_tts_reorder = (Switch) findViewById(R.id.switch_setting_tts_reorder);
        m_switch_tts = (Switch) findViewById(R.id.switch_setting_tts);
        m_switch_tts_continue = (Switch) findViewById(R.id.switch_setting_tts_continue);
        m_switch_reorder = (Switch) findViewById(R.id.switch_setting_reorder);
        m_switch_reorder_sound = (Switch) findViewById(R.id.switch_setting_reorder_sound);
        m_switch_disable_all_reorder_not_sound = (Switch) findViewById(R.id.switch_setting_disable_all_reorder_not_sound);
        m_switch_fast_baecha = (Switch) findViewById(R.id.switch_setting_fast_baecha);
        switchAcceptSwipeBlock = findViewById(R.id.switchAcceptSwipeBlock);
        m_switch_shop_request_memo = (Switch) findViewById(R.id.switch_setting_shop_request_memo);
        m_switch_shop_cost = (Switch) findViewById(R.id.switch_setting_shop_cost);
        m_switch_customer_cost = (Switch) findViewById(R.id.switch_setting_customer_cost);
        m_switch_order_locate_distance_view = (Switch) findViewById(R.id.switch_setting_order_locate_distance_view);
        m_switch_only_media = (Switch)findViewById(R.id.switch_setting_only_media);
        m_switch_tab_count = (Switch)findViewById(R.id.switch_setting_tab_count);
        m_switch_pick_up_plan_time_not_view = (Switch) findViewById(R.id.switch_setting_pick_up_plan_time_not_view);
        m_switch_run_map_click_order_hide = (Switch) findViewById(R.id.switch_setting_run_map_click_order_hide);
        m_switch_order_time_locate_change = (Switch) findViewById(R.id.switch_setting_order_time_locate_change);
        switchNewOrderNotify = findViewById(R.id.switchNewOrderNotify);
        switchBottomCashAmountView = findViewById(R.id.switchBottomCashAmountView);
        switchSelfControlCallHide = findViewById(R.id.switchSelfControlCallHide);
        switchAutoAssignOrder = findViewById(R.id.switchAutoAssignOrder);

        // seek_bar drives the notification stream and seek_tts_bar the music stream; both slider
        // init methods skip their work when the field is null.
        m_noti_seek_bar = (SeekBar)findViewById(R.id.seek_bar);
        m_tts_seek_bar = (SeekBar)findViewById(R.id.seek_tts_bar);

        // Rows are made clickable so the whole row, not only the small switch or label, responds;
        // onClick then decides what a tap on each row does.
        m_lay_order_new_text_size.setOnClickListener(this);
        m_lay_order_run_text_size.setOnClickListener(this);
        m_lay_order_done_text_size.setOnClickListener(this);
        m_lay_baecha_text_size.setOnClickListener(this);
        m_lay_detail_text_size.setOnClickListener(this);
        m_lay_navi_type.setOnClickListener(this);
   		m_lay_skin.setOnClickListener(this);
        m_lay_anim.setOnClickListener(this);
   		m_lay_map.setOnClickListener(this);
   		m_lay_prev_message.setOnClickListener(this);
   		m_lay_order_distance.setOnClickListener(this);
   		m_lay_order_arrive.setOnClickListener(this);
   		m_lay_order_map.setOnClickListener(this);
   		m_lay_address_view_type.setOnClickListener(this);
   		m_lay_map_pin_detail_hide.setOnClickListener(this);
   		m_lay_running_order_swipe_use.setOnClickListener(this);
   		m_lay_order_change_map.setOnClickListener(this);
   		m_lay_tts_order.setOnClickListener(this);
   		m_lay_tts_reorder.setOnClickListener(this);
   		m_lay_tts.setOnClickListener(this);
        m_lay_tts_continue.setOnClickListener(this);
        m_lay_reorder.setOnClickListener(this);
   		m_lay_reorder_sound.setOnClickListener(this);
   		m_lay_disable_all_reorder_not_sound.setOnClickListener(this);
   		m_lay_fast_baecha.setOnClickListener(this);
   		layAcceptSwipeBlock.setOnClickListener(this);
   		m_lay_order_sound.setOnClickListener(this);
   		layOrderVibration.setOnClickListener(this);
   		layShareOrderVibration.setOnClickListener(this);
   		layBaechaVibration.setOnClickListener(this);
   		m_lay_share_order_sound.setOnClickListener(this);
   		m_lay_baecha_sound.setOnClickListener(this);
   		m_lay_shop_request_memo.setOnClickListener(this);
   		m_lay_shop_cost.setOnClickListener(this);
   		m_lay_customer_cost.setOnClickListener(this);
   		m_lay_order_locate_distance_view.setOnClickListener(this);
   		m_lay_only_media.setOnClickListener(this);
   		m_lay_tab_count.setOnClickListener(this);
   		m_lay_order_sort.setOnClickListener(this);
        m_lay_share_order_color.setOnClickListener(this);
        m_lay_main_tab_color.setOnClickListener(this);
        m_lay_order_detail_color.setOnClickListener(this);
        m_lay_order_type.setOnClickListener(this);
        m_lay_card_terminal.setOnClickListener(this);
        m_lay_koces_serial.setOnClickListener(this);
        m_lay_pick_up_plan_time_not_view.setOnClickListener(this);
        m_lay_run_map_click_order_hide.setOnClickListener(this);
        m_lay_order_time_locate_change.setOnClickListener(this);
        // The three clear labels have no field; they are looked up only to register clicks, and
        // onClick resets the matching color to 0.
        findViewById(R.id.tvw_setting_share_order_color_clear).setOnClickListener(this);
        findViewById(R.id.tvw_setting_main_tab_color_clear).setOnClickListener(this);
        findViewById(R.id.tvw_setting_order_detail_color_clear).setOnClickListener(this);
        m_lay_talk_sound.setOnClickListener(this);
        layNewOrderNotify.setOnClickListener(this);
        layBottomCashAmountView.setOnClickListener(this);
        laySelfControlCallHide.setOnClickListener(this);
        layAutoAssignOrder.setOnClickListener(this);

   		// Switches report to onCheckedChanged however they change: by touch, by a row tap in
   		// onClick, or by setChecked calls in code, including those in initSelections that run
   		// after this registration.
   		m_switch_order_distance.setOnCheckedChangeListener(this);
   		m_switch_order_arrive.setOnCheckedChangeListener(this);
   		m_switch_order_map.setOnCheckedChangeListener(this);
   		m_switch_anim.setOnCheckedChangeListener(this);
   		m_switch_prev_message.setOnCheckedChangeListener(this);
   		m_switch_map_pin_detail_hide.setOnCheckedChangeListener(this);
   		m_switch_running_order_swipe_use.setOnCheckedChangeListener(this);
   		m_switch_order_change_map.setOnCheckedChangeListener(this);
   		m_switch_tts_order.setOnCheckedChangeListener(this);
   		m_switch_tts_reorder.setOnCheckedChangeListener(this);
   		m_switch_tts.setOnCheckedChangeListener(this);
        m_switch_tts_continue.setOnCheckedChangeListener(this);
        m_switch_reorder.setOnCheckedChangeListener(this);
   		m_switch_reorder_sound.setOnCheckedChangeListener(this);
   		m_switch_disable_all_reorder_not_sound.setOnCheckedChangeListener(this);
   		m_switch_fast_baecha.setOnCheckedChangeListener(this);
   		switchAcceptSwipeBlock.setOnCheckedChangeListener(this);
   		m_switch_shop_request_memo.setOnCheckedChangeListener(this);
   		m_switch_shop_cost.setOnCheckedChangeListener(this);
   		m_switch_customer_cost.setOnCheckedChangeListener(this);
   		m_switch_order_locate_distance_view.setOnCheckedChangeListener(this);
   		m_switch_only_media.setOnCheckedChangeListener(this);
        m_switch_tab_count.setOnCheckedChangeListener(this);
        m_switch_pick_up_plan_time_not_view.setOnCheckedChangeListener(this);
        m_switch_run_map_click_order_hide.setOnCheckedChangeListener(this);
        m_switch_order_time_locate_change.setOnCheckedChangeListener(this);
        switchNewOrderNotify.setOnCheckedChangeListener(this);
        switchBottomCashAmountView.setOnCheckedChangeListener(this);
        switchSelfControlCallHide.setOnCheckedChangeListener(this);
        switchAutoAssignOrder.setOnCheckedChangeListener(this);
    }

    /**
     * Loads stored values into the screen in four passes: resolve stored keys to list entries,
     * write the labels, set the switches from mOption bits, then show or hide rows by company
     * flags. A setChecked call that changes a switch's state triggers onCheckedChanged, which
     * writes the same bit back and persists mOption again, and may run that case's side effects on
     * other switches.
     */
    private void initSelections(){
        // Each null check keeps an entry already chosen in this activity instance; only empty
        // fields are resolved, by passing the stored key to getObject of the matching selection
        // list.
        if(null == m_sel_skin) m_sel_skin = getAppCore().getAppDoc().mDlgSelListCustomerSkinType.getObject(getAppCore().getAppDoc().mSkin);
        if(null == m_sel_order_accept_text_size) m_sel_order_accept_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(getAppCore().getAppDoc().mOrderNewTextSize);
        if(null == m_sel_order_run_text_size) m_sel_order_run_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(getAppCore().getAppDoc().mOrderRunTextSize);
        if(null == m_sel_order_done_text_size) m_sel_order_done_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(getAppCore().getAppDoc().mOrderDoneTextSize);
        if(null == m_sel_order_baecha_text_size) m_sel_order_baecha_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(getAppCore().getAppDoc().mBaechaTextSize);
        if(null == m_sel_order_detail_text_size) m_sel_order_detail_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(getAppCore().getAppDoc().mDetailTextSize);
        if(null == m_sel_order_sound) m_sel_order_sound = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(getAppCore().getAppDoc().mOrderSound);
        if(null == m_sel_share_order_sound) m_sel_share_order_sound = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(getAppCore().getAppDoc().mShareOrderSound);
        if(null == m_sel_order_baecha_sound) m_sel_order_baecha_sound = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(getAppCore().getAppDoc().mBaechaSound);
        if(null == m_sel_order_vibration) m_sel_order_vibration = getAppCore().getAppDoc().mDlgSelListOrderVibration.getObject(getAppCore().getAppDoc().mOrderVibration);
        if(null == m_sel_share_order_vibration) m_sel_share_order_vibration = getAppCore().getAppDoc().mDlgSelListOrderVibration.getObject(getAppCore().getAppDoc().mShareOrderVibration);
        if(null == m_sel_order_baecha_vibration) m_sel_order_baecha_vibration = getAppCore().getAppDoc().mDlgSelListOrderVibration.getObject(getAppCore().getAppDoc().mBaechaVibration);
        if(null == m_sel_chat_sound) m_sel_chat_sound = getAppCore().getAppDoc().mDlgSelListTalkSound.getObject(getAppCore().getAppDoc().mTalkSound);
        if(null == m_sel_navi_type_cd) m_sel_navi_type_cd = getAppCore().getAppDoc().mDlgSelListNaviType.getObject(getAppCore().getAppDoc().mNaviType);
        if(null == m_sel_kakao_navi_rp_option) m_sel_kakao_navi_rp_option = getAppCore().getAppDoc().mDlgSelListKakaoNaviRpOption.getObject(getAppCore().getAppDoc().mKakaoNaviRpOption);
        if(null == m_sel_kakao_navi_vehicle_type_cd) m_sel_kakao_navi_vehicle_type_cd = getAppCore().getAppDoc().mDlgSelListKakaoNaviVehicleType.getObject(getAppCore().getAppDoc().mKakaoNaviVehicleType);
        if(null == m_sel_tnavi_rp_option) m_sel_tnavi_rp_option = getAppCore().getAppDoc().mDlgSelListTNaviRpOption.getObject(getAppCore().getAppDoc().mTNaviRpOption);
        if(null == m_sel_map_type_cd) m_sel_map_type_cd = getAppCore().getAppDoc().mDlgSelListMapType.getObject(getAppCore().getAppDoc().mMapType);
        if(null == m_sel_address_view_type_cd) m_sel_address_view_type_cd = getAppCore().getAppDoc().mDlgSelListAddressType.getObject(getAppCore().getAppDoc().mAddressViewType);
        if(null == m_sel_order_sorting) m_sel_order_sorting = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort);
        if(null == m_sel_order_type_cd) m_sel_order_type_cd = getAppCore().getAppDoc().mDlgSelListOrderType.getObject(getAppCore().getAppDoc().mOrderType);
        // The stored card terminal key is checked against the company's allowed terminals before
        // lookup. A key above zero is kept only when its bit is set in company_van_setup_flag;
        // otherwise it is reset to 0 in the app document and written to the device, so the stale
        // key does not come back on the next start.
        if(null == m_sel_default_card_van_tid) {
            if(getAppCore().getAppDoc().mSelDefaultCardVanTid>0){
                // Shift binds tighter than the bitwise and, so this tests (1 << key) & flag. With
                // key 3 the mask is 8: a flag of 0x0A keeps the key since 8 & 10 = 8, while a flag
                // of 0x02 gives 0 and the key falls back to 0.
                if((1<<getAppCore().getAppDoc().mSelDefaultCardVanTid&getAppCore().getAppDoc().mLoginInfoHttp.company_van_setup_flag)<=0){
                    getAppCore().getAppDoc().mSelDefaultCardVanTid = 0;
                    getAppCore().getDevice().writeCardTerminal(getAppCore().getAppDoc().mSelDefaultCardVanTid);
                }
            }

            // The lookup runs whether or not the key was just reset, so a reset key resolves to
            // the entry for key 0.
            m_sel_default_card_van_tid = getAppCore().getAppDoc().mDlgSelListVenSelectList.getObject(getAppCore().getAppDoc().mSelDefaultCardVanTid);
        }


        // Labels are written only for entries that resolved; when getObject returns null the label
        // keeps the text the layout gave it.
        if(null != m_sel_skin) m_tvw_skin.setText(m_sel_skin.value);
        if(null != m_sel_order_accept_text_size) m_tvw_order_new_text_size.setText(m_sel_order_accept_text_size.value);
        if(null != m_sel_order_run_text_size) m_tvw_order_run_text_size.setText(m_sel_order_run_text_size.value);
        if(null != m_sel_order_done_text_size) m_tvw_order_done_text_size.setText(m_sel_order_done_text_size.value);
        if(null != m_sel_order_baecha_text_size) m_tvw_baecha_text_size.setText(m_sel_order_baecha_text_size.value);
        if(null != m_sel_order_detail_text_size) m_tvw_detail_text_size.setText(m_sel_order_detail_text_size.value);
        // Sound labels wrap the entry value in the text_setup_sound_selected format string, while
        // the vibration labels below show the bare value.
        if(null != m_sel_order_sound) m_tvw_order_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_order_sound.value));
        if(null != m_sel_share_order_sound) m_tvw_share_order_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_share_order_sound.value));
        if(null != m_sel_order_baecha_sound) m_tvw_baecha_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_order_baecha_sound.value));
        if(null != m_sel_order_vibration) tvwOrderVibration.setText(m_sel_order_vibration.value);
        if(null != m_sel_share_order_vibration) tvwShareOrderVibration.setText(m_sel_share_order_vibration.value);
        if(null != m_sel_order_baecha_vibration) tvwBaechaVibration.setText(m_sel_order_baecha_vibration.value);
        if(null != m_sel_chat_sound) m_tvw_talk_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_chat_sound.value));
        // The plain navigation value is written first and then replaced by a dash-joined label
        // when the detail entries for that navigation key resolved. With key 0 and values N, R and
        // V the label reads N-R-V; with key 1 and values N and R it reads N-R. Any other key keeps
        // the plain value.
        if(null != m_sel_navi_type_cd) m_tvw_navi_type.setText(m_sel_navi_type_cd.value);
        if(null != m_sel_navi_type_cd){
            // 0: navigation with route option and vehicle type, 1: navigation with route option only
            switch (m_sel_navi_type_cd.key){
                case 0:
                    if(null != m_sel_kakao_navi_rp_option && null != m_sel_kakao_navi_vehicle_type_cd)
                        m_tvw_navi_type.setText(m_sel_navi_type_cd.value+"-"+m_sel_kakao_navi_rp_option.value+"-"+m_sel_kakao_navi_vehicle_type_cd.value);
                    break;
                case 1:
                    if(null != m_sel_tnavi_rp_option)
                        m_tvw_navi_type.setText(m_sel_navi_type_cd.value+"-"+m_sel_tnavi_rp_option.value);
                    break;
                default:
                    break;
            }
        }
        // When no map entry matched the stored key, a fixed default label is written instead of
        // leaving the layout text.
        if(null != m_sel_map_type_cd) m_tvw_map.setText(m_sel_map_type_cd.value); else m_tvw_map.setText("네이버 지도");
        if(null != m_sel_address_view_type_cd) m_tvw_address_view_type.setText(m_sel_address_view_type_cd.value);
        if(null != m_sel_order_sorting) m_tvw_order_sort.setText(m_sel_order_sorting.value);
        if(null != m_sel_order_type_cd) m_tvw_order_type.setText(m_sel_order_type_cd.value);
        if(null != m_sel_default_card_van_tid) m_tvw_card_terminal.setText(m_sel_default_card_van_tid.value);

        // The serial row is shown only when a serial is already stored. With an empty serial the
        // row is gone, and since gone views take no taps it cannot be used from here to enter the
        // first serial.
        if(TsUtil.isEmptyString(getAppCore().getAppDoc().mKocesSerialNumber)){
            m_lay_koces_serial.setVisibility(View.GONE);
        } else {
            m_lay_koces_serial.setVisibility(View.VISIBLE);
            m_tvw_koces_serial.setText(getAppCore().getAppDoc().mKocesSerialNumber);
        }

        // option bits stored in mOption
   		m_switch_order_distance.setChecked((getAppCore().getAppDoc().mOption & 0x1)>0);
        // Normal switches are checked when their bit is set (> 0), inverted ones when it is clear
        // (<= 0), matching the !isChecked calls in onCheckedChanged. Example: mOption 0x5 checks
        // distance (bit 0x1 set), leaves arrive unchecked (0x2 clear) and unchecks the order map
        // switch, because its inverted bit 0x4 is set.
        m_switch_order_arrive.setChecked((getAppCore().getAppDoc().mOption & 0x2)>0);
        m_switch_order_map.setChecked((getAppCore().getAppDoc().mOption & 0x4)<=0);
        m_switch_anim.setChecked((getAppCore().getAppDoc().mOption & 0x1000)<=0);
        m_switch_prev_message.setChecked((getAppCore().getAppDoc().mOption & 0x20000)>0);
        m_switch_map_pin_detail_hide.setChecked((getAppCore().getAppDoc().mOption & 0x80000)>0);
        m_switch_running_order_swipe_use.setChecked((getAppCore().getAppDoc().mOption & 0x4000000)>0);
        m_switch_order_change_map.setChecked((getAppCore().getAppDoc().mOption & 0x8000000)>0);
        m_switch_tts_order.setChecked((getAppCore().getAppDoc().mOption & 0x200)>0);
        m_switch_tts_reorder.setChecked((getAppCore().getAppDoc().mOption & 0x400)>0);
        m_switch_tts.setChecked((getAppCore().getAppDoc().mOption & 0x8)<=0);
        m_switch_tts_continue.setChecked((getAppCore().getAppDoc().mOption & 0x10)<=0);
        m_switch_reorder.setChecked((getAppCore().getAppDoc().mOption & 0x40)<=0);
        m_switch_reorder_sound.setChecked((getAppCore().getAppDoc().mOption & 0x80)>0);
        // Order matters here: if this line changes disable_all_reorder_not_sound to checked,
        // onCheckedChanged unchecks and disables the reorder sound switch set on the line above,
        // clearing bit 0x80 and saving mOption.
        m_switch_disable_all_reorder_not_sound.setChecked((getAppCore().getAppDoc().mOption & 0x2000000)>0);
        // If this changes fast baecha to checked, onCheckedChanged hides the pick-up plan time
        // row; the visibility blocks further down decide that row again.
        m_switch_fast_baecha.setChecked((getAppCore().getAppDoc().mOption & 0x100)>0);
        switchAcceptSwipeBlock.setChecked((getAppCore().getAppDoc().mOption & 0x40000000)>0);
        m_switch_shop_request_memo.setChecked((getAppCore().getAppDoc().mOption & 0x8000)>0);
        m_switch_shop_cost.setChecked((getAppCore().getAppDoc().mOption & 0x10000)<=0);
        m_switch_customer_cost.setChecked((getAppCore().getAppDoc().mOption & 0x100000)>0);
        m_switch_order_locate_distance_view.setChecked((getAppCore().getAppDoc().mOption & 0x200000)>0);
        m_switch_only_media.setChecked((getAppCore().getAppDoc().mOption & 0x2000)>0);
        m_switch_tab_count.setChecked((getAppCore().getAppDoc().mOption & 0x4000)>0);
        m_switch_pick_up_plan_time_not_view.setChecked((getAppCore().getAppDoc().mOption & 0x400000)>0);
        m_switch_run_map_click_order_hide.setChecked((getAppCore().getAppDoc().mOption & 0x800000)>0);
        m_switch_order_time_locate_change.setChecked((getAppCore().getAppDoc().mOption & 0x1000000)>0);
        switchNewOrderNotify.setChecked((getAppCore().getAppDoc().mOption & 0x10000000)>0);
        switchBottomCashAmountView.setChecked((getAppCore().getAppDoc().mOption & 0x40000)>0);
        switchSelfControlCallHide.setChecked((getAppCore().getAppDoc().mOption & 0x20000000)>0);
        switchAutoAssignOrder.setChecked((getAppCore().getAppDoc().mOption & 0x20)<=0);

        // Repeats the tts_order case of onCheckedChanged here, because setChecked only calls the
        // listener when the state changes. With order TTS off the reorder TTS switch is forced
        // off, which clears bit 0x400 through the listener if it had been on.
        if(m_switch_tts_order.isChecked()) m_tvw_reorder_tts.setText(this.getString(R.string.text_setup_tts_content_reorder));
        else {
            m_tvw_reorder_tts.setText(this.getString(R.string.text_setup_tts_order_uncheck));
            m_switch_tts_reorder.setChecked(false);
        }

        // Zero means no custom color, so only nonzero stored colors are painted; an unset color
        // leaves the label's layout background.
        if(getAppCore().getAppDoc().mShareOrderColor!=0) m_tvw_share_order_color.setBackgroundColor(getAppCore().getAppDoc().mShareOrderColor);
        if(getAppCore().getAppDoc().mMainTabTextColor!=0) m_tvw_main_tab_color.setBackgroundColor(getAppCore().getAppDoc().mMainTabTextColor);
        if(getAppCore().getAppDoc().mOrderDetailTextColor!=0) m_tvw_order_detail_color.setBackgroundColor(getAppCore().getAppDoc().mOrderDetailTextColor);

        // The pick-up plan time row is made visible first; the company flag blocks below may hide
        // it again.
        if(null!=m_lay_pick_up_plan_time_not_view) m_lay_pick_up_plan_time_not_view.setVisibility(View.VISIBLE);

        // Read once from the login info; the driver config flags below decide which rows the
        // driver can see.
        int company_driver_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;

        // DIRECT_RUN_ABLE shows the fast baecha and accept-swipe-block rows; when fast baecha is
        // also on, the pick-up plan time row is hidden, as in the fast baecha case of
        // onCheckedChanged. Without the flag both rows are gone, though their mOption bits are
        // left untouched.
        if((company_driver_config_flag& ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue())>0){
            m_lay_fast_baecha.setVisibility(View.VISIBLE);
            layAcceptSwipeBlock.setVisibility(View.VISIBLE);
            if(null != m_switch_fast_baecha && m_switch_fast_baecha.isChecked()){
                if(null!=m_lay_pick_up_plan_time_not_view) m_lay_pick_up_plan_time_not_view.setVisibility(View.GONE);
            }
        } else {
            m_lay_fast_baecha.setVisibility(View.GONE);
            layAcceptSwipeBlock.setVisibility(View.GONE);
        }

        // This block runs after the one above and sets the pick-up plan time row in both branches,
        // so its result is the row's visibility when initSelections ends: hidden when
        // DISABLE_APP_PLAN_PICK_TIME is set, visible otherwise.
        if((company_driver_config_flag& ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISABLE_APP_PLAN_PICK_TIME.getValue())>0){
            m_lay_pick_up_plan_time_not_view.setVisibility(View.GONE);
        } else {
            m_lay_pick_up_plan_time_not_view.setVisibility(View.VISIBLE);
        }

        // The sort row appears only when there is a real choice, that is more than one sorting
        // entry; a null source or a single entry hides it.
        if(null != getAppCore().getAppDoc().mDlgSelListOrderSorting && 1 < getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().size()){
            m_lay_order_sort.setVisibility(View.VISIBLE);
        } else {
            m_lay_order_sort.setVisibility(View.GONE);
        }

        // REORDER_VIEW_FIX hides the reorder row, so its switch and bit 0x40 keep whatever value
        // was already stored.
        if((company_driver_config_flag& ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue())>0){
            m_lay_reorder.setVisibility(View.GONE);
        } else {
            m_lay_reorder.setVisibility(View.VISIBLE);
        }

        // The talk sound row follows company_config_flag, and the auto assign row below follows
        // company_shop_config_flag, the only place in this activity that reads that shop field.
        if((getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag& ObjLoginInfoHttp.COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE)>0)
            m_lay_talk_sound.setVisibility(View.GONE);
        else
            m_lay_talk_sound.setVisibility(View.VISIBLE);

        if((getAppCore().getAppDoc().mLoginInfoHttp.company_shop_config_flag & ObjLoginInfoHttp.COMPANY_SHOP_CONFIG_FLAG.IS_USE_RIDER_AUTO_ASSIGN_TYPE_1.getValue())>0)
            layAutoAssignOrder.setVisibility(View.VISIBLE);
        else
            layAutoAssignOrder.setVisibility(View.GONE);
    }

    /**
     * Stores a text size picked in showTextSizeDialog for the setting that owns tvw. The label's
     * id selects which cached field, app document field and device writer are updated, and the
     * label then shows the entry's value. sel is the dialog's row id, passed to getObject of the
     * text size list. An unknown id returns at once without a toast.
     */
    private void applyTextSize(int sel, TextView tvw){
        int id = tvw.getId();
        ObjKeyStringPair selTextSize;
        switch (id){
            case R.id.tvw_setting_order_new_text_size:
                m_sel_order_accept_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(sel);
                getAppCore().getAppDoc().mOrderNewTextSize = m_sel_order_accept_text_size.key;
                getAppCore().getDevice().writeOrderNewTextSize(m_sel_order_accept_text_size.key);
                selTextSize = m_sel_order_accept_text_size;
                tvw.setText(selTextSize.value);
                break;
            case R.id.tvw_setting_order_run_text_size:
                m_sel_order_run_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(sel);
                getAppCore().getAppDoc().mOrderRunTextSize = m_sel_order_run_text_size.key;
                getAppCore().getDevice().writeOrderRunTextSize(m_sel_order_run_text_size.key);
                selTextSize = m_sel_order_run_text_size;
                tvw.setText(selTextSize.value);
                break;
            case R.id.tvw_setting_order_done_text_size:
                m_sel_order_done_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(sel);
                getAppCore().getAppDoc().mOrderDoneTextSize = m_sel_order_done_text_size.key;
                getAppCore().getDevice().writeOrderDoneTextSize(m_sel_order_done_text_size.key);
                selTextSize = m_sel_order_done_text_size;
                tvw.setText(selTextSize.value);
                break;
            case R.id.tvw_setting_baecha_text_size:
                m_sel_order_baecha_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(sel);
                getAppCore().getAppDoc().mBaechaTextSize = m_sel_order_baecha_text_size.key;
                getAppCore().getDevice().writeBaechaTextSize(m_sel_order_baecha_text_size.key);
                selTextSize = m_sel_order_baecha_text_size;
                tvw.setText(selTextSize.value);
                break;
            case R.id.tvw_setting_detail_text_size:
                m_sel_order_detail_text_size = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getObject(sel);
                getAppCore().getAppDoc().mDetailTextSize = m_sel_order_detail_text_size.key;
                getAppCore().getDevice().writeDetailTextSize(m_sel_order_detail_text_size.key);
                selTextSize = m_sel_order_detail_text_size;
                tvw.setText(selTextSize.value);
                break;
            default:
                return;
        }

        // selTextSize is definitely assigned here because the default case returns; each known
        // case ends with a long toast naming the new size.
        Toast.makeText(getApplicationContext(), "글자크기가 " + selTextSize.value + "(으)로 변경되었습니다.", Toast.LENGTH_LONG).show();
    }

    // Sets or clears the given bit in the option flags and saves them.
    private void setOrderOption(boolean isChecked, int flag){
        // The whole field is persisted after each change, not just the one flag. Example: with
        // mOption 0x5 and flag 0x4, isChecked false gives 0x5 & ~0x4 = 0x1, and isChecked true on
        // 0x1 gives 0x5 again. Setting a bit that is already set leaves the value unchanged but
        // still writes it.
        if(isChecked) getAppCore().getAppDoc().mOption |= flag;
        else getAppCore().getAppDoc().mOption &= ~flag;
        getAppCore().getDevice().writeOrderOption(getAppCore().getAppDoc().mOption);
    }

    /**
     * Central handler for every switch: each case maps the switch id to its mOption bit through
     * setOrderOption, passing !isChecked for switches whose checked state means the bit is clear.
     * It also runs for setChecked calls made in code, so cases that call setChecked on another
     * switch re-enter this method for that switch before returning.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switch_setting_distance:
                setOrderOption(isChecked, 0x1);
                break;
            case R.id.switch_setting_arrive:
                setOrderOption(isChecked, 0x2);
                break;
            // Inverted: checking the order map switch clears bit 0x4, matching the <= 0 test in
            // initSelections; the animation switch below works the same way on bit 0x1000.
            case R.id.switch_setting_map:
                setOrderOption(!isChecked, 0x4);
                break;
            case R.id.switch_setting_animation:
                setOrderOption(!isChecked, 0x1000);
                break;
            case R.id.switch_setting_prev_message:
                setOrderOption(isChecked, 0x20000);
                break;
            case R.id.switch_setting_map_pin_detail_hide:
                setOrderOption(isChecked, 0x80000);
                break;
            case R.id.switch_setting_running_order_swipe_use:
                setOrderOption(isChecked, 0x4000000);
                break;
            case R.id.switch_setting_order_change_map:
                setOrderOption(isChecked, 0x8000000);
                break;
            // Turning order TTS off also turns reorder TTS off; that setChecked re-enters this
            // method under the tts_reorder case and clears bit 0x400, while the hint label
            // switches to the unchecked text.
            case R.id.switch_setting_tts_order:
                setOrderOption(isChecked, 0x200);
                if(isChecked) m_tvw_reorder_tts.setText(this.getString(R.string.text_setup_tts_content_reorder));
                else {
                    m_tvw_reorder_tts.setText(this.getString(R.string.text_setup_tts_order_uncheck));
                    m_switch_tts_reorder.setChecked(false);
                }
                break;
            // Reorder TTS may not be switched on while order TTS is off: the switch is flipped
            // straight back, and the re-entry with isChecked false takes the else branch and
            // clears bit 0x400, so the bit stays clear in that state.
            case R.id.switch_setting_tts_reorder:
                if(!m_switch_tts_order.isChecked() && isChecked){
                    m_switch_tts_reorder.setChecked(false);
                } else setOrderOption(isChecked, 0x400);
                break;
            // TTS, TTS continue and reorder are inverted, so checking them clears bits 0x8, 0x10
            // and 0x40 respectively.
            case R.id.switch_setting_tts:
                setOrderOption(!isChecked, 0x8);
                break;
            case R.id.switch_setting_tts_continue:
                setOrderOption(!isChecked, 0x10);
                break;
            case R.id.switch_setting_reorder:
                setOrderOption(!isChecked, 0x40);
                break;
            case R.id.switch_setting_reorder_sound:
                setOrderOption(isChecked, 0x80);
                break;
            // Checking this unchecks reorder sound, whose own case then clears bit 0x80, and
            // disables that switch; unchecking only re-enables it and leaves its state as it was.
            // The reorder sound row in onClick honours the disabled state.
            case R.id.switch_setting_disable_all_reorder_not_sound:
                setOrderOption(isChecked, 0x2000000);
                if(isChecked) {
                    m_switch_reorder_sound.setChecked(!isChecked);
                }
                m_switch_reorder_sound.setEnabled(!isChecked);
                break;
            // Fast baecha also toggles the pick-up plan time row: hidden when on, shown when off.
            // This change does not consult the company flags that initSelections checks for the
            // same row.
            case R.id.switch_setting_fast_baecha:
                setOrderOption(isChecked, 0x100);
                if(null!=m_lay_pick_up_plan_time_not_view) {
                    if (isChecked) {
                        m_lay_pick_up_plan_time_not_view.setVisibility(View.GONE);
                    } else {
                        m_lay_pick_up_plan_time_not_view.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.switchAcceptSwipeBlock:
                setOrderOption(isChecked, 0x40000000);
                break;
            case R.id.switch_setting_shop_request_memo:
                setOrderOption(isChecked, 0x8000);
                break;
            // Inverted: checking shop cost clears bit 0x10000.
            case R.id.switch_setting_shop_cost:
                setOrderOption(!isChecked, 0x10000);
                break;
            case R.id.switch_setting_customer_cost:
                setOrderOption(isChecked, 0x100000);
                break;
            case R.id.switch_setting_order_locate_distance_view:
                setOrderOption(isChecked, 0x200000);
                break;
            case R.id.switch_setting_only_media:
                setOrderOption(isChecked, 0x2000);
                break;
            case R.id.switch_setting_tab_count:
                setOrderOption(isChecked, 0x4000);
                break;
            case R.id.switch_setting_pick_up_plan_time_not_view:
                setOrderOption(isChecked, 0x400000);
                break;
            case R.id.switch_setting_run_map_click_order_hide:
                setOrderOption(isChecked, 0x800000);
                break;
            case R.id.switch_setting_order_time_locate_change:
                setOrderOption(isChecked, 0x1000000);
                break;
            case R.id.switchNewOrderNotify:
                setOrderOption(isChecked, 0x10000000);
                break;
            case R.id.switchBottomCashAmountView:
                setOrderOption(isChecked, 0x40000);
                break;
            case R.id.switchSelfControlCallHide:
                setOrderOption(isChecked, 0x20000000);
                break;
            // Inverted: checking auto assign clears bit 0x20.
            case R.id.switchAutoAssignOrder:
                setOrderOption(!isChecked, 0x20);
                break;
        }
    }

    /**
     * Dispatches taps by view id. Rows for on/off settings flip their switch, which reaches
     * onCheckedChanged and saves the bit; list rows open their dialog; color rows open the picker
     * or reset the color. Ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_btn_back: onBackPressed(); break;
            case R.id.lay_setting_order_new_text_size:
                showTextSizeDialog(m_tvw_order_new_text_size); break;
            case R.id.lay_setting_order_run_text_size:
                showTextSizeDialog(m_tvw_order_run_text_size); break;
            case R.id.lay_setting_order_done_text_size:
                showTextSizeDialog(m_tvw_order_done_text_size); break;
            case R.id.lay_setting_baecha_text_size:
                showTextSizeDialog(m_tvw_baecha_text_size); break;
            case R.id.lay_setting_detail_text_size:
                showTextSizeDialog(m_tvw_detail_text_size); break;
            case R.id.lay_setting_skin:
                showSkinDialog();
                break;
            case R.id.lay_setting_navi_type:
                showNaviTypeDialog();
                break;
            case R.id.lay_setting_map:
                showMapTypeDialog();
                break;

            // Row taps go through setChecked, so a row tap and a direct switch tap save through
            // the same onCheckedChanged code and side effects.
            case R.id.lay_setting_animation: m_switch_anim.setChecked(!m_switch_anim.isChecked()); break;
            case R.id.lay_setting_prev_message: m_switch_prev_message.setChecked(!m_switch_prev_message.isChecked()); break;
            case R.id.lay_setting_distance: m_switch_order_distance.setChecked(!m_switch_order_distance.isChecked()); break;
            case R.id.lay_setting_arrive: m_switch_order_arrive.setChecked(!m_switch_order_arrive.isChecked()); break;
            case R.id.lay_setting_order_map: m_switch_order_map.setChecked(!m_switch_order_map.isChecked()); break;
            case R.id.lay_setting_address_view_type:
                showAddressTypeDialog();
                break;
            case R.id.lay_setting_map_pin_detail_hide: m_switch_map_pin_detail_hide.setChecked(!m_switch_map_pin_detail_hide.isChecked()); break;
            case R.id.lay_setting_running_order_swipe_use:
                m_switch_running_order_swipe_use.setChecked(!m_switch_running_order_swipe_use.isChecked()); break;
            case R.id.lay_setting_order_change_map: m_switch_order_change_map.setChecked(!m_switch_order_change_map.isChecked()); break;
            case R.id.lay_setting_tts_order: m_switch_tts_order.setChecked(!m_switch_tts_order.isChecked()); break;
            case R.id.lay_setting_tts_reorder: m_switch_tts_reorder.setChecked(!m_switch_tts_reorder.isChecked()); break;
            case R.id.lay_setting_tts: m_switch_tts.setChecked(!m_switch_tts.isChecked()); break;
            case R.id.lay_setting_tts_continue: m_switch_tts_continue.setChecked(!m_switch_tts_continue.isChecked()); break;
            case R.id.lay_setting_reorder: m_switch_reorder.setChecked(!m_switch_reorder.isChecked()); break;
            // The reorder sound row toggles only while its switch is enabled, keeping the lock set
            // by the disable-all-reorder-not-sound case.
            case R.id.lay_setting_reorder_sound: if(m_switch_reorder_sound.isEnabled()) m_switch_reorder_sound.setChecked(!m_switch_reorder_sound.isChecked()); break;
            case R.id.lay_setting_disable_all_reorder_not_sound: m_switch_disable_all_reorder_not_sound.setChecked(!m_switch_disable_all_reorder_not_sound.isChecked()); break;
            case R.id.lay_setting_fast_baecha: m_switch_fast_baecha.setChecked(!m_switch_fast_baecha.isChecked()); break;
            case R.id.layAcceptSwipeBlock: switchAcceptSwipeBlock.setChecked(!switchAcceptSwipeBlock.isChecked()); break;
            case R.id.lay_setting_order_sound: showOrderSoundDialog(); break;
            case R.id.layOrderVibration: showOrderVibrationDialog(); break;
            case R.id.layShareOrderVibration: showShareOrderVibrationDialog(); break;
            case R.id.layBaechaVibration: showBaechaVibrationDialog(); break;
            case R.id.lay_setting_share_order_sound: showShareOrderSoundDialog(); break;
            case R.id.lay_setting_baecha_sound: showBaechaSoundDialog(); break;
            case R.id.lay_setting_shop_request_memo: m_switch_shop_request_memo.setChecked(!m_switch_shop_request_memo.isChecked()); break;
            case R.id.lay_setting_shop_cost: m_switch_shop_cost.setChecked(!m_switch_shop_cost.isChecked()); break;
            case R.id.lay_setting_customer_cost: m_switch_customer_cost.setChecked(!m_switch_customer_cost.isChecked()); break;
            case R.id.lay_setting_order_locate_distance_view: m_switch_order_locate_distance_view.setChecked(!m_switch_order_locate_distance_view.isChecked()); break;
            case R.id.lay_setting_only_media: m_switch_only_media.setChecked(!m_switch_only_media.isChecked()); break;
            case R.id.lay_setting_tab_count: m_switch_tab_count.setChecked(!m_switch_tab_count.isChecked()); break;
            case R.id.lay_setting_order_sort: showOrderSortingDialog(); break;
            // Each picker opens on the stored color for its setting; the clear labels handled
            // below reset that setting to 0 instead.
            case R.id.lay_setting_share_order_color:
                showColorPicker(DIALOG_SHARE_ORDER_ID, getAppCore().getAppDoc().mShareOrderColor); break;
            case R.id.lay_setting_main_tab_color:
                showColorPicker(DIALOG_MAIN_TAB_ID, getAppCore().getAppDoc().mMainTabTextColor);
                break;
            case R.id.tvw_setting_share_order_color_clear:
                resetShareOrderColor(); break;
            case R.id.tvw_setting_main_tab_color_clear:
                resetMainTabColor(); break;
            case R.id.lay_setting_order_detail_color:
                showColorPicker(DIALOG_ORDER_DETAIL_ID, getAppCore().getAppDoc().mOrderDetailTextColor); break;
            case R.id.tvw_setting_order_detail_color_clear:
                resetOrderDetailColor(); break;
            case R.id.lay_setting_order_type: showOrderTypeDialog(); break;
            case R.id.lay_setting_card_terminal: showCardTerminalDialog(); break;
            case R.id.lay_setting_koces_serial: showKocesSerialInputDialog(); break;
            case R.id.lay_setting_pick_up_plan_time_not_view: m_switch_pick_up_plan_time_not_view.setChecked(!m_switch_pick_up_plan_time_not_view.isChecked()); break;
            case R.id.lay_setting_run_map_click_order_hide: m_switch_run_map_click_order_hide.setChecked(!m_switch_run_map_click_order_hide.isChecked()); break;
            case R.id.lay_setting_order_time_locate_change: m_switch_order_time_locate_change.setChecked(!m_switch_order_time_locate_change.isChecked()); break;
            case R.id.lay_setting_talk_sound: showTalkSoundDialog(); break;
            case R.id.layNewOrderNotify: switchNewOrderNotify.setChecked(!switchNewOrderNotify.isChecked()); break;
            case R.id.layBottomCashAmountView: switchBottomCashAmountView.setChecked(!switchBottomCashAmountView.isChecked()); break;
            case R.id.laySelfControlCallHide: switchSelfControlCallHide.setChecked(!switchSelfControlCallHide.isChecked()); break;
            case R.id.layAutoAssignOrder: switchAutoAssignOrder.setChecked(!switchAutoAssignOrder.isChecked()); break;
        }
    }

    /**
     * Opens the library's preset color dialog without an alpha slider, tagged with id so
     * onColorSelected knows where to store the result. A stored 0 means unset and is replaced by
     * -18 as the starting color, so the picker is not opened with 0.
     */
    private void showColorPicker(int id, int selected_color) {
        int initialColor = selected_color;
        if (selected_color == 0) {
            initialColor = -18;
        }
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setAllowPresets(true)
                .setDialogId(id)
                .setColor(initialColor)
                .setShowAlphaSlider(false)
                .show(this);
    }

    /**
     * Shows the sorting list inside the shared message box. A pick closes the box, resolves the
     * row id through getObject, then updates the label, the app document and the device. This
     * method does not check m_custom_dlg first, so opening it replaces any reference already held.
     */
    private void showOrderSortingDialog(){
        String title = this.getString(R.string.button_order_sorting);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListOrderSorting.getList();
        // The list layout is inflated with a null parent because it is handed to createMessageBox
        // as the box's content view.
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The box is closed and the reference cleared before the pick is applied; if the
                // box is not showing at this point, the reference is left as it is.
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                // The adapter's row id l, not the position i, is the lookup key; an id of -1 is
                // treated as a failed pick and reported with a message box.
                if(-1!=(int)l){
                    m_sel_order_sorting = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject((int)l);

                    if(null!= m_sel_order_sorting) {
                        m_tvw_order_sort.setText(m_sel_order_sorting.value);
                        getAppCore().getAppDoc().mOrderSort = m_sel_order_sorting.key;
                        getAppCore().getDevice().writeOrderSort(m_sel_order_sorting.key);
                        // Besides storing the key, a sorting pick marks the sort as changed on the
                        // app document through setOrderSortChange(true).
                        getAppCore().getAppDoc().setOrderSortChange(true);
                    }
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        // The OK handler only clears the reference; the cancel and center handlers do nothing.
        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        // If createMessageBox returns null, nothing is shown and m_custom_dlg stays null.
        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Offers only the terminals the company allows: key 0 always, and any other key whose bit is
     * set in company_van_setup_flag, the same test initSelections applies to the stored key.
     * Example: with flag 0x06, keys 1 and 2 are listed (masks 2 and 4) while key 3 (mask 8) is
     * left out. The pick is resolved by row id against the full unfiltered list.
     */
    private void showCardTerminalDialog(){
        String title = this.getString(R.string.choose);
        List<ObjKeyStringPair> tmp_list = getAppCore().getAppDoc().mDlgSelListVenSelectList.getList();
        List<ObjKeyStringPair> list = new ArrayList<>();
        for(ObjKeyStringPair row: tmp_list){
            // Key 0 skips the bit test, so the value initSelections falls back to is always
            // offered, even when the company flag is 0.
            if(0==row.key){
                list.add(row);
                continue;
            }

            if((1<<row.key&getAppCore().getAppDoc().mLoginInfoHttp.company_van_setup_flag)>0){
                list.add(row);
                continue;
            }
        }

        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same close-then-apply order as the other list dialogs; the chosen key goes to
                // mSelDefaultCardVanTid and to writeCardTerminal.
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_default_card_van_tid = getAppCore().getAppDoc().mDlgSelListVenSelectList.getObject((int)l);

                    if(null!= m_sel_default_card_van_tid) {
                        m_tvw_card_terminal.setText(m_sel_default_card_van_tid.value);
                        getAppCore().getAppDoc().mSelDefaultCardVanTid = m_sel_default_card_van_tid.key;
                        getAppCore().getDevice().writeCardTerminal(m_sel_default_card_van_tid.key);
                    }
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Lists order types and stores the picked key in mOrderType and through writeOrderType, then
     * updates the label; it shows no toast and opens without checking m_custom_dlg.
     */
    private void showOrderTypeDialog(){
        String title = this.getString(R.string.button_order_type);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListOrderType.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_order_type_cd = getAppCore().getAppDoc().mDlgSelListOrderType.getObject((int)l);

                    if(null!= m_sel_order_type_cd) {
                        m_tvw_order_type.setText(m_sel_order_type_cd.value);
                        getAppCore().getAppDoc().mOrderType = m_sel_order_type_cd.key;
                        getAppCore().getDevice().writeOrderType(m_sel_order_type_cd.key);
                    }
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Returns at once while another list dialog is open. A pick stores the map key in the app
     * document and on the device, relabels the row and shows a long toast naming the choice.
     */
    private void showMapTypeDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_map);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListMapType.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_map_type_cd = getAppCore().getAppDoc().mDlgSelListMapType.getObject((int)l);

                    if(null!= m_sel_map_type_cd) {
                        getAppCore().getAppDoc().mMapType = m_sel_map_type_cd.key;
                        getAppCore().getDevice().writeAppMap(m_sel_map_type_cd.key);
                        m_tvw_map.setText(m_sel_map_type_cd.value);
                        Toast.makeText(getApplicationContext(), "지도 설정이 " + m_sel_map_type_cd.value + "로 변경되었습니다.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Builds the adapter with getAppCore() and false, where the text size dialog passes true. A
     * pick updates mAddressViewType and its device copy, relabels the row and shows a long toast
     * naming the choice.
     */
    private void showAddressTypeDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.preference_order_address_type);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListAddressType.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list, getAppCore(),false);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_address_view_type_cd = getAppCore().getAppDoc().mDlgSelListAddressType.getObject((int)l);

                    getAppCore().getAppDoc().mAddressViewType = m_sel_address_view_type_cd.key;
                    getAppCore().getDevice().writeAddressTypeView(m_sel_address_view_type_cd.key);
                    m_tvw_address_view_type.setText(m_sel_address_view_type_cd.value);
                    Toast.makeText(getApplicationContext(), "주소 설정이 " + m_sel_address_view_type_cd.value + "로 변경되었습니다.", Toast.LENGTH_LONG).show();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Starts a chain of detail dialogs: after the navigation key is stored, key 0 opens
     * showKakaoNaviRpOption, which later opens showKakaoNaviVehicleType, and key 1 opens
     * showTNaviRpOption. Other keys end with the plain navigation label.
     */
    private void showNaviTypeDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_navi_type);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListNaviType.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing m_custom_dlg here is what lets the follow-up detail dialog pass its own
                // null guard; if the box were not showing at this point, the reference would stay
                // set and the detail dialog would not open.
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_navi_type_cd = getAppCore().getAppDoc().mDlgSelListNaviType.getObject((int)l);

                    getAppCore().getAppDoc().mNaviType = m_sel_navi_type_cd.key;
                    getAppCore().getDevice().writeNaviType(m_sel_navi_type_cd.key);

                    switch (m_sel_navi_type_cd.key){
                        case 0: showKakaoNaviRpOption(); break;
                        case 1: showTNaviRpOption(); break;
                        default: break;
                    }

                    // The plain label is written after the follow-up dialog opens; the detail
                    // dialogs append their parts to it when their own picks arrive later.
                    m_tvw_navi_type.setText(m_sel_navi_type_cd.value);
                    Toast.makeText(getApplicationContext(), "길안내 설정이 " + m_sel_navi_type_cd.value + "(으)로 변경되었습니다.", Toast.LENGTH_LONG).show();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Second step for navigation key 0: stores the route option key, relabels the row as
     * navigation-option, then opens the vehicle type dialog as the third step. The label reads
     * m_sel_navi_type_cd, which showNaviTypeDialog sets before opening this dialog.
     */
    private void showKakaoNaviRpOption(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_navi_type_detail);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListKakaoNaviRpOption.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_kakao_navi_rp_option = getAppCore().getAppDoc().mDlgSelListKakaoNaviRpOption.getObject((int)l);

                    getAppCore().getAppDoc().mKakaoNaviRpOption = m_sel_kakao_navi_rp_option.key;
                    getAppCore().getDevice().writeKakaoNaviRpOption(m_sel_kakao_navi_rp_option.key);
                    // With navigation value N and option value R the label becomes N-R until the
                    // vehicle step adds a third part.
                    m_tvw_navi_type.setText(m_sel_navi_type_cd.value+"-"+m_sel_kakao_navi_rp_option.value);

                    // Opened only after this dialog's reference was cleared above, so the vehicle
                    // dialog passes its null guard.
                    showKakaoNaviVehicleType();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Last step of the chain for navigation key 0; the label joins all three cached values in the
     * same N-R-V form that initSelections rebuilds on the next start.
     */
    private void showKakaoNaviVehicleType(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_navi_type_detail);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListKakaoNaviVehicleType.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_kakao_navi_vehicle_type_cd = getAppCore().getAppDoc().mDlgSelListKakaoNaviVehicleType.getObject((int)l);

                    getAppCore().getAppDoc().mKakaoNaviVehicleType = m_sel_kakao_navi_vehicle_type_cd.key;
                    getAppCore().getDevice().writeKakaoNaviVehicleType(m_sel_kakao_navi_vehicle_type_cd.key);
                    // Reads m_sel_kakao_navi_rp_option, which the previous step of the chain set
                    // before opening this dialog.
                    m_tvw_navi_type.setText(m_sel_navi_type_cd.value+"-"+m_sel_kakao_navi_rp_option.value+"-"+m_sel_kakao_navi_vehicle_type_cd.value);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Only detail step after navigation key 1: stores the route option key, writes it to the
     * device and relabels the row with two dash-joined parts.
     */
    private void showTNaviRpOption(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_navi_type_detail);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListTNaviRpOption.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_tnavi_rp_option = getAppCore().getAppDoc().mDlgSelListTNaviRpOption.getObject((int)l);

                    getAppCore().getAppDoc().mTNaviRpOption = m_sel_tnavi_rp_option.key;
                    getAppCore().getDevice().writeTNaviRpOption(m_sel_tnavi_rp_option.key);
                    m_tvw_navi_type.setText(m_sel_navi_type_cd.value+"-"+m_sel_tnavi_rp_option.value);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Applies the picked skin at once through ThemeUtil.INSTANCE.applyTheme, then stores the key
     * in the app document and on the device and relabels the row. The skin list holds
     * ObjKeyObjectPair entries, which is why the object pair adapter is used.
     */
    private void showSkinDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.button_skin);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListCustomerSkinType.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_skin = getAppCore().getAppDoc().mDlgSelListCustomerSkinType.getObject((int)l);

                    ThemeUtil.INSTANCE.applyTheme(m_sel_skin.key);
                    getAppCore().getAppDoc().mSkin = m_sel_skin.key;
                    getAppCore().getDevice().writeAppSkin(m_sel_skin.key);
                    m_tvw_skin.setText(m_sel_skin.value);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Stores the picked order sound key, persists it and previews it. The key doubles as a
     * SOUND_TYPE ordinal: a key above 0 is played through SoundManager.SOUND_TYPE.fromOrdinal,
     * while key 0 is stored without a preview. The label uses the sound format string and a long
     * toast names the pick.
     */
    private void showOrderSoundDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_order_sound);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListOrderSound.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_order_sound = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject((int)l);

                    getAppCore().getAppDoc().mOrderSound = m_sel_order_sound.key;
                    getAppCore().getDevice().writeOrderSound(m_sel_order_sound.key);

                    // Example: key 3 plays the SOUND_TYPE at ordinal 3; key 0 plays nothing.
                    if(0< m_sel_order_sound.key) getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(m_sel_order_sound.key));

                    m_tvw_order_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_order_sound.value));
                    Toast.makeText(getApplicationContext(), "오더소리가 " + m_sel_order_sound.value + "(으)로 변경되었습니다.", Toast.LENGTH_LONG).show();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Stores the picked vibration key in mOrderVibration and on the device, then previews it by
     * passing key * 1000 to playVibrate, so key 2 passes 2000. Key 0 is stored without a preview
     * and no toast is shown.
     */
    private void showOrderVibrationDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_order_vibration);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListOrderVibration.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_order_vibration = getAppCore().getAppDoc().mDlgSelListOrderVibration.getObject((int)l);

                    getAppCore().getAppDoc().mOrderVibration = m_sel_order_vibration.key;
                    getAppCore().getDevice().writeOrderVibration(m_sel_order_vibration.key);

                    if(0< m_sel_order_vibration.key)
                        getAppCore().playVibrate(m_sel_order_vibration.key*1000);

                    tvwOrderVibration.setText(m_sel_order_vibration.value);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Same flow as the order vibration dialog but saving to mShareOrderVibration. The preview
     * calls Vibrator.vibrate on the current activity's vibrator service for key * 1000
     * milliseconds, so key 3 vibrates for 3000 ms.
     */
    private void showShareOrderVibrationDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_share_order_vibration);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListOrderVibration.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_share_order_vibration = getAppCore().getAppDoc().mDlgSelListOrderVibration.getObject((int)l);

                    getAppCore().getAppDoc().mShareOrderVibration = m_sel_share_order_vibration.key;
                    getAppCore().getDevice().writeShareOrderVibration(m_sel_share_order_vibration.key);

                    if(0< m_sel_share_order_vibration.key)
                        ((Vibrator)getAppCore().getAppCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(m_sel_share_order_vibration.key*1000);

                    tvwShareOrderVibration.setText(m_sel_share_order_vibration.value);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Shares the vibration list with the order and share-order dialogs but writes
     * mBaechaVibration; key 0 stores the choice without a preview.
     */
    private void showBaechaVibrationDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_baecha_vibration);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListOrderVibration.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_order_baecha_vibration = getAppCore().getAppDoc().mDlgSelListOrderVibration.getObject((int)l);

                    getAppCore().getAppDoc().mBaechaVibration = m_sel_order_baecha_vibration.key;
                    getAppCore().getDevice().writeBaechaVibration(m_sel_order_baecha_vibration.key);

                    if(0< m_sel_order_baecha_vibration.key)
                        getAppCore().playVibrate(m_sel_order_baecha_vibration.key*1000);

                    tvwBaechaVibration.setText(m_sel_order_baecha_vibration.value);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Uses the same sound list as the order sound dialog, stored separately in mShareOrderSound,
     * with the same preview rule: only keys above 0 are played.
     */
    private void showShareOrderSoundDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_share_order_sound);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListOrderSound.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_share_order_sound = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject((int)l);

                    getAppCore().getAppDoc().mShareOrderSound = m_sel_share_order_sound.key;
                    getAppCore().getDevice().writeShareOrderSound(m_sel_share_order_sound.key);

                    if(0< m_sel_share_order_sound.key) getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(m_sel_share_order_sound.key));

                    m_tvw_share_order_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_share_order_sound.value));
                    Toast.makeText(getApplicationContext(), "오더소리가 " + m_sel_share_order_sound.value + "(으)로 변경되었습니다.", Toast.LENGTH_LONG).show();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Third user of the order sound list, saving to mBaechaSound; the preview, label format and
     * toast follow the order sound dialog.
     */
    private void showBaechaSoundDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_baecha_sound);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListOrderSound.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_order_baecha_sound = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject((int)l);

                    getAppCore().getAppDoc().mBaechaSound = m_sel_order_baecha_sound.key;
                    getAppCore().getDevice().writeBaechaSound(m_sel_order_baecha_sound.key);

                    if(0< m_sel_order_baecha_sound.key) getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(m_sel_order_baecha_sound.key));

                    m_tvw_baecha_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_order_baecha_sound.value));
                    Toast.makeText(getApplicationContext(), "센터배차소리가 " + m_sel_order_baecha_sound.value + "(으)로 변경되었습니다.", Toast.LENGTH_LONG).show();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * The talk sound list covers sounds and vibrations in one key range. Example: key 5 plays
     * SOUND_TYPE ordinal 5, and key 18 vibrates for (18 - 16) * 1000 = 2000. Key 0 is not skipped
     * here; it is below 16 and is passed to fromOrdinal like any sound key.
     */
    private void showTalkSoundDialog(){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.text_setup_talk_sound);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListTalkSound.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyObjectPairAdapter adt = new DlgKeyObjectPairAdapter(this, list);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    m_sel_chat_sound = getAppCore().getAppDoc().mDlgSelListTalkSound.getObject((int)l);

                    getAppCore().getAppDoc().mTalkSound = m_sel_chat_sound.key;
                    getAppCore().getDevice().writeTalkSound(m_sel_chat_sound.key);

                    // keys below 16 are sounds, keys from 16 up are vibration lengths
                    if(16 >m_sel_chat_sound.key) getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(m_sel_chat_sound.key));
                    else {
                        // The vibration preview runs only when the app core reports a current
                        // activity; otherwise the key is still stored without a preview.
                        if(null != getAppCore().getAppCurrentActivity())
                            getAppCore().playVibrate((m_sel_chat_sound.key-16) * 1000);
                    }

                    m_tvw_talk_sound.setText(String.format(getString(R.string.text_setup_sound_selected), m_sel_chat_sound.value));
                    Toast.makeText(getApplicationContext(), "사톡소리가 " + m_sel_chat_sound.value + "(으)로 변경되었습니다.", Toast.LENGTH_LONG).show();
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * One dialog serves all five text size rows: the label passed in as tvw is captured by the
     * click listener and handed to applyTextSize, whose id switch decides which setting is saved.
     * The adapter is built with getAppCore() and true.
     */
    private void showTextSizeDialog(TextView tvw){
        if(null != m_custom_dlg) return;

        String title = this.getString(R.string.preference_order_text_size_title);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListCustomerTextSize.getList();
        View detail_content = LayoutInflater.from(this).inflate(R.layout.layout_listview,null);
        ListView detailListView = (ListView) detail_content.findViewById(R.id.lvw_item);

        DlgKeyStringPairAdapter adt = new DlgKeyStringPairAdapter(this, list, getAppCore(),true);
        detailListView.setAdapter(adt);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(m_custom_dlg.isShowing()) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if(-1!=(int)l){
                    // The row id is passed on as the list key; applyTextSize shows the toast, so
                    // none is shown here.
                    applyTextSize((int)l,tvw);
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }

            }
        });

        m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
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
        }, detail_content);

        if(null != m_custom_dlg) m_custom_dlg.show();
    }

    /**
     * Sets the slider's range and position from the notification stream before attaching the
     * listener, so the initial setProgress does not write a volume. After that, every progress
     * change, by touch or by code, sets the stream volume and shows the system volume UI.
     */
    private void initNotiVolumeSeekBar(){
        if(null != m_noti_seek_bar){
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int maxNotiVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

            m_noti_seek_bar.setMax(maxNotiVolume);
            m_noti_seek_bar.setProgress(curVolume);
            m_noti_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Android can throw SecurityException from setStreamVolume, for example
                        // when the change would alter Do Not Disturb state without policy access;
                        // it is caught and ignored, leaving the volume as it was.
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException se){

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Same pattern as the notification slider but on STREAM_MUSIC; the local named maxNotiVolume
     * holds the music stream maximum here.
     */
    private void initTtsVolumeSeekBar(){
        if(null != m_tts_seek_bar){
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int maxNotiVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            m_tts_seek_bar.setMax(maxNotiVolume);
            m_tts_seek_bar.setProgress(curVolume);
            m_tts_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try{
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException se){

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Builds a number input with a clear button and shows it through showMessageBox with close and
     * save buttons. It does not use m_custom_dlg, so it neither waits for nor blocks the list
     * dialogs. The row's visibility is decided only in initSelections.
     */
    private void showKocesSerialInputDialog(){
        View numberInputView = LayoutInflater.from(this).inflate(R.layout.layout_input_number, null);
        final EditText numberEditView = (EditText) numberInputView.findViewById(R.id.edt_input_number);
        FloatingActionButton btnClear = numberInputView.findViewById(R.id.btn_number_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the input field; nothing is saved until the OK handler runs.
                numberEditView.setText("");
            }
        });
        numberEditView.setHint(R.string.please_input_serial_number_hint);

        showMessageBox(getString(R.string.button_setting), getString(R.string.please_input_serial_number), getString(R.string.close), getString(R.string.save), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // The text is stored exactly as typed, including an empty string, in the app
                // document and on the device, and the row is relabelled with it.
                String serialNum = numberEditView.getText().toString();
                getAppCore().getAppDoc().mKocesSerialNumber = serialNum;
                getAppCore().getDevice().writeKocesSerialNum(serialNum);

                m_tvw_koces_serial.setText(serialNum);
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        },numberInputView);
    }

    /**
     * Receives the picker result tagged with the id given to showColorPicker and stores, persists
     * and previews the color for that setting; unknown ids are ignored.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case DIALOG_SHARE_ORDER_ID:
                getAppCore().getAppDoc().mShareOrderColor = color;
                getAppCore().getDevice().writeShareOrderColor(color);
                m_tvw_share_order_color.setBackgroundColor(color);
                break;
            case DIALOG_MAIN_TAB_ID:
                getAppCore().getAppDoc().mMainTabTextColor = color;
                getAppCore().getDevice().writeMainTabColor(color);
                m_tvw_main_tab_color.setBackgroundColor(color);
                break;
            case DIALOG_ORDER_DETAIL_ID:
                getAppCore().getAppDoc().mOrderDetailTextColor = color;
                getAppCore().getDevice().writeOrderDetailColor(color);
                m_tvw_order_detail_color.setBackgroundColor(color);
                break;
            default:
                break;
        }
    }

    /**
     * Required by ColorPickerDialogListener; closing the picker without a choice changes no
     * setting.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Writes 0, the value initSelections and showColorPicker treat as unset, to the app document
     * and the device, and paints the label with the transparent color resource.
     */
    private void resetShareOrderColor(){
        getAppCore().getAppDoc().mShareOrderColor = 0;
        getAppCore().getDevice().writeShareOrderColor(0);
        if(null != m_tvw_share_order_color) m_tvw_share_order_color.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Same reset as for the share order color, applied to the main tab text color.
     */
    private void resetMainTabColor(){
        getAppCore().getAppDoc().mMainTabTextColor = 0;
        getAppCore().getDevice().writeMainTabColor(0);
        if(null != m_tvw_main_tab_color) m_tvw_main_tab_color.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Same reset again, applied to the order detail text color.
     */
    private void resetOrderDetailColor(){
        getAppCore().getAppDoc().mOrderDetailTextColor = 0;
        getAppCore().getDevice().writeOrderDetailColor(0);
        if(null != m_tvw_order_detail_color) m_tvw_order_detail_color.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}
