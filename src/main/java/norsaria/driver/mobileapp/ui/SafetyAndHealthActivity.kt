/*
 * Collects a driver's safety and health check: license type and number, a training date, four
 * groups of checklist boxes and up to three photos. Chosen photos are decoded, shrunk and kept in
 * imgBitmaps. On save, each non-null photo is uploaded in index order, one request at a time, and
 * the next upload starts only when handleHttpResponse sees a positive result for the previous one.
 * After the last photo, the form and the checklist bit flags are sent, and a success result
 * replaces the task with MainActivity. A waiting flag and the loading display stay on for the
 * whole chain, and stopSave releases them on failure.
 */
package norsaria.driver.mobileapp.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.CompoundButton

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.ActivitySafetyAndHealthBinding
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.tsutility.Utility
import norsaria.driver.mobileapp.ui.adapter.LicenseTypeSpinnerAdapter
import norsaria.driver.mobileapp.ui.base.BaseActivity

// 안전보건 점검 (IntroActivity 에서 점검 내역이 없거나 만료되었을 때 호출)
class SafetyAndHealthActivity : BaseActivity() {
    /**
     * Lazy, so the content view is set on first access, which happens in onCreate right after
     * super.onCreate.
     */
    private val binding: ActivitySafetyAndHealthBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_safety_and_health)
    }

    // 사진 0: 안전모, 1: 운전면허증, 2: 안전교육 이수증
    private val imgBitmaps = arrayOfNulls<Bitmap>(3)
    /**
     * Server-side names of the uploaded photos, indexed like imgBitmaps. An entry is set only when
     * its upload starts, so a photo that was not chosen sends its initial value in the save query.
     */
    private val imgFileNames = arrayOf("", "", "")
    /**
     * The photo slot for the pending gallery pick. openGallery sets it because the result callback
     * receives only the URI.
     */
    private var galleryType = 0
    /**
     * The slot of the photo being uploaded, or -1 when none is left. handleHttpResponse resumes
     * from uploadIndex + 1.
     */
    private var uploadIndex = -1

    /**
     * Registering in a property initializer happens during construction, before the activity
     * starts, as the Activity Result API requires. A cancelled pick or a result without a URI
     * changes nothing.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri -> loadBitmapFromUri(galleryType, uri) }
        }
    }

    // 전체 선택 체크박스와 그 항목들
    private val checkGroups: Map<AppCompatCheckBox, List<AppCompatCheckBox>> by lazy {
        // Keyed by each group's select-all box. checkedAllItem looks up the tapped view here, and
        // checkedFlag turns each list into a bitmask, so list order decides which bit each box
        // sets.
        binding.run {
            mapOf(
                checkboxVehicleInspectionAll to listOf(checkboxVehicleInspection01, checkboxVehicleInspection02,
                    checkboxVehicleInspection03, checkboxVehicleInspection04, checkboxVehicleInspection05),
                checkboxComplianceAll to listOf(checkboxCompliance01, checkboxCompliance02, checkboxCompliance03,
                    checkboxCompliance04, checkboxCompliance05, checkboxCompliance06, checkboxCompliance07, checkboxCompliance08),
                checkboxDriverComplianceAll to listOf(checkboxDriverCompliance01, checkboxDriverCompliance02,
                    checkboxDriverCompliance03, checkboxDriverCompliance04, checkboxDriverCompliance05, checkboxDriverCompliance06,
                    checkboxDriverCompliance07, checkboxDriverCompliance08, checkboxDriverCompliance09, checkboxDriverCompliance10,
                    checkboxDriverCompliance11, checkboxDriverCompliance12, checkboxDriverCompliance13),
                checkboxAccidentAll to listOf(checkboxAccident01, checkboxAccident02, checkboxAccident03, checkboxAccident04,
                    checkboxAccident05, checkboxAccident06, checkboxAccident07, checkboxAccident08, checkboxAccident09,
                    checkboxAccident10)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.activity = this

        // If the app-state check fails, the screen leaves through checkAppErrorExit without
        // filling in the name or the spinner.
        if (!checkAppLife()) {
            checkAppErrorExit()
            return
        }

        binding.driverName.text = appCore.appDoc.mLoginInfoHttp.driver_name
        binding.spinnerLicenseType.adapter = LicenseTypeSpinnerAdapter(this)
    }

    fun certDateDialog() {
        val c = Calendar.getInstance()
        // DatePickerDialog reports a zero-based month, hence month + 1. For example, month 0 and
        // day 7 are written as 01 and 07 after the year.
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            binding.inputTrainingCompletionDate.text = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun openGallery(imageType: Int) {
        galleryType = imageType
        galleryLauncher.launch(Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        })
    }

    fun checkedAllItem(view: View) {
        // Only select-all boxes have an entry in checkGroups, so for any other view the lookup is
        // null and nothing changes. Otherwise every box in the group copies the tapped box's
        // state.
        val checked = (view as CompoundButton).isChecked
        checkGroups[view]?.forEach { it.isChecked = checked }
    }

    fun saveDriverSafety() {
        // A save that is already running blocks a second one until stopSave clears the flag.
        if (isWaitHttpRes()) return

        if (TsUtil.isEmptyString(binding.inputLicenseNumber.text.toString())) {
            showMessageBox("운전면허 번호를 입력해 주세요.")
            return
        }
        // The license photo (slot 1) and the helmet photo (slot 0) are required. The training
        // photo (slot 2) is optional, and uploadNextImage skips it when it is absent.
        if (null == imgBitmaps[1]) {
            showMessageBox("운전면허증 사진을 선택해 주세요.")
            return
        }
        if (null == imgBitmaps[0]) {
            showMessageBox("안전모 사진을 선택해 주세요.")
            return
        }

        displayLoading(true)
        setWaitHttpRes(true)
        uploadNextImage(0)
    }

    private fun loadBitmapFromUri(imageType: Int, uri: Uri) {
        val bitmap = try {
            // ImageDecoder exists from API 28 on, and older devices use the MediaStore call. A
            // failed decode keeps any previously chosen photo and its caption.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri))
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            return
        }
        imgBitmaps[imageType] = Utility.resizeBitmap(bitmap, 900F, 0F)

        val caption = when (imageType) {
            0 -> binding.captionSafetyHelmet
            1 -> binding.captionLicense
            else -> binding.captionTrainingCompletionDate
        }
        caption.text = "사진 선택됨"
    }

    // 선택한 사진을 차례로 올리고, 다 올리면 점검 내용을 저장합니다.
    private fun uploadNextImage(start: Int) {
        // Finds the first chosen slot at or after start. For example, with slots 0 and 1 filled,
        // start 0 gives 0, start 1 gives 1, and start 2 finds none and gives -1, which triggers
        // the final save.
        uploadIndex = (start until imgBitmaps.size).firstOrNull { null != imgBitmaps[it] } ?: -1
        if (0 > uploadIndex) {
            requestSafetySave()
            return
        }

        // Copied into a local because the coroutine runs later, and uploadIndex may change before
        // it does.
        val index = uploadIndex
        val bitmap = imgBitmaps[index] ?: return
        // Compression and the request run on the IO dispatcher. The response arrives through
        // onRecvControllerEvent, not in this coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            ByteArrayOutputStream().let { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val driverKey = appCore.appDoc.mLoginInfoHttp.driver_key
                // The name joins the driver key and the slot (key K with slot 1 gives K_1), and
                // requestSafetySave sends it again as the matching image field.
                imgFileNames[index] = "${driverKey}_${index}"
                val form = TsUtil.getOrderDoneImageHttpPostData(driverKey, index, imgFileNames[index], stream.toByteArray())
                appCore.onRequestByteData(ProtocolHttpRest.HTTP.DRIVER_SAFETY_IMAGE_SAVE, null, form, false, null)
            }
        }
    }

    private fun checkedFlag(items: List<AppCompatCheckBox>): Int {
        var flag = 0
        // Box i sets bit i. With the first and third boxes checked, the flag is 1 or 4 = 5, and
        // the 13-box group ranges from 0 to 8191.
        items.forEachIndexed { i, item -> if (item.isChecked) flag = flag or (1 shl i) }
        return flag
    }

    private fun requestSafetySave() {
        // Each entry is a name=value pair read from the form as it stands after all photos are
        // uploaded.
        val query = binding.run {
            arrayOf(
                "license_type_cd=${spinnerLicenseType.selectedItemId}",
                "license_num=${inputLicenseNumber.text}",
                "training_date=${inputTrainingCompletionDate.text}",
                "bike_check_flag=${checkedFlag(checkGroups.getValue(checkboxVehicleInspectionAll))}",
                "rule_check_flag=${checkedFlag(checkGroups.getValue(checkboxComplianceAll))}",
                "driver_rule_check_flag=${checkedFlag(checkGroups.getValue(checkboxDriverComplianceAll))}",
                "accident_check_flag=${checkedFlag(checkGroups.getValue(checkboxAccidentAll))}",
                "helmet_img=${imgFileNames[0]}",
                "license_img=${imgFileNames[1]}",
                "training_img=${imgFileNames[2]}"
            )
        }
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_SAFETY_OBJ_SAVE, null, query, null, false, null)
    }

    private fun stopSave(message: String?) {
        // Turns off the loading display and the waiting flag so the driver can correct the form
        // and save again. A message is shown only when TsUtil.isEmptyString rejects it.
        displayLoading(false)
        setWaitHttpRes(false)
        if (!TsUtil.isEmptyString(message)) showMessageBox(message)
    }

    private fun handleHttpResponse(response: Any?) {
        val rsq = response as? ProtocolHttpRest ?: return

        when (rsq.procName) {
            ProtocolHttpRest.HTTP.DRIVER_SAFETY_IMAGE_SAVE -> {
                // Each result is taken from appDoc and cleared, so a later response cannot read a
                // stale one. A missing result, or a returnCode of 0 or below, stops the chain with
                // the server's message or a fixed fallback.
                val image = appCore.appDoc.mDriverSafetyImage
                appCore.appDoc.mDriverSafetyImage = null
                if (null != image && 0 < image.returnCode)
                    uploadNextImage(uploadIndex + 1)
                else
                    stopSave(image?.returnMessage ?: "사진 저장에 실패했습니다.")
            }
            ProtocolHttpRest.HTTP.DRIVER_SAFETY_OBJ_SAVE -> {
                val result = appCore.appDoc.mProcedureResult
                appCore.appDoc.mProcedureResult = null
                // Only ret_cd 1 counts as success. MainActivity then starts in a cleared task and
                // this screen finishes, so Back does not return here.
                if (null != result && 1 == result.ret_cd) {
                    stopSave(null)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivityWithFadeInOut(intent)
                    finish()
                } else {
                    stopSave(result?.ret_msg)
                }
            }
            else -> {
            }
        }
    }

    override fun onRecvControllerEvent(what: IAppNotify.APP_NOTIFY?, extraMessages: Any?) {
        // While the core is missing, the app is exiting or the screen is hidden, events go to the
        // base handling, so the upload chain does not advance.
        if (null == appCore || appCore?.isAppExit == true || !isActivityVisible()) {
            super.onRecvControllerEvent(what, extraMessages)
            return
        }

        when (what) {
            // Both upload and save responses arrive as WEB_RECV_JSON, and handleHttpResponse tells
            // them apart by procName.
            IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> handleHttpResponse(extraMessages)
            else -> super.onRecvControllerEvent(what, extraMessages)
        }
    }
}
