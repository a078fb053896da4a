/*
 * Reads one advanced-settings value per index for a SettingsAdvancedActivity, mostly from its
 * shared preferences and partly from the document reader singleton. invoke dispatches the index to
 * a typed getter or returns the exposure value directly for 12. Any other unlisted index only
 * reloads the camera preview sizes and returns Unit. Some reads also write: index 0 pushes the
 * saved preview size into the reader's scan settings and may rewrite the preview size preferences,
 * so calling it has side effects.
 */
package app.ui

import app.docreader.params.ProcessParams
import app.docreader.params.ScanSettings
import app.menu.EnumUtils
import app.util2.AppHelper
import com.ralnevio.documentreader.R
import com.ralnevio.documentreader.api.DocumentReaderImpl
import com.ralnevio.documentreader.demo.SettingsAdvancedActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class SettingsPrefGetter(val activity: SettingsAdvancedActivity, val index: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        return when (index) {
            0, 8, 9, 10 -> stringPref
            1, 2, 3, 5, 6, 11, 13, 14 -> booleanPref
            4, 7 -> intPref
            // The stored float is widened to Double with a default of 1, giving 1.0 when no
            // exposure was saved.
            12 -> activity.prefs.getFloat("exposure", 1f).toDouble()
            else -> {
                // Any index not listed above triggers a reload of the preview sizes for the
                // activity's item count and yields Unit instead of a value.
                activity.loadCameraPreviewSizes(activity.itemCount, false, true)
                Unit
            }
        }
    }

    val booleanPref: Boolean
        get() {
            // Each index maps to one preference key with its own default; index 14 and any other
            // unlisted index reach showHintMessages, which defaults to true like
            // strSkipFocusingFrames.
            return when (index) {
                1 -> activity.prefs.getBoolean("showHelpAnimation", false)
                2 -> activity.prefs.getBoolean("doDeviceMotionControl", false)
                3 -> activity.prefs.getBoolean("strSkipFocusingFrames", true)
                5 -> activity.prefs.getBoolean("enableZoom", false)
                6 -> activity.prefs.getBoolean("showTorchBtn", false)
                11 -> activity.prefs.getBoolean("showCaptureButton", false)
                13 -> activity.prefs.getBoolean("showCameraSwitchButton", false)
                else -> activity.prefs.getBoolean("showHintMessages", true)
            }
        }

    val intPref: Int
        get() {
            // Index 4 reads captureMode with a default of 0; any other index, which through invoke
            // means 7, reads cameraMode with a default of 1.
            return if (index == 4)
                activity.prefs.getInt("captureMode", 0)
            else activity.prefs.getInt("cameraMode", 1)
        }

    val stringPref: String
        get() {
            return when (index) {
                0 -> {
                    val width = AppHelper.getPreviewWidth(activity.prefs)
                    val height = AppHelper.getPreviewHeight(activity.prefs)

                    // Pushes the saved size into the reader's scan settings through the wrapped
                    // editor before the fallback below, so those settings receive the saved values
                    // even when the device does not support them.
                    val settings = DocumentReaderImpl.getInstance().settings
                    val editor = EnumUtils.wrapWithCheck(settings, settings)
                    val size = editor.extra as ScanSettings
                    size.previewWidth = width
                    size.previewHeight = height
                    editor.applyEdits()

                    val finalWidth: Int?
                    val finalHeight: Int?
                    // Fall back to 1920x1080, then to the first supported size, when the saved size is not supported.
                    if (SettingsAdvancedActivity.hasPreviewSize(activity, width, height)) {
                        finalWidth = width
                        finalHeight = height
                    } else if (SettingsAdvancedActivity.hasPreviewSize(activity, 1920, 1080)) {
                        finalWidth = 1920
                        finalHeight = 1080
                    } else if (activity.previewSizes.isNotEmpty()) {
                        finalWidth = activity.previewSizes[0].first
                        finalHeight = activity.previewSizes[0].second
                    } else {
                        finalWidth = width
                        finalHeight = height
                    }

                    // Because && binds tighter than ||, the preferences are rewritten only when a
                    // saved, non-null dimension differs from the chosen one; a saved 1280x720 that
                    // is unsupported while 1920x1080 is supported stores and returns 1920x1080.
                    if (width != null && finalWidth != width || height != null && finalHeight != height) {
                        activity.prefs.edit().putInt("cameraPreviewWidth", finalWidth!!).putInt("cameraPreviewHeight", finalHeight!!).apply()
                    }

                    finalWidth.toString() + "x" + finalHeight
                }
                8 -> {
                    val currentFormat = SettingsAdvancedActivity.getDateFormatPattern(activity)
                    // The locale's short date pattern is uppercased before comparing, so a pattern
                    // such as dd.MM.yy becomes DD.MM.YY; a match shows the default label instead
                    // of the pattern itself.
                    val defaultPattern = (DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat).toLocalizedPattern().uppercase(Locale.getDefault())
                    ProcessParams.defaultMeasureSystem()
                    if (currentFormat == defaultPattern)
                        activity.getString(R.string.strDefault)
                    else SettingsAdvancedActivity.getDateFormatPattern(activity)
                }
                9 -> {
                    var result = ""
                    val documentIds = DocumentReaderImpl.getInstance().sessionParams.documentIdList
                    // A null or empty id list leaves the result as an empty string; otherwise the
                    // ids are copied and their list text loses its brackets, so [3, 7] is shown as
                    // 3, 7.
                    if (documentIds != null && documentIds.isNotEmpty()) {
                        val source = DocumentReaderImpl.getInstance().sessionParams.documentIdList!!
                        val values: List<Int> = when (source.size) {
                            0 -> {
                                emptyList<Int>()
                            }
                            1 -> {
                                listOf(source[0])
                            }
                            else -> {
                                val list = ArrayList<Int>(source.size)
                                for (value in source) {
                                    list.add(value)
                                }
                                list
                            }
                        }
                        result = if (values.isEmpty()) {
                            activity.getString(R.string.strDefault)
                        } else {
                            val tmp = values.toString()
                            if (tmp.length >= 2 && tmp.startsWith("[") && tmp.endsWith("]")) {
                                tmp.substring(1, tmp.length - 1)
                            } else {
                                tmp
                            }
                        }
                    }
                    result
                }
                else -> {
                    // Index 10 and any other index routed here return the stored custom
                    // parameters, or an empty string when none are saved.
                    activity.prefs.getString("user_custom_params", "")!!
                }
            }
        }

}
