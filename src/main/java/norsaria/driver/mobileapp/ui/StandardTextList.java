/*
 * Lets the user view, add and delete short standard texts kept in the app document. onCreate
 * builds the toolbar, the input views and the list, and onResume refills the adapter from the
 * document's list each time the screen comes back. Adding or deleting goes first through the app
 * core's save or delete call, and only on success changes the document's list and the adapter, so
 * the shown rows follow what was stored.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewStandardTextListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class StandardTextList extends BaseActivity implements View.OnClickListener {
    /**
     * Input field for a new text; it stays null when onCreate stopped early, which addStandardText
     * checks for.
     */
    private EditText m_edt_standard_text_add = null;

    private RecycleViewStandardTextListAdapter m_rv_adapter;
    /**
     * Held while refreshStandardTextList clears and refills the adapter.
     */
    final private Object m_lock_rv_adapter = new Object();
    private CustomRecyclerView m_recycler_view;
    private RecyclerView.LayoutManager m_rv_layout_manager;

    /**
     * Reads the typed text, rejects empty input with a toast, and otherwise stores the text under
     * a fresh key.
     */
    private void addStandardText() {
        // Both null guards cover the case where onCreate returned before the views and adapter
        // were set up.
        if (null == m_edt_standard_text_add)
            return;

        if (null == m_rv_adapter)
            return;

        if (TsUtil.isEmptyString(m_edt_standard_text_add.getText().toString())) {
            getAppCore().showToast(getString(R.string.empty_data));
            return;
        }

        // The new key is one above the largest existing key, e.g. stored keys 3 and 7 give 8, so
        // it does not reuse a stored key.
        int key = getAppCore().getAppDoc().mDlgSelStandardTextList.getMaxKey() + 1;

        String text = m_edt_standard_text_add.getText().toString();
        // The document list and adapter change only after the save succeeds; a null pair from the
        // document leaves the adapter as it is.
        if (getAppCore().saveStandardText(key, text)) {
            ObjKeyStringPair pair = getAppCore().getAppDoc().pushStandardTextList(key, text);
            if (null != pair) {
                m_rv_adapter.addItem(pair);
                m_rv_adapter.notifyDataSetChanged();
            }
        }

        // The field is cleared whether or not the save worked.
        m_edt_standard_text_add.setText("");
    }

    private void initRecyclerView() {
        m_recycler_view = (CustomRecyclerView) findViewById(R.id.recycler_view);
        m_recycler_view.setHasFixedSize(true);

        View emptyView = findViewById(R.id.lay_empty_recycler_view);
        m_recycler_view.setEmptyView(emptyView);

        m_rv_layout_manager = new CustomLinearLayoutManager(this);
        m_recycler_view.setLayoutManager(m_rv_layout_manager);

        // The adapter starts from the document's current list, and onResume refills it later.
        m_rv_adapter = new RecycleViewStandardTextListAdapter(this, getAppCore().getAppDoc().getStandardTextList());

        m_rv_adapter.setOnEntryClickListener(new RecycleViewStandardTextListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View v, int groupPos, int childPos) {
                // Only the child position is used to find the row; a null item is ignored.
                ObjKeyStringPair item = m_rv_adapter.getItemAt(childPos);
                if (null == item)
                    return;

                switch (v.getId()) {
                    case R.id.ivb_del_item : {
                        // The row is removed from the document list and the adapter only after the
                        // app core reports the delete worked, and only if the document still holds
                        // an object with that key.
                        if (getAppCore().deleteStandardText(item.key)) {
                            ObjKeyStringPair object = getAppCore().getAppDoc().mDlgSelStandardTextList.getObject(item.key);
                            if (null != object) {
                                getAppCore().getAppDoc().mDlgSelStandardTextList.getList().remove(object);
                                m_rv_adapter.delItem(object);
                            }
                        }
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }
        });

        m_recycler_view.setAdapter(m_rv_adapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Title and back button are wired only when an action bar exists; both views come from the
        // custom toolbar layout.
        if (null != actionBar) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView tvw_toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvw_toolbar_title.setText(R.string.title_activity_shop_standard_list);

            LinearLayout lay_toolbar_btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            lay_toolbar_btn_back.setOnClickListener(this);
        }
    }

    /**
     * Replaces the adapter's rows with the document's list, skipping null entries, or empties the
     * adapter when the document has no list.
     */
    private void refreshStandardTextList() {
        // The loading state and HTTP wait flag are cleared before any early return.
        displayLoading(false);
        setWaitHttpRes(false);

        if (null == m_rv_adapter)
            return;

        if (null == getAppCore().getAppDoc().getStandardTextList()) {
            synchronized (m_lock_rv_adapter) {
                m_rv_adapter.clearItem();
            }

            m_rv_adapter.notifyDataSetChanged();
            return;
        }

        List<ObjKeyStringPair> list = getAppCore().getAppDoc().getStandardTextList();
        if (null != list) {
            synchronized (m_lock_rv_adapter) {
                m_rv_adapter.clearItem();
                for(ObjKeyStringPair item : list) {
                    if (null != item)
                        m_rv_adapter.addItem(item);
                }
            }

            m_rv_adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        m_edt_standard_text_add = (EditText) findViewById(R.id.edt_standard_text_add);

        findViewById(R.id.btn_standard_text_add).setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close both leave the screen; the add button stores the typed text.
        switch (id) {
            case R.id.toolbar_btn_back :
            case R.id.btn_close : {
                onBackPressed();
            }
            break;
            case R.id.btn_standard_text_add : {
                addStandardText();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_text_list);

        // When the app check fails the views and adapter are never set up, and the null guards in
        // the other methods keep them from using them.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        initToolbar();
        initView();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // Reloading on every resume keeps the list in step with the document.
        refreshStandardTextList();
    }
}
