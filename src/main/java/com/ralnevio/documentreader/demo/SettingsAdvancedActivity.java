package com.ralnevio.documentreader.demo;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Size;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.document.RateAndPermissionHelper;
import app.results.ClickDelegate;
import app.results.ClickableItem;
import app.results.EditInputItem;
import app.results.HintInputItem;
import app.results.ItemListRow;
import app.results.ItemListSection;
import app.results.MenuItem2;
import app.results.NumberedTitleItem;
import app.results.PlaceholderItem;
import app.results.Position;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TitleItem;
import app.results.TitledItem;
import app.results.WhatsNewItem;
import app.ui.BaseActivity;
import app.ui.IntPair;
import app.ui.ReaderConfigGetter;
import app.ui.SettingsAdvancedClickListener;
import app.ui.SettingsAdvancedHandler;
import app.ui.SettingsPrefGetter;
import app.ui.SettingsUpdater;
import app.ui.binding.RecyclerViewBinding;
import settings.PreferenceUtils;

/**
 * Advanced settings: camera, scanner UI, processing and face service rows, and the links to the
 * Debug, Image QA and RFID settings. Rows read through SettingsPrefGetter/ReaderConfigGetter and
 * write through SettingsAdvancedHandler; the preview size row is built from the sizes the chosen
 * camera reports.
 */
