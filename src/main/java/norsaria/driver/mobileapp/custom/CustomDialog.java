/*
 * A translucent full-screen dialog showing a title, optional body text, up to three buttons
 * (cancel, center, ok) and an optional caller-supplied view. The constructor turns null arguments
 * into defaults and visibility flags. onCreate inflates the layout, applies those flags and texts,
 * then calls setupDialogView to size the window against the screen. Each button click calls the
 * matching CustomDialogListener method and then dismisses. When copying is enabled, a long press
 * on the body copies its text to the clipboard and shows a toast.
 */
package norsaria.driver.mobileapp.custom;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class CustomDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {
    private CustomDialogListener m_custom_listener = null;
    private Context m_context = null;
    private TextView m_tvw_def_title = null;
    private TextView m_tvw_def_contents = null;
    private Button m_btn_def_ok = null;
    private Button m_btn_def_center = null;
    private Button m_btn_def_cancel = null;
    private View m_view_empty = null;
    private View m_view_center_empty = null;
    private LinearLayout m_lay_dlg_center = null;

    private String m_str_title = "";
    private String m_str_content = "";
    private String m_str_cancel = "";

    private String m_str_center = "";
    private String m_str_ok = "";
    private boolean m_is_single = false;
    private boolean m_is_center_view = false;
    private View m_view = null;
    private boolean m_is_view = false;
    private boolean m_is_copy = false;
    private BaseActivity m_activity = null;

    private LinearLayout inLayout = null;

    /**
     * A null title or ok label falls back to string resources, and a null body, cancel or center
     * label becomes an empty string. The view may be null.
     */
    public CustomDialog(Context context, String title, String contents, String cancel, String center, String ok, CustomDialogListener custom_listener, View view, boolean is_copy,BaseActivity activity) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.m_context = context;

        this.m_str_title = title == null ? m_context.getString(R.string.alert) : title;
        this.m_str_content = contents == null ? "" : contents;
        this.m_str_cancel = cancel == null ? "" : cancel;
        this.m_str_center = center == null ? "" : center;
        this.m_str_ok = ok == null ? m_context.getString(R.string.ok) : ok;

        this.m_custom_listener = custom_listener;

        // These flags read the raw arguments, not the defaulted strings. Passing "" for cancel
        // therefore still shows an empty cancel button; only null hides it and gives a
        // single-button dialog.
        this.m_is_single = cancel == null;
        this.m_is_center_view = center != null;
        this.m_is_view = view != null;
        this.m_view = view;
        this.m_is_copy = is_copy;

        this.m_activity = activity;
    }

    private void copyContentToClipboard() {

        // Returns quietly when there is no context, the body is empty, or copying was not enabled.
        // The long-click listener is only set when copying is enabled, and this check repeats
        // that.
        if(this.m_context == null || TsUtil.isEmptyString(m_str_content) || !m_is_copy ) return;
        ClipboardManager clipboard = (ClipboardManager)this.m_context.getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip is labelled with the app's package name and carries the body text exactly as
        // shown.
        ClipData clip = ClipData.newPlainText(m_context.getPackageName(), m_str_content);

        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);

        Toast.makeText(m_context, m_context.getString(R.string.text_copy_success), Toast.LENGTH_SHORT).show();

    }

    /**
     * Must run after onCreate, because inLayout is only looked up there. It also re-runs window
     * sizing with the 0.7 height ratio used for custom views.
     */
    public void addView(View view){
        setupDialogView(view);
    }

    /**
     * Width is always 80% of the screen, and the height ratio is picked here. With a view it is
     * 0.7. Otherwise it depends on body length: under 30 chars gives 1.0, 30–59 gives 0.5, 60–79
     * gives 0.6, and 80 or more gives 0.7. For example, a 45-char message gets half the screen
     * height.
     */
    private void setupDialogView(View view){
        float aHeightRatio = 0.0f;

        if(view != null){
            inLayout.addView(view);
            aHeightRatio = 0.7f;
        }else{
            inLayout.setVisibility(View.GONE);
            if(30 > m_str_content.length()){
                aHeightRatio = 1.0f;
            }else if(60 > m_str_content.length()){
                aHeightRatio = 0.5f;
            }else if(80 > m_str_content.length()){
                aHeightRatio = 0.6f;
            }else{
                aHeightRatio = 0.7f;
            }
        }

        // A fresh LayoutParams replaces the window's attributes as a whole, with the content
        // behind dimmed at 0.8. The setLayout calls below then set the size.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;

        getWindow().setAttributes(layoutParams);
        // Asks for the soft keyboard to show and resizes the window around it, so input fields in
        // an added view stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);

        // Below API 30 the size comes from the default Display; from API 30 it comes from the
        // current window metrics bounds. On a 1080x1920 screen, a 45-char message gives 864 x 960
        // pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int device_width = (int) (size.x * 0.8f);
            int device_height = (int) (size.y * aHeightRatio);

            Window window = getWindow();

            window.setLayout(device_width, device_height);
            window.setBackgroundDrawableResource(R.drawable.md_transparent);

        }else{

            Rect bds = wm.getCurrentWindowMetrics().getBounds();

            int dialogWidth = (int)(bds.width()*0.8f); // Width as 80% of the screen.
            int dialogHeight = (int)((bds.height())* aHeightRatio); // Height scaled by the content-dependent ratio

            Window window = getWindow();
            window.setLayout(dialogWidth, dialogHeight);
            window.setBackgroundDrawableResource(R.drawable.md_transparent);

        }
    }

    /**
     * The cast requires m_context to be an AppCompatActivity; any other Context makes dismiss
     * throw ClassCastException.
     */
    @Override
    public void dismiss() {
        // We only dismiss the dialog, when the activity still exists.
        if(this.m_context != null && ((AppCompatActivity) this.m_context) != null &&
                ((AppCompatActivity) this.m_context).isFinishing())
            return;
        else
            super.dismiss();
    }

    public Context getDialogContext(){
        return this.m_context;
    }

    public BaseActivity getOpenActivity() {
        return this.m_activity;
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing. With no listener, a
     * click just dismisses.
     */
    @Override
    public void onClick(View view) {

        switch(view.getId()) {
            case R.id.btn_dlg_ok:
                if (this.m_custom_listener != null) {
                    this.m_custom_listener.onOkClickListener();
                }
                this.dismiss();
                break;
            case R.id.btn_dlg_center:
                if (this.m_custom_listener != null) {
                    this.m_custom_listener.onCenterClickListener();
                }
                this.dismiss();
                break;
            case R.id.btn_dlg_cancel:
                if (this.m_custom_listener != null) {
                    this.m_custom_listener.onCancelClickListener();
                }
                this.dismiss();
            break;
        }
    }

    /**
     * The widgets must be found before visibility and text are applied. setupDialogView comes last
     * because it needs inLayout and the window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_dialog);

        this.m_tvw_def_title = (TextView) this.findViewById(R.id.tvw_dlg_title);
        this.m_tvw_def_contents = (TextView) this.findViewById(R.id.tvw_dlg_body);
        this.m_btn_def_cancel = (Button) this.findViewById(R.id.btn_dlg_cancel);
        this.m_btn_def_ok = (Button) this.findViewById(R.id.btn_dlg_ok);
        this.m_btn_def_center = (Button) this.findViewById(R.id.btn_dlg_center);
        this.m_view_empty = (View) this.findViewById(R.id.view_empty);
        this.m_view_center_empty = (View) this.findViewById(R.id.view_center_empty);
        this.m_lay_dlg_center = (LinearLayout) this.findViewById(R.id.lay_dlg_center);
        this.inLayout = (LinearLayout)this.findViewById(R.id.view_dlg) ;

        // Lets a long body scroll inside its TextView instead of stretching the dialog.
        m_tvw_def_contents.setMovementMethod(ScrollingMovementMethod.getInstance()) ;

        LinearLayout lay_dlg_ok = null;
        LinearLayout lay_dlg_cancel = null;

        lay_dlg_cancel = (LinearLayout) this.findViewById(R.id.lay_dlg_cancel);
        lay_dlg_ok = (LinearLayout) this.findViewById(R.id.lay_dlg_ok);
        //cancel쪽 정리 !!
        if(this.m_is_single){
            // The cancel button's layout and its spacer view are hidden or shown together.
            lay_dlg_cancel.setVisibility(View.GONE);
            m_view_empty.setVisibility(View.GONE);
        }else{
            lay_dlg_cancel.setVisibility(View.VISIBLE);
            m_view_empty.setVisibility(View.VISIBLE);
        }

        // The center button, its layout and its spacer always share one visibility.
        if(this.m_is_center_view){
            m_view_center_empty.setVisibility(View.VISIBLE);
            m_btn_def_center.setVisibility(View.VISIBLE);
            m_lay_dlg_center.setVisibility(View.VISIBLE);
        }else{
            m_view_center_empty.setVisibility(View.GONE);
            m_btn_def_center.setVisibility(View.GONE);
            m_lay_dlg_center.setVisibility(View.GONE);
        }

        m_tvw_def_title.setText(this.m_str_title);
        m_tvw_def_contents.setText(this.m_str_content);
        // Labels are set even on hidden buttons, where they are empty strings.
        m_btn_def_cancel.setText(this.m_str_cancel);
        m_btn_def_center.setText(this.m_str_center);
        m_btn_def_ok.setText(this.m_str_ok);
        m_btn_def_cancel.setOnClickListener(this);
        m_btn_def_center.setOnClickListener(this);
        m_btn_def_ok.setOnClickListener(this);

        // An empty body is removed from layout (GONE), not just made invisible.
        if(TsUtil.isEmptyString(this.m_str_content)){
            m_tvw_def_contents.setVisibility(View.GONE);
        }else{
            m_tvw_def_contents.setVisibility(View.VISIBLE);
        }

        if(m_is_copy) m_tvw_def_contents.setOnLongClickListener(this);

        // Passes the constructor's view; when it is null, setupDialogView hides inLayout and sizes
        // the window by text length.
        setupDialogView(this.m_view);

    }

    /**
     * Returns false, so the long click is not reported as consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if(view.getId() == R.id.tvw_dlg_body) copyContentToClipboard();
        return false;
    }
}
