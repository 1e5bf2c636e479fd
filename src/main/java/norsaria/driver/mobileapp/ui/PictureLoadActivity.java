/*
 * Shows one picture, loaded with Picasso from a URL given in the launching intent, with buttons to
 * rotate it and to close. The URL is read in onCreate, and the image is loaded again on each
 * onResume while the loading view is shown. Both onCreate and onResume stop early through
 * checkAppErrorExit when checkAppLife fails.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class PictureLoadActivity extends BaseActivity {

    private static final String             TAG = "PictureLoadActivity";
    /**
     * Picasso fits the image inside 891 x 630 without upscaling: a 2000 x 1000 source becomes
     * about 891 x 446, while a 400 x 300 source stays as it is.
     */
    private static final int MAX_WIDTH       = 891;
    private static final int MAX_HEIGHT      = 630;

    private ImageView                   m_img_view;

    private Button                      m_btn_picture_rotate = null;
    private Button                      m_btn_picture_close = null;

    private String                      m_img_url = "";

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar           ab = getSupportActionBar();

        // The default title, logo and home are hidden in favour of the toolbar's own title view
        // and back layout, which are set up only when an action bar exists.
        if(ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);

            final TextView      tvw_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

            tvw_title.setText(R.string.title_activity_picture_load);

            LinearLayout        ll_btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);

            ll_btn_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_load);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        m_img_url = getIntent().getStringExtra(getString(R.string.key_picture_load_url));

        // A missing extra ends the screen here, before any view is set up.
        if(m_img_url == null) {
            finish();
            return;
        }

        setupToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        if(m_img_url != null) {
            loadPicture();
        }
    }

    private void loadPicture() {
        // NO_CACHE makes Picasso skip its memory cache for both lookup and storage, so each resume
        // fetches again. The loading view is hidden on success, on error and on a thrown
        // exception, and the rotate button is shown in every case.
        m_img_view.setVisibility(View.VISIBLE);

        try {
            displayLoading(true);
            Picasso.get()
                    .load(m_img_url)
                    .resize(MAX_WIDTH, MAX_HEIGHT)
                    .onlyScaleDown()
                    .centerInside()
                    .placeholder(R.drawable.img_loading)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(m_img_view, new com.squareup.picasso.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            displayLoading(false);
                        }

                        @Override
                        public void onError(Exception e)
                        {
                            displayLoading(false);
                        }
                    });

        } catch (Exception exception) {
            Log.d(TAG, exception.getMessage());
            displayLoading(false);
        }

        m_btn_picture_rotate.setVisibility(View.VISIBLE);
    }

    private void rotateImage() {
        // Each tap adds 90 degrees to the current rotation, which keeps growing past 360 (90, 180,
        // 270, 360, 450).
        m_img_view.setRotation(m_img_view.getRotation() + 90.0f);
    }

    private void initView() {
        m_img_view = (ImageView) findViewById(R.id.pic_imgview);
        m_btn_picture_rotate = (Button) findViewById(R.id.btn_picture_rotate);
        m_btn_picture_close = (Button) findViewById(R.id.btn_picture_close);

        // The rotate button stays hidden until loadPicture runs.
        m_btn_picture_rotate.setVisibility(View.GONE);
        m_btn_picture_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage();
            }
        });

        m_btn_picture_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
