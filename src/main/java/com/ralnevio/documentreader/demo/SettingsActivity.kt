/*
 * Builds the settings screen as a flat list of row objects shown by one RecyclerView adapter,
 * choosing the optional groups from build flags, device checks and whether a Bluetooth device
 * class can be loaded. The camera selector row is handled apart from the rest. Its list of cameras
 * is either parsed from a cached JSON string in shared preferences or probed from the camera
 * hardware and then cached. The row is then inserted or replaced at a remembered list index.
 * onResume rebuilds that row when the stored camera mode has changed, and onPause passes the
 * preferences to a helper.
 */
package com.ralnevio.documentreader.demo

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralnevio.documentreader.R
import com.ralnevio.documentreader.api.DocumentReaderImpl
import app.util2.AppHelper
import app.ui.BaseActivity
import ui.BuildConfig
import app.ui.FieldGroup
import app.ui.ParseObjectsTask
import ui.SettingValues
import ui.SettingsActionListener
import app.ui.SettingsClickListener
import ui.SettingsValueListener
import app.ui.binding.RecyclerViewBinding
import app.results.ClickDelegate
import app.results.ItemListRow
import app.results.MenuItem2
import app.results.NumberedTitleItem
import app.results.PlaceholderItem
import app.results.Position
import app.results.SettingsAdapter
import app.results.StatusItem
import app.results.TextItem2
import app.results.TitleItem
import app.results.WhatsNewItem
import app.results.ClickableItem
import app.results.DocumentReaderHolder
import app.support3.AppResourceHelper
import app.camera.DocumentUtils
import camera.CameraObject
import app.util3.ScanUtils
import app.document.RateAndPermissionHelper
import settings.PreferenceUtils
import java.io.Serializable
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SettingsActivity : BaseActivity(), Serializable {
    /**
     * Index in adapterItems where the camera selector row sits. It is set before that row is
     * inserted, and it is used for adapter notifications and scrolling.
     */
    var cameraItemPosition: Int = 0

    @Transient
    lateinit var binding: RecyclerViewBinding

    /**
     * Rows inside the camera selector: one numbered title plus one placeholder per camera.
     * loadCameraEntries replaces this list each time it runs.
     */
    var settingsItems: ArrayList<Any?> = ArrayList()
    lateinit var prefs: SharedPreferences

    /**
     * Holds the same list object the adapter was built with, so rows added or replaced here are
     * what the adapter shows.
     */
    @Transient
    val adapterItems: ArrayList<DocumentReaderHolder> = ArrayList()

    /**
     * Camera id to CameraObject. It is recreated empty at the start of every loadCameraParameters
     * call, and only cameras that report preview sizes are added.
     */
    @Transient
    lateinit var cameraObjectsMap: HashMap<Int, CameraObject>
    /**
     * Camera mode the camera row was last built for. onResume compares it with the stored mode to
     * decide whether to rebuild the row.
     */
    var cameraMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When upEnabled is false nothing is inflated, so binding and prefs stay uninitialised and
        // later lifecycle calls that touch them would fail.
        if (!upEnabled) {
            return
        }

        binding = RecyclerViewBinding.inflate(layoutInflater, null)
        setContentView(binding.rootView)
        setTitle(R.string.strSettings)

        prefs = getSharedPreferences("preferences", MODE_PRIVATE)
        cameraMode = prefs.getInt("cameraMode", 1)
        // The adapter is created before any rows are added. It reads adapterItems, so it sees
        // every row added below.
        val recyclerViewAdapter = SettingsAdapter(adapterItems)
        if (BuildConfig.HAS_FACE) {
            adapterItems.add(TitleItem(R.string.Settings_Item_Title_IdentityVerification))
            adapterItems.add(TextItem2(R.string.strDoFaceMatching, SettingsValueListener(this, 2), SettingsActionListener(this, 6), SettingValues.FACE_MATCHING, Position.TOP, R.string.strDoFaceMatchingDesc))
            AppHelper.ensureFlagLoaded()
            adapterItems.add(PlaceholderItem())
            adapterItems.add(TextItem2(R.string.strFaceLiveness, SettingsValueListener(this, 6), SettingsActionListener(this, 7), SettingValues.FACE_LIVENESS, Position.BOTTOM, R.string.strFaceLivenessDesc))
        }

        adapterItems.add(TitleItem(R.string.strScanningSettings))

        // With permission, the camera row's index is recorded before loading. If no cached data
        // exists, the row is inserted at that index right away. The RecyclerView has no adapter
        // yet at this point, so no notification is sent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraItemPosition = adapterItems.size
            loadCameraParameters(adapterItems.size, true, true)
        } else {
            // Without camera permission only a single default camera entry is shown
            cameraItemPosition = adapterItems.size
            adapterItems.add(ItemListRow(R.string.Settings_CameraToUse, arrayListOf(NumberedTitleItem(0, getString(R.string.strCamera) + " 0")), SettingValues.CAMERA, FieldGroup.CAMERA, Position.TOP, false, null, ClickDelegate(SettingsActionListener(this, 8)), 96))
        }

        adapterItems.add(PlaceholderItem())
        adapterItems.add(TextItem2(R.string.strMultiPageProcessing, SettingValues.MULTI_PAGE, FieldGroup.MULTI_PAGE, null, Position.MIDDLE, R.string.strMultiPageProcessingDesc, 8))
        adapterItems.add(PlaceholderItem())
        adapterItems.add(TextItem2(R.string.strDoublePageSpreadProcessing, SettingValues.DOUBLE_PAGE, FieldGroup.DOUBLE_PAGE, null, null, R.string.strDoublePageSpreadProcessingDesc, 24))
        adapterItems.add(PlaceholderItem())
        adapterItems.add(TextItem2(R.string.strHologramDetection, SettingValues.HOLOGRAM, SettingsActionListener(this, 1), null, null, R.string.strHologramDetectionDesc, 24))
        val isScannerAvailable: Boolean = ScanUtils.isReady()
        val documentReader = DocumentReaderImpl.getInstance()
        // The Bluetooth device module is optional and only detected by class presence
        val isTorchShown: Boolean = AppResourceHelper.imageSpecs.let { it != null && it.isNotEmpty() } &&
                try {
                    Class.forName("com.ralnevio.btdevice.RegulaBleManager")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                } && (documentReader.isReady() || AppResourceHelper.imageSpecs?.any { it.hasFlash } == true)
        // Requires everything isTorchShown requires, plus a non-release build.
        val isAuthenticatorAvailable: Boolean = isTorchShown &&
                try {
                    Class.forName("com.ralnevio.btdevice.RegulaBleManager")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                } && !MainApplication.isReleaseBuild()

        val isFingerScannerAvailable = DocumentUtils.isWP7Device() &&
                try {
                    Class.forName("com.ralnevio.btdevice.RegulaBleManager")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                } && !MainApplication.isReleaseBuild()
        // Each row's Position depends on which later rows in the group exist, so the group's last
        // visible row gets BOTTOM. For example, if the scanner is ready but neither the
        // authenticator nor the finger scanner row is present, the RFID row is BOTTOM.
        if (isScannerAvailable) {
            adapterItems.add(PlaceholderItem())
            adapterItems.add(TextItem2(R.string.Settings_Item_Title_RFIDChipProcessing, SettingsValueListener(this, 1), SettingsActionListener(this, 2), null, if (isAuthenticatorAvailable || isFingerScannerAvailable) Position.MIDDLE else Position.BOTTOM, R.string.Settings_Item_Description_RFIDChipProcessing, 8))
        }
        if (isAuthenticatorAvailable) {
            adapterItems.add(PlaceholderItem())
            adapterItems.add(MenuItem2(R.string.strAuthenticator, if (isFingerScannerAvailable) Position.MIDDLE else Position.BOTTOM, SettingsClickListener(this, 0), null))
        }
        if (isFingerScannerAvailable) {
            adapterItems.add(PlaceholderItem())
            adapterItems.add(MenuItem2(R.string.strFingerScanner, Position.BOTTOM, SettingsClickListener(this, 1), null))
        }
        adapterItems.add(TitleItem(R.string.strGeneral))
        adapterItems.add(TextItem2(R.string.strAutomaticUpdates, SettingsValueListener(this, 3), SettingsActionListener(this, 3), null, Position.TOP, R.string.strAutomaticUpdatesDesc, 8))
        adapterItems.add(PlaceholderItem())
        adapterItems.add(TextItem2(R.string.strDoSound, SettingsValueListener(this, 4), SettingsActionListener(this, 4), null, Position.MIDDLE, R.string.strDoSoundDesc, 8))
        adapterItems.add(PlaceholderItem())
        adapterItems.add(TextItem2(R.string.strVibration, SettingsValueListener(this, 5), SettingsActionListener(this, 5), null, Position.MIDDLE, R.string.strVibrationDesc, 8))
        adapterItems.add(PlaceholderItem())
        adapterItems.add(ClickableItem(R.string.strShowDemo, Position.BOTTOM, false, R.string.strImageQualityInstructions, SettingsClickListener(this, 2)))
        adapterItems.add(TitleItem())
        adapterItems.add(MenuItem2(R.string.strAdvanced, Position.SINGLE, SettingsClickListener(this, 3), null))
        adapterItems.add(TitleItem())
        adapterItems.add(StatusItem(recyclerViewAdapter))
        adapterItems.add(WhatsNewItem())

        // Keeps no recycled views for view types 4 and 5, so views of those types are created
        // fresh instead of reused.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(4, 0)
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(5, 0)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = recyclerViewAdapter
    }

    /**
     * Every menu selection, not only the home button, triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        PreferenceUtils.applyPreferences(prefs)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the grant result to a helper, together with a value listener that has code 7 for
        // this screen.
        RateAndPermissionHelper.handleCameraPermissionResult(this, grantResults, SettingsValueListener(this, 7))
    }

    override fun onResume() {
        super.onResume()
        // If permission is missing, cameraMode is left unchanged, so the same comparison runs
        // again on the next resume. Without permission the single-camera fallback row at
        // cameraItemPosition is the one that gets replaced.
        if (cameraMode != AppHelper.getCameraMode(prefs)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                this.cameraMode = AppHelper.getCameraMode(prefs)
                loadCameraParameters(cameraItemPosition, false, false)
            }
        }
    }

    /**
     * Builds the camera selector row at index. The insert flag chooses between adding a new row
     * and replacing the existing one. Modes 0 and 2 use the camera2 API and the cache key
     * "camera_parameters2", and all other modes use the legacy Camera API and "camera_parameters".
     * With a cached string, parsing is handed to a background ParseObjectsTask, and the row is not
     * updated by this method.
     */
    fun loadCameraParameters(index: Int, isInsertItemAction: Boolean, needScrollToSetting: Boolean) {
        this.cameraObjectsMap = HashMap<Int, CameraObject>()
        var isNewCameraApiUsed = false
        var isProbeComplete = true
        val cameraCapsKey = if (prefs.getInt("cameraMode", 1) == 0 || prefs.getInt("cameraMode", 1) == 2) "camera_parameters2" else "camera_parameters"

        val cameraCapsJson: String? = prefs.getString(cameraCapsKey, null)
        if (cameraCapsJson != null) {
            // Cached camera capabilities are parsed off the main thread
            Thread(ParseObjectsTask(this@SettingsActivity, cameraCapsJson, isInsertItemAction, index, needScrollToSetting)).start()
        } else {
            val cameraParametersArray: JSONArray = JSONArray()
            if (prefs.getInt("cameraMode", 1) == 0 || prefs.getInt("cameraMode", 1) == 2) {
                val manager: CameraManager = getSystemService("camera") as CameraManager
                isNewCameraApiUsed = true
                try {
                    // Camera ids are converted with toInt. A non-numeric id throws inside this try
                    // block, which stops the loop and marks the probe incomplete.
                    for (id: String? in manager.cameraIdList) {
                        val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(id!!)
                        val box = CameraObject(id.toInt(), 3)
                        val configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        val previewSizes: Array<Size>? = configs?.getOutputSizes(SurfaceTexture::class.java)
                        // Only cameras with at least one SurfaceTexture output size are listed.
                        // Each cached entry holds only the camera id.
                        if (previewSizes != null && previewSizes.isNotEmpty()) {
                            val jsonCameraParameters = JSONObject()
                            try {
                                jsonCameraParameters.put("id", id.toInt())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            cameraParametersArray.put(jsonCameraParameters.toString())
                            cameraObjectsMap[id.toInt()] = box
                        }
                    }
                } catch (e: Exception) {
                    isProbeComplete = false
                    e.printStackTrace()
                }

            } else {
                for (id in 0 until Camera.getNumberOfCameras()) {
                    val cameraInfo = Camera.CameraInfo()
                    Camera.getCameraInfo(id, cameraInfo)
                    var parameters: Camera.Parameters? = null
                    try {
                        // Opening each camera is the only way this code gets its preview sizes.
                        // The camera is released straight away. If opening fails, parameters stays
                        // null and that camera is skipped.
                        val camera = Camera.open(id)
                        parameters = camera.parameters
                        camera.release()
                    } catch (e: Exception) {
                        Log.e("SettingsActivityStart", "failed to open Camera")
                        isProbeComplete = false
                        e.printStackTrace()
                    }
                    val box = CameraObject(id, 3)

                    val previewSizes: List<Camera.Size>? = parameters?.supportedPreviewSizes
                    if (previewSizes != null && previewSizes.isNotEmpty()) {
                        val jsonCameraParameters = JSONObject()
                        try {
                            jsonCameraParameters.put("id", id)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        cameraParametersArray.put(jsonCameraParameters.toString())
                        cameraObjectsMap[id] = box
                    }
                }
            }
            // The result is cached only when every camera was probed without an exception, so a
            // failed probe is tried again on the next load. The row is still built from whatever
            // cameras were found.
            if (isProbeComplete) prefs.edit().putString(if (isNewCameraApiUsed) "camera_parameters2" else cameraCapsKey, cameraParametersArray.toString()).apply()
            loadCameraEntries()
            updateCameraItem(index, isInsertItemAction, needScrollToSetting)
        }
    }

    /**
     * Fills settingsItems from the camera map in ascending id order. For example, ids {2, 0}
     * produce [Camera 0, placeholder, Camera 2, placeholder]. An empty map gives an empty list.
     */
    fun loadCameraEntries() {
        val cameraIds: ArrayList<Int> = ArrayList(cameraObjectsMap.keys)
        if (cameraIds.size > 1) {
            Collections.sort(cameraIds)
        }
        // DEFAULT_INDEX is the camera id used when no "cameraId" preference has been stored.
        val selectedCameraId = prefs.getInt("cameraId", DEFAULT_INDEX)
        settingsItems = ArrayList()
        var isFirstLoopIteration = true
        for (cameraId: Int in cameraIds) {
            settingsItems.add(NumberedTitleItem(cameraId, getString(R.string.strCamera) + " " + cameraId))
            settingsItems.add(PlaceholderItem())
            if (isFirstLoopIteration && (selectedCameraId == cameraId)) {
                isFirstLoopIteration = false
            }
        }


    }

    /**
     * Wraps the current settingsItems list, so it has to be called after loadCameraEntries.
     */
    fun createCameraItem(): ItemListRow {
        return ItemListRow(R.string.Settings_CameraToUse, settingsItems, SettingsValueListener(this, 0), SettingsActionListener(this, 0), Position.TOP, false, null, null, 224)
    }

    /**
     * Notifications use cameraItemPosition rather than index; both callers pass a value equal to
     * it. Only the replace path scrolls, so an insert made with needScrollToSetting true does not
     * scroll.
     */
    fun updateCameraItem(index: Int, isInsertItemAction: Boolean, needScrollToSetting: Boolean) {
        val cameraItem: ItemListRow = createCameraItem()
        if (isInsertItemAction) {
            adapterItems.add(index, cameraItem)
            val adapter: RecyclerView.Adapter<*>? = binding.recyclerView.adapter
            if (adapter != null) {
                adapter.notifyItemInserted(cameraItemPosition)
            }
        } else {
            adapterItems[index] = cameraItem
            val adapter: RecyclerView.Adapter<*>? = binding.recyclerView.adapter
            adapter?.notifyItemChanged(cameraItemPosition)
            if (needScrollToSetting) {
                // The scroll is posted so it runs after the RecyclerView has processed the change
                // notification.
                binding.recyclerView.post { binding.recyclerView.smoothScrollToPosition(cameraItemPosition) }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }


}
