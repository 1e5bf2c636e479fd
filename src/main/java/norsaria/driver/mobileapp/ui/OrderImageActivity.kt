/*
 * Shows, replaces, saves, shares and uploads the photo of one order for the report type picked
 * with the radio buttons rbOverload, rbOrderDone and rbEtc (codes 1, 2 and 4). onCreate reads the
 * order extras and asks the server for the order's process reports. The reply comes back through
 * onRecvControllerEvent and handleHttpResponse to loadOrderPhoto, which shows the stored photo
 * matching the checked type. The gallery and camera launchers put a resized local picture into
 * imgBitmap, which uploadImage sends; the save result is read from appCore.appDoc.mOrderImage and
 * returned to the caller. The shared fields imgBitmap and uri decide what is uploaded, whether
 * switching type reloads the remote photo, and what is shared.
 */
package norsaria.driver.mobileapp.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.ActivityOrderImageBinding
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.tsutility.Utility
import norsaria.driver.mobileapp.tsutility.loadImage
import norsaria.driver.mobileapp.ui.base.BaseActivity

class OrderImageActivity: BaseActivity() {
    /**
     * Lazy, so the layout is only inflated on first access; onCreate first touches binding after
     * the orderId check, so an invalid order finishes before any content view is set.
     */
    private val binding: ActivityOrderImageBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_order_image)
    }

    private var orderId: Long = 0
    private var orderState = 0
    /**
     * Non-null only while a freshly picked or captured picture is shown; loadOrderPhoto sets it
     * back to null, and uploadImage refuses to send while it is null.
     */
    private var imgBitmap: Bitmap? = null
    /**
     * Content URI of the image currently shown, set by the gallery, the camera or the Glide
     * download in loadOrderPhoto; shareImage sends nothing while it is null.
     */
    private var uri: Uri? = null

    /**
     * Both launchers are registered in field initializers, so registration happens during
     * construction, before the activity starts, as registerForActivityResult requires.
     */
    private val galleryLoadLauncher = createGalleryLauncher(0)
    private val cameraLoadLauncher = createCameraLauncher(0)
    /**
     * Absolute path of the temp file the camera writes to; while empty, the camera result falls
     * back to the thumbnail in the result extras.
     */
    private var currentPhotoPath = ""
    private var orderNum = ""
    private var customerTel = ""

    /**
     * Saves the drawable currently shown in ivwPhoto, not imgBitmap, so a downloaded order photo
     * can be saved as well as a new one; it returns quietly when Utility.checkPermission reports
     * the media permission for this SDK level as missing.
     */
    private fun saveSelectedPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Utility.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES))
                return
        } else {
            if (!Utility.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                return
        }

        // Example: orderNum "A100" with rbOrderDone checked gives the name "A100_2".
        val order_num = "${orderNum}_${if(binding.rbOverload.isChecked) 1 else if(binding.rbOrderDone.isChecked) 2 else 4}"
        val bitmap = binding.ivwPhoto.drawable.toBitmap()

        if(Utility.imageSave(this, bitmap, order_num))
            appCore?.showToast(getString(R.string.success_license_save))
    }

    /**
     * Decodes the picked image with ImageDecoder on API 28 and above, or with the MediaStore call
     * below that; an IOException leaves tempBitmap null.
     */
    private fun loadBitmapFromUri(requestCode: Int, uri: Uri) {
        val tempBitmap = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri))
            } else {
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            null
        }

        tempBitmap?.let {
            imgBitmap = Utility.resizeBitmap(it, 900F, 0F)
            this.uri = uri
        }
        // If decoding failed, imgBitmap keeps its previous value, and this block shows that
        // earlier picture again.
        imgBitmap?.let {
            binding.ivwPhoto.setImageBitmap(it)
            binding.groupPhotoBitmap.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the shown image through a chooser; the "address" extra holds customerTel only for type
     * 2 and is an empty string otherwise.
     */
    private fun shareImage() {
        val type_cd = if(binding.rbOverload.isChecked) 1 else if(binding.rbOrderDone.isChecked) 2 else 4

        this.uri?.let { uri ->
            with(Intent(Intent.ACTION_SEND)) {
                type = "image/*"
                putExtra("address", if(2 == type_cd) customerTel else "")
                putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(this, getString(R.string.button_request_image)))
            }
        }
    }

    /**
     * On RESULT_OK it reads the full-size picture from currentPhotoPath and makes a FileProvider
     * URI for sharing, or it takes the thumbnail Bitmap under "data" in the extras when no path
     * was set.
     */
    private fun createCameraLauncher(requestCode: Int): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                var photo: Bitmap? = null

                if (!TsUtil.isEmptyString(currentPhotoPath)) {
                    val file = File(currentPhotoPath)
                    try {
                        photo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ImageDecoder.decodeBitmap(
                                ImageDecoder.createSource(
                                    contentResolver,
                                    Uri.fromFile(file)
                                )
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            MediaStore.Images.Media.getBitmap(contentResolver, Uri.fromFile(file))
                        }

                        uri = FileProvider.getUriForFile(
                            this,
                            "$packageName.provider",
                            file)
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }

                } else {
                    result.data?.extras?.let {
                        displayLoading(true)
                        photo = it.get("data") as Bitmap?
                    }
                }

                // Whichever path produced a bitmap, it is resized like gallery picks; the loading
                // indicator is cleared for every successful result, including one that yields no
                // bitmap.
                photo?.let{
                    imgBitmap = Utility.resizeBitmap(it, 900F, 0F)
                    binding.ivwPhoto.setImageBitmap(imgBitmap)
                    binding.groupPhotoBitmap.visibility = View.VISIBLE
                }

                displayLoading(false)
            }
        }
    }

    /**
     * Only a successful result carrying a data URI reaches loadBitmapFromUri; a cancelled pick
     * changes nothing.
     */
    private fun createGalleryLauncher(requestCode: Int): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    data.data?.let { uri ->
                        loadBitmapFromUri(requestCode, uri)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.apply {
            orderId = getLongExtra(getString(R.string.key_id), 0L)
            orderState = getIntExtra(getString(R.string.keyOrderStateCode), 0)
            orderNum = getStringExtra(getString(R.string.key_num)) ?: ""
            customerTel = getStringExtra(getString(R.string.keyCustomerContactNum)) ?: ""
        }
        // An id of zero, which is also the default when the extra is absent, or a negative id
        // closes the screen at once.
        if (0L >= orderId) {
            finish()
            return
        }

        binding.apply {
            toolbarTitle.text = "사진"

            toolbarBtnBack.setOnClickListener { view -> finish() }
            btnCancel.setOnClickListener { view -> finish() }
            btnSave.setOnClickListener { view -> uploadImage() }
            btnPhotoSave.setOnClickListener { view -> saveSelectedPhoto() }
            btnPhotoSend.setOnClickListener { view -> shareImage() }
            btnPhotoSelect.setOnClickListener { view -> galleryLoadLauncher.launch(Intent().apply {
                type = "image/*"
                action = Intent.ACTION_GET_CONTENT
            })}

            // The camera writes to a temp file in cacheDir named Capture_<yyyyMMdd_HHmmss> with a
            // .jpg suffix, passed as EXTRA_OUTPUT through the FileProvider; if the file cannot be
            // created, the camera is launched with no EXTRA_OUTPUT.
            btnPhotoGraphing.setOnClickListener {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intent.resolveActivity(packageManager) != null) {

                    val storageDir: File = cacheDir
                    val timeStamp: String =
                        SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                    var photoFile: File? = null
                    try {
                        photoFile = File.createTempFile(
                            "Capture_$timeStamp",
                            ".jpg",
                            storageDir
                        ).apply {
                            currentPhotoPath = absolutePath
                        }
                    } catch (ex: IOException) {
                        cameraLoadLauncher.launch(intent)
                    }

                    photoFile?.let {
                        val photoURI: Uri = FileProvider.getUriForFile(
                            this@OrderImageActivity,
                            "$packageName.provider",
                            it
                        )
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        cameraLoadLauncher.launch(intent)
                    }
                }
            }

            // Set before the change listeners are attached, so this first check loads nothing; the
            // photo for it is loaded once the report list reply arrives.
            if (4 == orderState) rbOverload.isChecked = true else rbOrderDone.isChecked = true

            // Switching type reloads the server photo only while no local picture is held, so a
            // newly picked picture stays and is uploaded under the newly checked type.
            rbOverload.setOnCheckedChangeListener { compoundButton, selected ->
                if (selected && imgBitmap == null) {
                    displayLoading(true)
                    loadOrderPhoto(1)
                }
            }

            rbOrderDone.setOnCheckedChangeListener { compoundButton, selected ->
                if (selected && imgBitmap == null) {
                    displayLoading(true)
                    loadOrderPhoto(2)
                }
            }

            rbEtc.setOnCheckedChangeListener { compoundButton, selected ->
                if (selected && imgBitmap == null) {
                    displayLoading(true)
                    loadOrderPhoto(4)
                }
            }
        }

        requestProcessReports()
    }

    /**
     * Asks for the order's reports with report_type_cd=3; the loading indicator stays up until
     * loadOrderPhoto runs on the reply.
     */
    private fun requestProcessReports() {
        this.displayLoading(true)

        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.ORDER_PROCESS_REPORT_LIST,
            null,
            arrayOf<String>(
                "order_id=${orderId}",
                "report_type_cd=3"
            ),
            null,
            false,
            null
        )
    }

    /**
     * Replies are matched by procName: the report list triggers loadOrderPhoto with no explicit
     * flag, and the image save reply is read from appDoc.mOrderImage. That object is then set to
     * null so a later reply cannot reuse it.
     */
    private fun handleHttpResponse(response: Any?) {
        response ?: return

        val rsq = response as ProtocolHttpRest

        when(rsq.procName)
        {
            ProtocolHttpRest.HTTP.ORDER_PROCESS_REPORT_LIST -> {
                loadOrderPhoto()
            }
            ProtocolHttpRest.HTTP.ORDER_DONE_IMAGE_SAVE -> {
                displayLoading(false)

                appCore.appDoc.mOrderImage?.apply {
                    // A positive returnCode hands fileName and returnValue back to the calling
                    // activity and closes the screen; otherwise a non-empty returnMessage is shown
                    // and the screen stays open.
                    if (returnCode > 0) {
                        val intent = Intent().apply {
                            putExtra(getString(R.string.key_msg_body), fileName)
                            putExtra(getString(R.string.key_type_cd), returnValue)
                        }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else if (!TsUtil.isEmptyString(returnMessage)) {
                        showMessageBox(returnMessage)
                    }
                }

                appCore.appDoc.mOrderImage = null
            }
            else -> {
            }
        }
    }

    /**
     * Resets the view to the no-data placeholder and drops any local picture, then shows the first
     * report of this order whose reportFlag has the checked type's bit. Example: report_flag 2
     * matches reportFlag 3, since 3 and 2 is 2, but not reportFlag 4, since 4 and 2 is 0.
     */
    private fun loadOrderPhoto(flag: Int = 0) {
        binding.groupPhotoBitmap.visibility = View.GONE
        binding.ivwPhoto.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_nodata))
        imgBitmap = null

        appCore.appDoc.mProcessReportList?.let { mProcessReportList ->
            // Without an explicit flag, the checked report type decides which photo is shown
            val report_flag = if (flag > 0) flag else if (binding.rbOverload.isChecked) 1 else if (binding.rbOrderDone.isChecked) 2 else 4

            for (item in mProcessReportList.list) {
                if (item.orderId == orderId && 0 < (item.reportFlag and report_flag)) {
                    // The base address comes from the "norsaria_photo_address" setting with a
                    // built-in fallback; the timestamp query makes each load's URL distinct, so a
                    // copy cached under an earlier URL is not reused.
                    val imageUrl = "${appCore.getAddressSetting("norsaria_photo_address", "https://files.photo-host.example")}/upload/order_done/files/${item.reportText}?${TsUtil.getCurrentTimeStamp()}"
                    binding.ivwPhoto.loadImage(imageUrl, false)

                    // A second request downloads the same image as a file so that uri points at it
                    // for sharing; clearing that load resets uri to null.
                    Glide.with(this)
                        .asFile()
                        .load(imageUrl)
                        .into(object : CustomTarget<File>() {
                            override fun onResourceReady(
                                resource: File,
                                transition: Transition<in File>?
                            ) {
                                uri = FileProvider.getUriForFile(
                                    this@OrderImageActivity,
                                    "$packageName.provider",
                                    resource
                                )
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                uri = null
                            }
                        })

                    binding.groupPhotoBitmap.visibility = View.VISIBLE
                    break
                }
            }
        }

        displayLoading(false)
    }

    /**
     * The work runs on Dispatchers.IO; the bitmap is JPEG-encoded at quality 100, and the file
     * name joins orderNum, driver_key and the type, e.g. "A100_77_1".
     */
    private fun uploadImage() {
        if(null == imgBitmap) {
            appCore.showToast(getString(R.string.fail_not_image_change))
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            imgBitmap?.let{ bitmap ->
                val type_cd = if(binding.rbOverload.isChecked) 1 else if(binding.rbOrderDone.isChecked) 2 else 4

                ByteArrayOutputStream().let { stream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val driver_key = appCore.appDoc.mLoginInfoHttp.driver_key
                    val fileName = "${orderNum}_${driver_key}_${type_cd}"
                    val form = TsUtil.getOrderDoneImageHttpPostData(driver_key, type_cd, fileName, stream.toByteArray())

                    sendImageBytes(form)
                }
            }
        }
    }

    /**
     * Sends the prepared multipart body; the server's reply is handled in handleHttpResponse under
     * ORDER_DONE_IMAGE_SAVE.
     */
    private fun sendImageBytes(saveBytes: ByteArray) {
        appCore.onRequestByteData(
            ProtocolHttpRest.HTTP.ORDER_DONE_IMAGE_SAVE,
            null,
            saveBytes,
            false,
            null
        )
    }

    /**
     * Events go to the base class when there is no appCore, the app is exiting or this screen is
     * not visible; otherwise only WEB_RECV_JSON is handled here and all other events are ignored.
     */
    override fun onRecvControllerEvent(what: IAppNotify.APP_NOTIFY?, extraMessages: Any?) {
        if(null == appCore || appCore?.isAppExit == true || !isActivityVisible()) {
            super.onRecvControllerEvent(what, extraMessages)
            return
        }

        when(what) {
            IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                handleHttpResponse(extraMessages)
            }
            else -> {
            }
        }
    }
}