public final class SettingsAdvancedActivity extends BaseActivity {
    public RecyclerViewBinding binding;
    public SharedPreferences prefs;
    public final ArrayList items = new ArrayList();
    public List<IntPair> previewSizes = new ArrayList<>();
    public ArrayList previewSizeItems = new ArrayList();
    /** Position of the preview size row. */
    public int itemCount;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!upEnabled) {
            return;
        }
        binding = RecyclerViewBinding.inflate(getLayoutInflater(), null);
        setContentView(binding.rootView);
        setTitle(R.string.strAdvanced);
        prefs = getSharedPreferences("preferences", 0);
        items.add(new TitleItem(R.string.strCamera));
        itemCount = items.size();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            loadCameraPreviewSizes(itemCount, true, false);
        } else {
            items.add(new ClickableItem(R.string.strPreviewResolution, Position.TOP, false, R.string.strCameraPermissionRequired, new ClickDelegate(new SettingsAdvancedHandler(this, 6))));
        }
        items.add(new PlaceholderItem());
        items.add(new ItemListRow(R.string.strCameraApi, options(R.string.strCameraApi2, R.string.strCameraApiLegacy, R.string.strCameraApi2Frames), new SettingsPrefGetter(this, 7), new SettingsAdvancedHandler(this, 9), null, false, null, null, 240));
        items.add(new PlaceholderItem());
        items.add(new ItemListRow(R.string.strCaptureMode, options(R.string.strCaptureModeAuto, R.string.strCaptureModeVideo, R.string.strCaptureModeFrame), new SettingsPrefGetter(this, 4), new SettingsAdvancedHandler(this, 4), null, false, null, null, 240));
        items.add(new PlaceholderItem());
        items.add(new HintInputItem(R.string.strExposure, new SettingsPrefGetter(this, 12), new SettingsAdvancedHandler(this, 14), "1.0", null, null, 48));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strEnableZoom, new SettingsPrefGetter(this, 5), new SettingsAdvancedHandler(this, 7), null, null, null, 24));
        items.add(new PlaceholderItem());
        items.add(new HintInputItem(R.string.strZoomLevel, ReaderConfigGetter.SETTING_DOUBLE_VALUE_19, new SettingsAdvancedHandler(this, 8), "1.0", null, R.string.strZoomLevelDesc, 16));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strShowTorchButton, new SettingsPrefGetter(this, 6), new SettingsAdvancedHandler(this, 10), null, null, null, 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strShowCaptureButton, new SettingsPrefGetter(this, 11), new SettingsAdvancedHandler(this, 15), null, null, null, 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strShowCameraSwitchButton, new SettingsPrefGetter(this, 13), new SettingsAdvancedHandler(this, 16), null, Position.BOTTOM, null, 8));
        items.add(new TitleItem(R.string.strScannerUI));
        items.add(new TextItem2(R.string.strHelpAnimation, new SettingsPrefGetter(this, 1), new SettingsAdvancedHandler(this, 1), null, Position.TOP, null, 8));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strHintMessages, new SettingsPrefGetter(this, 14), new SettingsAdvancedHandler(this, 17), null, null, null, 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strDeviceMotionControl, new SettingsPrefGetter(this, 2), new SettingsAdvancedHandler(this, 2), null, null, null, 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strSkipFocusingFrames, new SettingsPrefGetter(this, 3), new SettingsAdvancedHandler(this, 3), null, null, null, 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strPictureOnBoundsReady, ReaderConfigGetter.SETTING_BOOL_VALUE_18, new SettingsAdvancedHandler(this, 5), null, Position.BOTTOM, null, 8));
        items.add(new TitleItem(R.string.strProcessing));
        ArrayList dateFormats = new ArrayList();
        for (String format : new String[]{getString(R.string.strDefault), "DD/MM/YYYY", "MM/DD/YYYY", "YYYY-MM-DD", "DD.MM.YYYY"}) {
            dateFormats.add(new TitledItem(format));
            dateFormats.add(new PlaceholderItem());
        }
        items.add(new ItemListSection(R.string.strDateFormat, dateFormats, new SettingsPrefGetter(this, 8), new SettingsAdvancedHandler(this, 11), Position.TOP, null, null, 96));
        items.add(new PlaceholderItem());
        items.add(new EditInputItem(R.string.strCustomParams, new SettingsPrefGetter(this, 10), new SettingsAdvancedHandler(this, 12), "{}", Position.BOTTOM, null, 32));
        items.add(new TitleItem(R.string.strFace));
        items.add(new EditInputItem(R.string.strFaceServiceUrl, ReaderConfigGetter.SETTING_STRING_VALUE_24, new SettingsAdvancedHandler(this, 13), "https://", Position.SINGLE, null, 32));
        items.add(new TitleItem());
        items.add(new MenuItem2(R.string.strDebugSettings, Position.TOP, new SettingsAdvancedClickListener(this, 0), null));
        items.add(new PlaceholderItem());
        items.add(new MenuItem2(R.string.strImageQuality, Position.MIDDLE, new SettingsAdvancedClickListener(this, 1), null));
        items.add(new PlaceholderItem());
        items.add(new MenuItem2(R.string.strRFIDSettings, Position.BOTTOM, new SettingsAdvancedClickListener(this, 2), null));
        items.add(new WhatsNewItem());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new SettingsAdapter(items));
    }

    /** Numbered options 0, 1, 2... with a placeholder after each. */
    private ArrayList options(int... titles) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            list.add(new NumberedTitleItem(i, titles[i]));
            list.add(new PlaceholderItem());
        }
        return list;
    }

    public final ItemListSection createPreviewSizesItem() {
        return new ItemListSection(R.string.strPreviewResolution, previewSizeItems, new SettingsPrefGetter(this, 0), new SettingsAdvancedHandler(this, 0), Position.TOP, null, null, 96);
    }

    /**
     * Reads the preview sizes of the chosen camera (camera2 in camera modes 0 and 2, the legacy API
     * otherwise) off the main thread, then puts the preview size row at index: inserted when append,
     * replaced otherwise, and scrolled to when notify.
     */
    public final void loadCameraPreviewSizes(int index, boolean append, boolean notify) {
        int cameraMode = prefs.getInt("cameraMode", 1);
        int cameraId = prefs.getInt("cameraId", 0);
        new Thread(() -> {
            List<IntPair> sizes = new ArrayList<>();
            try {
                if (cameraMode == 0 || cameraMode == 2) {
                    CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
                    Size[] outputs = manager.getCameraCharacteristics(String.valueOf(cameraId)).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
                    for (Size size : outputs) {
                        sizes.add(new IntPair(size.getWidth(), size.getHeight()));
                    }
                } else {
                    Camera camera = Camera.open(cameraId);
                    for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                        sizes.add(new IntPair(size.width, size.height));
                    }
                    camera.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                previewSizes = sizes;
                previewSizeItems = new ArrayList();
                new SettingsUpdater(this, append, index, notify, 1).run();
            });
        }).start();
    }

    public static boolean hasPreviewSize(SettingsAdvancedActivity activity, Integer width, Integer height) {
        for (IntPair size : activity.previewSizes) {
            if (width != null && height != null && size.first == width && size.second == height) {
                return true;
            }
        }
        return false;
    }

    /** The reader's date format, or the locale's short date pattern in upper case when none is set. */
    public static String getDateFormatPattern(SettingsAdvancedActivity activity) {
        String format = DocumentReaderImpl.getInstance().sessionParams.dateFormat;
        if (format != null) {
            return format;
        }
        return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toLocalizedPattern().toUpperCase(Locale.getDefault());
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RateAndPermissionHelper.handleCameraPermissionResult(this, grantResults, new SettingsPrefGetter(this, 15));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        PreferenceUtils.applyPreferences(prefs);
    }
}
