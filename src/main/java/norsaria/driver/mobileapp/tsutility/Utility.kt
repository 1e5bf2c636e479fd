/*
 * Groups app helpers: license types, runtime permission checks, saving and scaling bitmaps,
 * turning polygon text into JSON, JSON decoding, and SHA-256 digests of the APK file and its
 * signing certificate. Each helper stands alone, and the object keeps no state between calls.
 */
package norsaria.driver.mobileapp.tsutility

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlinx.serialization.json.Json

object Utility {
    /**
     * 기사 면허 종류 (마지막 항목은 선택 목록에서 제외)
     */
    enum class LicenseType(val typeCode: Long, val typeName: String) {
        /**
         * typeCode runs 1 to 5 here, and NONE uses 0.
         */
        MOTOR_BIKE(1, "원동기장치자전거"),
        SECOND_SMALL(2, "2종 소형"),
        SECOND_NORMAL(3, "2종 보통"),
        FIRST_NORMAL(4, "1종 보통"),
        FIRST_LARGE(5, "1종 대형"),
        NONE(0, "없음")
    }

    /**
     * 권한이 있으면 true, 없으면 권한을 요청하고 false
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) return true
        // The request code is 0 and the user's answer arrives later, so this call returns false
        // even after asking. A non-Activity context gets false with no prompt.
        if (context is Activity) ActivityCompat.requestPermissions(context, arrayOf(permission), 0)
        return false
    }

    /**
     * 이미지를 사진 앨범(Pictures)에 저장한다.
     */
    fun imageSave(context: Context, bitmap: Bitmap, name: String): Boolean {
        val fileName = "$name.jpg"
        return try {
            // From Android 10 the image is inserted through MediaStore into Pictures. A null
            // insert or stream gives false; otherwise the compress result is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
                context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The mkdirs result is ignored; a failure shows up when FileOutputStream throws,
                // which the catch turns into false. An existing file of the same name is
                // overwritten.
                dir.mkdirs()
                FileOutputStream(File(dir, fileName)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 비율을 유지하며 가로(width) 또는 세로(height) 최대 크기로 줄인다. 0 이면 제한 없음.
     */
    fun resizeBitmap(bitmap: Bitmap, width: Float, height: Float): Bitmap {
        var scale = 1f
        // Width is checked first, then height against the already scaled height. For 1000x2000
        // with limits 800 and 600, scale becomes 0.8; 2000*0.8=1600 exceeds 600, so scale becomes
        // 0.3 and the result is 300x600.
        if (width > 0 && bitmap.width > width) scale = width / bitmap.width
        if (height > 0 && bitmap.height * scale > height) scale = height / bitmap.height
        // When no limit applies, the same Bitmap object is returned rather than a copy.
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /**
     * "POLYGON((lng lat, lng lat, ...))" 문자열을 [{"lng":..,"lat":..}, ...] JSON 문자열로 바꾼다.
     */
    fun getJsonStringFromGeographyPolygonString(polygon: String): String {
        // For "POLYGON((1.5 2.5, 3 4))" the points are "1.5 2.5" and "3 4", giving
        // [{"lng":1.5,"lat":2.5},{"lng":3,"lat":4}]. Text without "((" gives "[]", tokens are
        // copied as they are, and any third value in a point is dropped.
        val points = polygon.substringAfter("((", "").substringBefore("))")
            .split(",")
            .map { it.trim().split(Regex("\\s+")) }
            .filter { it.size >= 2 }
            .joinToString(",") { "{\"lng\":${it[0]},\"lat\":${it[1]}}" }
        return "[$points]"
    }

    inline fun <reified T> convertToDataClass(json: String): T {
        // Builds a new Json with the same builder action RetrofitRepository uses, and the reified
        // T picks the serializer at the call site; malformed JSON throws.
        return Json(builderAction = UtilityConvertToDataClassClosure).decodeFromString(json)
    }

    /**
     * 설치된 APK 파일의 SHA-256 값 (Base64)
     */
    fun appPackageHashCheck(context: Context): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            // Only the file at sourceDir is hashed, read in 8 KB pieces.
            File(context.applicationInfo.sourceDir).inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read > 0) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // NO_WRAP keeps the 32-byte digest as one 44-character line; any exception gives an
            // empty string instead.
            Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 앱 서명 인증서의 SHA-256 값 (Base64)
     */
    fun appPackageSignCheck(context: Context): String {
        return try {
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            // Only the first signer is used; if there are no signers, the result is an empty
            // string.
            val signature = signatures?.firstOrNull() ?: return ""
            val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            Base64.encodeToString(digest, Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }
}
