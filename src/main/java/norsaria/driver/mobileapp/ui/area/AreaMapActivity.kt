/*
 * Screen for viewing and editing map areas. It binds the layout, hosts the map fragment, lists the
 * view model's polygons and collects save results and area selections through collector objects.
 * Each flow is collected in lifecycleScope through repeatOnStarted, on the IO context unless
 * another is given. A driver config bit blocks editing: the edit buttons are hidden, and
 * savePolyGonAdd refuses to run. Otherwise savePolyGonAdd asks for an area name before saving a
 * new polygon.
 */
package norsaria.driver.mobileapp.ui.area

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.custom.CustomDialogListener
import norsaria.driver.mobileapp.databinding.ActivityAreaMapBinding
import norsaria.driver.mobileapp.`object`.ObjLoginInfoHttp
import norsaria.driver.mobileapp.ui.area.fragment.AreaNaverMapFragment

@AndroidEntryPoint
class AreaMapActivity : Hilt_AreaMapActivity() {
    internal val viewModel by viewModels<AreaMapViewModel>()

    /**
     * setContentView runs only on first access, which is the binding.run call in onCreate, so that
     * call must come before any view lookup.
     */
    internal val binding by lazy {
        DataBindingUtil.setContentView<ActivityAreaMapBinding>(this, R.layout.activity_area_map)
    }

    /**
     * Each row click is forwarded to the view model with the clicked item.
     */
    private val locateAreaAdapter by lazy {
        LocateAreaAdapter { viewModel.onClickLocateAreaClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.run {
            // The lifecycle owner lets LiveData bound in the layout update the views, and the
            // activity and vm variables expose this screen and its view model to layout
            // expressions.
            lifecycleOwner = this@AreaMapActivity
            activity = this@AreaMapActivity
            vm = viewModel
            rvArea.adapter = locateAreaAdapter
            // This collector runs on the view model's main context because submitList updates the
            // adapter. The other two collectors use the default IO context.
            repeatOnStarted(viewModel.mainContext()) {
                viewModel.polyGonList.collectLatest { locateAreaAdapter.submitList(it) }
            }
            repeatOnStarted {
                // Inside the block, this is the coroutine scope, not the binding, and it is passed
                // to the collector along with the activity.
                viewModel.resultSaveData.collectLatest(ApiResultCollector(this, this@AreaMapActivity))
            }
            repeatOnStarted {
                viewModel.selAreaItem.collectLatest(AreaItemCollector(this, this@AreaMapActivity))
            }
        }

        //지역설정 변경못하게
        if ((appCore.appDoc.mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP_EDIT_BLOCK.value) > 0) {
            // The edit-block bit is set whenever the AND with the flag is above zero. The delete,
            // company-copy and new-draw buttons are then removed from the layout.
            binding.run {
                btnAreaDelete.visibility = View.GONE
                btnAreaCompanyCopy.visibility = View.GONE
                btnNewDraw.visibility = View.GONE
            }
        }
        // The fragment is added after the binding has set the content view, so the
        // R.id.mapfragment container already exists.
        addNaverMapFragment()
        setupToolbar()
    }

    private fun showCannotChangeToast() {
        appCore.showToast("변경 할 수 없습니다.")
    }

    private fun addNaverMapFragment() {
        val mapFragment = AreaNaverMapFragment.newInstance()
        supportFragmentManager.beginTransaction().run {
            add(R.id.mapfragment, mapFragment)
            commit()
        }
    }

    private fun setupToolbar() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolBar)
        // Every default action bar element is turned off, and the custom title and back button
        // inside the toolbar layout are used instead.
        supportActionBar?.run {
            setDisplayUseLogoEnabled(false)
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(false)

            toolBar.findViewById<TextView>(R.id.toolbar_title).setText(R.string.title_activity_locate_area)
            toolBar.findViewById<LinearLayout>(R.id.toolbar_btn_back).setOnClickListener {
                onBackPressed()
            }
        }
    }

    protected fun LifecycleOwner.repeatOnStarted(
        context: CoroutineContext = viewModel.ioContext(),
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Without an argument the context defaults to the view model's IO context. The receiver
        // and block are wrapped in LifecycleCollector before launch.
        lifecycleScope.launch(context, block = LifecycleCollector(this, block))
    }

    fun savePolyGonAdd() {
        // The same edit-block check runs again here, so a call made while editing is blocked only
        // shows a toast.
        if ((appCore.appDoc.mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP_EDIT_BLOCK.value) > 0) {
            showCannotChangeToast()
            return
        }
        // The dialog appears only in new-draw mode with at least three temporary points. For
        // example, a size of 3 passes and a size of 2 skips the dialog.
        if (viewModel.isNewDrawCheck.value == true && 2 < viewModel.tempPolyGonSize) {
            val dialogMessage = getString(R.string.dlg_title_area_item)
            val dialogTitle = ""
            val dialogBtnCancel = getString(R.string.cancel)
            val dialogbtnOK = getString(R.string.save)
            val dialogBody = LayoutInflater.from(this).inflate(R.layout.layout_input_text, null)
            val edtInputText = dialogBody.findViewById<EditText>(R.id.edt_input_text)
            edtInputText.setHint(R.string.please_input_area_text)
            showMessageBox(
                dialogMessage,
                dialogTitle,
                dialogBtnCancel,
                dialogbtnOK,
                object : CustomDialogListener {
                    override fun onOkClickListener() {
                        // The typed text is passed through as the area name with no check, so it
                        // may be empty.
                        viewModel.setLocateAreaAdd(edtInputText.text.toString())
                    }

                    override fun onCancelClickListener() {}
                    override fun onCenterClickListener() {}
                },
                dialogBody
            )
        }
        // This line runs on every call that passes the flag check, whether or not the dialog was
        // shown.
        viewModel.onClickNewDraw()
    }
}
