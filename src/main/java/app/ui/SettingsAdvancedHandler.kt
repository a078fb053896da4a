/*
 * Applies one advanced-settings choice, picked by caseId, to the document reader and records it in
 * the host's preferences. Most cases share one sequence: wrap the reader's settings with
 * EnumUtils.wrapWithCheck, change the ScanSettings held in editor.extra, call applyEdits, then
 * write the preference key. Case 1 and the else branch follow the same sequence through a Wrapper
 * around processState and its BleConnectedAction. A few cases write sessionParams directly
 * instead, and case 6 only asks for camera permission. The value's type must match the case, since
 * each branch casts it and a wrong type throws ClassCastException.
 */
package app.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.docreader.params.BleConnectedAction
import app.docreader.params.ProcessParams
import app.docreader.params.ScanSettings
import app.menu.EnumUtils
import app.liveness.LivenessManager
import regula.face.Wrapper
import app.util.SdkUtils
import app.util2.AppHelper
import app.util3.ScanUtils
import com.ralnevio.documentreader.R
import com.ralnevio.documentreader.api.DocumentReaderImpl
import com.ralnevio.documentreader.demo.SettingsAdvancedActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Lambda

// Applies the value picked for one of the advanced settings items to the
// reader settings and stores it in the preferences; caseId selects the item.
// The runtime type of the value depends on the caseId and is cast in invoke().
class SettingsAdvancedHandler(
    val host: SettingsAdvancedActivity,
    val caseId: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Every caseId outside 0 to 16, negatives included, falls to the else branch, which treats
        // the value as the hint-message flag.
        when (caseId) {
            0 -> {
                val resolution = value as String
                // The string is split on "x" and the first two parts are parsed: "1280x720" gives
                // width 1280 and height 720. Without an "x", index 1 throws, and a non-numeric
                // part throws NumberFormatException.
                val rw = resolution.split("x")[0].toInt()
                val rh = resolution.split("x")[1].toInt()
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                val s = editor.extra as ScanSettings
                s.previewWidth = rw
                s.previewHeight = rh
                // Width and height reach the reader before the preferences, and a parse failure
                // above leaves both untouched.
                editor.applyEdits()
                host.prefs.edit()
                    .putInt("cameraPreviewWidth", rw)
                    .putInt("cameraPreviewHeight", rh)
                    .apply()
            }
            1 -> {
                val bv = value as Boolean
                // These flags live on processState rather than the settings, reached through the
                // BleConnectedAction in the wrapper's extra.
                val editor = Wrapper(DocumentReaderImpl.getInstance().processState)
                (editor.extra as BleConnectedAction).showIntroAnimation = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("showHelpAnimation", bv).apply()
            }
            2 -> {
                val bv = value as Boolean
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).motionDetection = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("doDeviceMotionControl", bv).apply()
            }
            3 -> {
                val bv = value as Boolean
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).skipFocusingFrames = bv
                editor.applyEdits()
                // The same flag is mirrored onto sessionParams.disableFocusingCheck, so both
                // places hold the chosen value.
                DocumentReaderImpl.getInstance().sessionParams.disableFocusingCheck = bv
                host.prefs.edit().putBoolean("strSkipFocusingFrames", bv).apply()
            }
            4 -> {
                // Any Number is accepted and truncated toward zero, so 2.9 becomes mode 2.
                val mode = (value as Number).toInt()
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).captureMode = mode
                editor.applyEdits()
                host.prefs.edit().putInt("captureMode", mode).apply()
            }
            5 -> {
                val bv = value as Boolean
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).pictureOnBoundsReady = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("doPictureOnBoundsReady", bv).apply()
            }
            6 -> {
                // The value is ignored here; only the CAMERA permission is requested, with request
                // code 1.
                ActivityCompat.requestPermissions(host, arrayOf(Manifest.permission.CAMERA), 1)
            }
            7 -> {
                val bv = value as Boolean
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).enableZoom = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("enableZoom", bv).apply()
            }
            8 -> {
                // Only a Double or null is accepted. A null or a zoom outside 1 to 10 is dropped
                // without any change, so 2.5 is applied and stored while 12.0 is ignored.
                val zoom = (value as Double?)?.toFloat()
                if (zoom != null && zoom >= 1.0 && zoom <= 10.0) {
                    val source = DocumentReaderImpl.getInstance().settings
                    val editor = EnumUtils.wrapWithCheck(source, source)
                    (editor.extra as ScanSettings).zoomLevel = zoom
                    editor.applyEdits()
                    host.prefs.edit().putFloat("zoomLevel", zoom).apply()
                }
            }
            9 -> {
                val mode = (value as Number).toInt()
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).cameraMode = mode
                editor.applyEdits()
                host.prefs.edit().putInt("cameraMode", mode).apply()
                // Preview sizes are reloaded for the new camera mode only when camera permission
                // is already granted.
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    host.loadCameraPreviewSizes(host.itemCount, false, false)
                }
            }
            10 -> {
                val bv = value as Boolean
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                val s = editor.extra as ScanSettings
                s.showTorchButton = bv
                // The torch button's visibility and enabled state are always set to the same
                // value.
                s.torchButtonEnabled = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("showTorchBtn", bv).apply()
            }
            11 -> {
                var format = value as String
                DocumentReaderImpl.getInstance().sessionParams.apply {
                    // A value equal to the localized strDefault label is replaced by the locale's
                    // short date pattern in upper case, so "M/d/yy" becomes "M/D/YY"; any other
                    // string is used as typed.
                    if (format == host.getString(R.string.strDefault)) {
                        val fmt = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat
                        format = fmt.toLocalizedPattern().uppercase(Locale.getDefault())
                        ProcessParams.defaultMeasureSystem()
                    }
                    dateFormat = format
                }
            }
            12 -> {
                val json = value as String
                // The user's JSON is stored as typed and merged with the
                // custom params kept in the stored app params.
                host.prefs.edit()
                    .putString("user_custom_params", json)
                    .apply()
                // The params loaded from the preferences may be null, in which case null is handed
                // to mergeJson as the second input.
                val licenseCustomParams = AppHelper
                    .loadInternalAppParams(host.prefs)
                    ?.customParams
                // Only the merged result reaches the reader, while the preference keeps the
                // unmerged JSON.
                DocumentReaderImpl.getInstance().sessionParams.customParams =
                    ScanUtils.mergeJson(json, licenseCustomParams)
            }
            13 -> {
                val service = value as String
                SdkUtils.setWebUrl(service)
                // The stored URL is read back from LivenessManager after setWebUrl rather than
                // taken from the input. When it equals the one fixed URL string, null is stored
                // instead.
                host.prefs.edit().putString(
                    "faceServiceUrl",
                    LivenessManager.getInstance().serviceUrl.let { url ->
                        if (url == "https://faceapi.regulaforensics.com") null else url
                    },
                ).apply()
            }
            14 -> {
                // A null exposure skips both the settings round-trip and the preference write.
                val exposure = (value as Double?)?.toFloat()
                if (exposure != null) {
                    val source = DocumentReaderImpl.getInstance().settings
                    val editor = EnumUtils.wrapWithCheck(source, source)
                    // nothing is changed on the settings; the value is only kept in the preferences
                    editor.applyEdits()
                    host.prefs.edit().putFloat("exposure", exposure).apply()
                }
            }
            15 -> {
                // A non-Boolean value throws at this cast before anything is written.
                host.prefs.edit().putBoolean("showCaptureButton", value as Boolean).apply()
                if (value as Boolean) {
                    val source = DocumentReaderImpl.getInstance().settings
                    val editor = EnumUtils.wrapWithCheck(source, source)
                    val s = editor.extra as ScanSettings
                    // With the capture button shown, both delays drop to zero.
                    s.captureDelay = 0L
                    s.startCaptureDelay = 0L
                    editor.applyEdits()
                } else {
                    val source = DocumentReaderImpl.getInstance().settings
                    val editor = EnumUtils.wrapWithCheck(source, source)
                    val s = editor.extra as ScanSettings
                    // Without the button, capture uses captureDelay 5 and startCaptureDelay 10.
                    s.captureDelay = 5L
                    s.startCaptureDelay = 10L
                    editor.applyEdits()
                }
            }
            16 -> {
                val bv = value as Boolean
                val source = DocumentReaderImpl.getInstance().settings
                val editor = EnumUtils.wrapWithCheck(source, source)
                (editor.extra as ScanSettings).showCameraSwitch = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("showCameraSwitchButton", bv).apply()
            }
            else -> {
                // The hint-message flag is bottomVisible on the processState's BleConnectedAction.
                val bv = value as Boolean
                val editor = Wrapper(DocumentReaderImpl.getInstance().processState)
                (editor.extra as BleConnectedAction).bottomVisible = bv
                editor.applyEdits()
                host.prefs.edit().putBoolean("showHintMessages", bv).apply()
            }
        }
    }
}
