/*
 * Lets the user pick an image with the system chooser, previews it scaled down in an ImageView,
 * rotates the preview in 90-degree steps and uploads it as a JPEG inside a binary packet. The
 * chosen result is stored in onActivityResult and loaded only in the following onResume. Picasso
 * loads the preview asynchronously, and the save button is refused until its success callback sets
 * the loaded flag. Saving reads the displayed bitmap, applies the view's rotation, shrinks it to
 * the size bounds and sends it through the app core. The reply comes back as a WEB_RECV_JSON event
 * that handleSaveResult turns into a dialog.
 */
package norsaria.driver.mobileapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.tsutility.Utility;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class PictureSaveActivity extends BaseActivity
{
    private static final String TAG = PictureSaveActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the gallery chooser's result.
     */
    private static final int START_PICTURE_IMAGE_GET = 100;

    /**
     * These bounds serve twice: for Picasso's preview decode and for shrinking the bitmap before
     * upload.
     */
    private static final int MAX_WIDTH = 891;
    private static final int MAX_HEIGHT = 630;


    private Button m_btn_picture_select = null;
    private Button m_btn_picture_save = null;
    private Button m_btn_picture_delete = null;
    private Button m_btn_picture_rotate = null;
    private Button m_btn_picture_cancel = null;
    private ImageView m_img_view;
    private String m_img_path = "";
    /**
     * Picture type from the launching intent, defaulting to 0 when the extra is absent; it is
     * written into the upload packet header.
     */
    private int m_picture_type = -1;
    private LinearLayout toolbarBack;
    /**
     * Pending chooser result. onActivityResult runs before onResume, so the result is parked here,
     * loaded in onResume and then cleared so a later resume does not reload it.
     */
    private Intent m_recv_gallery_intent = null;
    /**
     * Set only by the Picasso callbacks; savePictureToServer refuses to upload while it is false.
     */
    private boolean m_is_img_load = false;

    public PictureSaveActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_save);

        // When the app-life check fails, the error exit runs and the views are never set up.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        m_picture_type = getIntent().getIntExtra(getString(R.string.key_picture_type), 0);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            actionbar.setDisplayUseLogoEnabled(false);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowHomeEnabled(false);
            actionbar.setDisplayHomeAsUpEnabled(false);

            ((TextView)mToolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_picture_save);

            LinearLayout back = (LinearLayout) mToolbar.findViewById(R.id.toolbar_btn_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // A null intent does nothing, so a resume without a fresh chooser result keeps the current
        // preview.
        loadPictureFromIntent(m_recv_gallery_intent);
        m_recv_gallery_intent = null;
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event_name, Object event_arg)
    {
        // While the app is exiting or this screen is hidden, every event goes to the base class
        // and nothing here reacts.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(event_name, event_arg);
            return;
        }

        switch (event_name)
        {
            case WEB_RECV_JSON:
                handleRecvJson(event_arg);
                return;

            default:
                super.onRecvControllerEvent(event_name, event_arg);
                return;
        }
    }

    private void handleRecvJson(Object event_arg)
    {
        if (event_arg == null) {
            return;
        }

        // The argument of a WEB_RECV_JSON event is expected to be a ProtocolHttpRest; any other
        // type throws ClassCastException here.
        ProtocolHttpRest recv_object = (ProtocolHttpRest)event_arg;
        ProtocolHttpRest.HTTP proc_name = recv_object.getProcName();

        switch (proc_name)
        {
            case PICTURE_SAVE:
                handleSaveResult();
                break;

            // This reply only clears the loading indicator.
            case DRIVER_LOGIN_INFO:
                displayLoading(false);
                break;

            default:
                break;
        }
    }

    private void openGalleryChooser()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), START_PICTURE_IMAGE_GET);
    }

    private void initView()
    {
        m_btn_picture_select = (Button)findViewById(R.id.btn_picture_select);
        m_btn_picture_save = (Button)findViewById(R.id.btn_picture_save);
        m_btn_picture_delete = (Button)findViewById(R.id.btn_picture_delete);
        m_btn_picture_rotate = (Button)findViewById(R.id.btn_picture_rotate);
        m_img_view = (ImageView)findViewById(R.id.pic_imgview);
        m_btn_picture_cancel = (Button)findViewById(R.id.btn_picture_cancel);

        // The action buttons stay hidden until a picture is chosen, and loadPictureFromIntent
        // reveals them.
        m_btn_picture_delete.setVisibility(Button.GONE);
        m_btn_picture_rotate.setVisibility(Button.GONE);
        m_btn_picture_save.setVisibility(Button.GONE);

        m_btn_picture_select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openGalleryChooser();
            }
        });

        m_btn_picture_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                savePictureToServer();
            }
        });

        m_btn_picture_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing the path makes rotate a no-op, and the next save attempt shows the
                // load-path error and hides the buttons again.
                m_img_view.setImageBitmap(null);
                m_img_path = "";
            }

        });

        m_btn_picture_rotate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (m_img_path.equals(""))
                    return;
                rotateImageView();
            }
        });

        m_btn_picture_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSaveActivity.this.finish();
            }
        });
    }

    private void loadPictureFromIntent(Intent intent)
    {
        if (intent != null)
        {
            Uri imageUri = intent.getData();

            m_img_view.setVisibility(ImageView.VISIBLE);

            try
            {
                displayLoading(true);
                // onlyScaleDown leaves small images at their size, and centerInside keeps the
                // aspect ratio within 891x630. For example, a 4000x3000 photo becomes 840x630
                // because the height bound is the tighter one. NO_CACHE skips the memory cache, so
                // each choice is decoded fresh.
                Picasso.get().load(imageUri)
                        .resize(MAX_WIDTH, MAX_HEIGHT)
                        .onlyScaleDown()
                        .centerInside()
                        .placeholder(R.drawable.img_loading)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(m_img_view, new Callback() {

                            @Override
                            public void onError(Exception e) {
                                displayLoading(false);
                                m_is_img_load = false;
                            }

                            @Override
                            public void onSuccess() {
                                displayLoading(false);
                                m_is_img_load = true;
                            }
                        });

            }
            catch (Exception e) {
                Log.d(TAG, e.getMessage());
                displayLoading(false);
            }

            // The path and buttons are set at once, before the asynchronous load ends, which is
            // why saving also checks m_is_img_load.
            m_img_path = intent.getData().getPath();
            m_btn_picture_save.setVisibility(Button.VISIBLE);
            m_btn_picture_rotate.setVisibility(Button.VISIBLE);
            m_btn_picture_delete.setVisibility(Button.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ( requestCode == START_PICTURE_IMAGE_GET )
        {
            if ( Activity.RESULT_OK == resultCode )
            {
                // Only stores the intent; the preview is loaded in onResume.
                m_recv_gallery_intent = data;
            }
            else
            {
                m_recv_gallery_intent = null;
            }
        }
    }

    /**
     * Keeps the top `height` rows at full width, so an 800x1000 bitmap with height 630 becomes its
     * upper 800x630. The source is recycled whenever a new bitmap is returned, so the caller must
     * not use it afterwards.
     */
    public static Bitmap cropMaxHeightBitmap(Bitmap srcBmp, int height)
    {
        if ( srcBmp.getHeight() <= height)
            return srcBmp;

        Bitmap desBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), height);
        if ( desBmp != srcBmp )
            srcBmp.recycle();
        return desBmp;
    }
    /**
     * Scales down to max_width while keeping the aspect ratio, with the height truncated. For
     * example, 1200x900 with max 891 gives ratio 0.75 and 891*0.75=668.25, so the result is
     * 891x668. A narrower bitmap is returned unchanged and is not recycled.
     */
    public static Bitmap resizedMaxWidthBitmap(Bitmap srcBmp, int max_width)
    {
        if ( srcBmp.getWidth() <= max_width )
            return srcBmp;

        double ratio = (double)srcBmp.getHeight() / srcBmp.getWidth();
        int width = max_width;
        int height = (int)(max_width * ratio);
        Bitmap desBmp = Bitmap.createScaledBitmap(srcBmp, width, height, false);

        if ( desBmp != srcBmp)
            srcBmp.recycle();
        return desBmp;
    }

    /**
     * The source is recycled when a new bitmap results, so savePictureToServer passes a copy and
     * the bitmap the ImageView still shows stays intact.
     */
    public Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated_bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if ( rotated_bmp != source)
            source.recycle();
        return rotated_bmp;
    }

    private void rotateImageView()
    {
        // Only the view is rotated, and the angle keeps adding up (90, 180, 270, ...). The bitmap
        // is rotated at save time using this angle.
        m_img_view.setRotation(m_img_view.getRotation() + 90);
    }

    private void savePictureToServer()
    {
        // The checks run in this order: a request already pending, then no chosen path, then a
        // preview not yet loaded.
        if ( isWaitHttpRes() ) {
            showMessageBox(getString(R.string.fail_image_save_wait));
            return;
        }

        if ( m_img_path.equals("") ) {
            showMessageBox(getString(R.string.fail_image_load_path));
            m_btn_picture_save.setVisibility(Button.GONE);
            m_btn_picture_rotate.setVisibility(Button.GONE);
            m_btn_picture_delete.setVisibility(Button.GONE);
            return;
        }

        if ( !m_is_img_load ) {
            showMessageBox(getString(R.string.fail_image_load_wait));
            return;
        }

        displayLoading(true, false);
        byte[] pic_data = null;

        try
        {
            // The cast assumes the view holds a BitmapDrawable. A different or missing drawable
            // throws and lands in the catch below as a message box.
            Bitmap pic_bitmap = ((BitmapDrawable) m_img_view.getDrawable()).getBitmap();
            if ( pic_bitmap != null )
            {
                float f_rotation = m_img_view.getRotation();

                if ( 0.0f != f_rotation )
                {
                    // The copy is rotated and recycled, not the bitmap owned by the view, so the
                    // preview keeps working after a save.
                    pic_bitmap = rotateImage(pic_bitmap.copy(pic_bitmap.getConfig(), false), f_rotation);
                }

                // The width is capped first while keeping the aspect ratio, then the result goes
                // to Utility.resizeBitmap with the height bound.
                pic_bitmap = resizedMaxWidthBitmap(pic_bitmap, MAX_WIDTH);
                pic_bitmap = Utility.INSTANCE.resizeBitmap(pic_bitmap, 0F, MAX_HEIGHT);
                ByteArrayOutputStream byte_buff = new ByteArrayOutputStream();
                // JPEG at quality 100; the whole encoded image is held in memory.
                pic_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byte_buff);
                pic_data = byte_buff.toByteArray();
            }
        }
        catch ( Exception ex )
        {
            displayLoading(false);
            showMessageBox(ex.getMessage());
            return;
        }
        // If the drawable held no bitmap, pic_data stays null and the packet carries a zero image
        // size with no image bytes.
        requestPictureSave(m_picture_type, pic_data);
    }

    private void requestPictureSave(int picture_type, byte[] picture_data)
    {
        // The wait flag makes further save taps show a message until handleSaveResult clears it.
        setWaitHttpRes(true);
        byte[] send_bin_data = getHttpPostData(picture_type, picture_data);
        // The reply arrives later through onRecvControllerEvent as WEB_RECV_JSON with proc name
        // PICTURE_SAVE.
        getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.PICTURE_SAVE, null, send_bin_data, false, null);
    }

    private void handleSaveResult()
    {
        displayLoading(false);
        setWaitHttpRes(false);

        // With no procedure result there is nothing to show; loading and the wait flag have
        // already been reset above.
        if ( getAppCore().getAppDoc().mProcedureResult == null ) {
            getAppCore().getAppDoc().mProcedureResult = null;
            return;
        }

        // A ret_cd above 0 counts as success and shows the success string, and ret_msg then holds
        // the value stored as license_url. Otherwise the server's ret_msg is shown as the error.
        String res_message = getAppCore().getAppDoc().mProcedureResult.ret_cd <= 0 ?  getAppCore().getAppDoc().mProcedureResult.ret_msg :  getString(R.string.success_license_save);
        showMessageBox(res_message, new CustomDialogListener() {
            @Override
            public void onCenterClickListener() { }

            @Override
            public void onOkClickListener()
            {
                // On success OK stores ret_msg and leaves the screen; in every case the shared
                // result is cleared afterwards.
                if ( getAppCore().getAppDoc().mProcedureResult.ret_cd > 0 )
                {
                    if ( getAppCore().getAppDoc().mMyInfo != null )
                        getAppCore().getAppDoc().mMyInfo.license_url = getAppCore().getAppDoc().mProcedureResult.ret_msg;
                    onBackPressed();
                }
                getAppCore().getAppDoc().mProcedureResult = null;
            }

            @Override
            public void onCancelClickListener() { }
        });
    }

    /**
     * Builds the packet: a 20-byte header, which fits one long of 0 (8 bytes) plus picture type,
     * company id and image size (4 bytes each), followed by the image bytes. A 50,000-byte JPEG
     * gives a 50,020-byte buffer; null data gives a 20-byte buffer with size 0.
     */
    public byte[] getHttpPostData(int picture_type, byte[] image_data)
    {
        int image_size = image_data == null ? 0 : image_data.length;
        int send_buff_size = 4 + 16 + image_size;

        byte[] send_buff = new byte[send_buff_size];
        // One-element array so each TsUtil call can advance the shared write offset in place.
        int[] b_offset =  new int[]{0};

        TsUtil.setByteWithLong(send_buff, b_offset, 0);
        TsUtil.setByteWithInt(send_buff, b_offset, picture_type);
        // Needs the login info to be present in the app document; otherwise this dereference
        // fails.
        TsUtil.setByteWithInt(send_buff, b_offset, getAppCore().getAppDoc().mLoginInfoHttp.company_id);
        TsUtil.setByteWithInt(send_buff, b_offset, image_size);

        if ( image_size > 0 )
        {
            System.arraycopy(image_data, 0, send_buff, b_offset[0], image_size);
            b_offset[0] += image_size;
        }

        return send_buff;
    }
}
