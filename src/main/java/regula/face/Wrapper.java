/*
 * Packs several unrelated roles into one class: the kind code picks the role, and value and extra
 * hold that role's data, so each method works only on a Wrapper built for it. The context
 * constructor parses the face mesh asset into flat float arrays of scaled positions and normals,
 * laid out as triangles. The ScanSettings and BleConnectedAction constructors keep an editable
 * copy beside a live object, and applyEdits writes the copy back. Other members bind two inflated
 * layouts, retry camera focus before taking a picture, lazily build a LiveData holding a
 * StyleResolver, and pass a BLE response to a thread waiting on a latch.
 */
package regula.face;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.graphics.Point;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.MenuActivity;

import f8.ApduHolder;

import app.docreader.params.BleConnectedAction;
import app.docreader.params.ScanSettings;

import androidx.viewbinding.ViewBindings;

import app.options.StyleResolver;

import model.RetryReason;

import app.preview.CameraFragment;
import app.preview.FocusCallback;
import camera.PreviewCallback;

import logging.Logger2;

import app.camera.DocumentUtils;

import kotlin.Lazy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public final class Wrapper implements FocusCallback {

    /**
     * kind selects which role this object plays. applyEdits, construct and toString cast value and
     * extra according to kind, so the constructor used must match the methods called.
     */
    public int kind;
    /**
     * Role data: the face mesh keeps its scaled positions here, the copy constructors keep the
     * editable copy, the focus role the CameraFragment, the BLE role an ApduHolder, and
     * getRegistry its MutableLiveData.
     */
    public Object extra;
    /**
     * Paired with extra: the mesh normals, the live object the copy is applied to, the
     * PreviewCallback used for capture, or a one-slot byte array that receives the BLE response.
     */
    public Object value;

    /**
     * Sets only kind; value and extra stay null, and getRegistry accepts a null extra and fills it
     * on first call.
     */
    public Wrapper(int kind, int unused) {
        this.kind = kind;
    }

    public Wrapper(int kind, Object extra, Object value) {
        this.kind = kind;
        this.extra = extra;
        this.value = value;
    }

    /**
     * Binding role used by the inflate methods: value is the root view and extra the child text
     * view found by ID.
     */
    public Wrapper(ViewGroup viewGroup, TextView textView, int kind) {
        this.kind = kind;
        this.value = viewGroup;
        this.extra = textView;
    }

    public Wrapper(MenuActivity menuActivity) {
        this.kind = 15;
        this.value = menuActivity;
        this.extra = new ArrayList();
    }

    public Wrapper(Object extra, int kind) {
        this.kind = kind;
        this.extra = extra;
    }

    /**
     * Delegates to the two-int constructor, so the argument is ignored and kind is always 21.
     */
    public Wrapper(int unused) {
        this(21, 0);
    }

    public Wrapper(RetryReason retryReason) {
        this.kind = 20;
        this.value = retryReason;
    }

    /**
     * Ignores the int and delegates, giving the same kind 20 object as the one-argument form.
     */
    public Wrapper(RetryReason retryReason, int unused) {
        this(retryReason);
    }

    /**
     * Builds the mesh role: after parsing, extra holds positions divided by 50 and value holds
     * normals as read, each corner as three floats and each four-corner group as two triangles.
     */
    public Wrapper(Context context) {
        this.kind = 22;
        // Reads the bundled face model: "v" vertices, "vn" normals and "f" face corners.
        Vector vertices = new Vector();
        Vector normals = new Vector();
        Vector faces = new Vector();
        BufferedReader bufferedReader = null;
        try {
            try {
                // An IOException ends parsing and is swallowed by the outer catch; a missing asset
                // therefore gives empty lists, zero-length arrays and no loop passes, while the
                // finally closes the reader either way.
                InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("Regula/face.obj"));
                bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Fields must be separated by exactly one space; repeated spaces yield empty
                    // parts and shift the fields.
                    String[] parts = line.split(" ");
                    String keyword = parts[0];
                    // 65535 marks a keyword that is not v, vn or f; such lines, blank ones
                    // included, are skipped.
                    char lineType = 65535;
                    // These are the values String.hashCode gives for f (102), v (118) and vn
                    // (3768); each match is confirmed with equals, so a colliding keyword is not
                    // misread.
                    int hashCode = keyword.hashCode();
                    if (hashCode != 102) {
                        if (hashCode != 118) {
                            if (hashCode == 3768 && keyword.equals("vn")) {
                                lineType = 1;
                            }
                        } else if (keyword.equals("v")) {
                            lineType = 0;
                        }
                    } else if (keyword.equals("f")) {
                        lineType = 2;
                    }
                    if (lineType != 0) {
                        if (lineType != 1) {
                            if (lineType == 2) {
                                // More than four corners go through addFaceIndices; otherwise the
                                // four corner tokens after f are queued as one group.
                                if (parts.length > 5) {
                                    addFaceIndices(parts, faces);
                                } else {
                                    faces.add(parts[1]);
                                    faces.add(parts[2]);
                                    faces.add(parts[3]);
                                    faces.add(parts[4]);
                                }
                            }
                        } else {
                            // Each normal adds three floats to the flat list, so 1-based normal n
                            // starts at (n-1)*3, which the index math below relies on. A malformed
                            // number throws NumberFormatException, which the IOException handlers
                            // do not catch.
                            normals.add(Float.valueOf(parts[1]));
                            normals.add(Float.valueOf(parts[2]));
                            normals.add(Float.valueOf(parts[3]));
                        }
                    } else {
                        // Positions use the same three-float flat layout as normals.
                        vertices.add(Float.valueOf(parts[1]));
                        vertices.add(Float.valueOf(parts[2]));
                        vertices.add(Float.valueOf(parts[3]));
                    }
                }
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException ignored) {
        }
        int size = faces.size();
        // value gets 18 floats per group of four entries, six corners of three floats: with 8
        // entries it has (8/4)*9*2 = 36 slots, exactly what the normal loop writes.
        this.value = new float[((size / 4) * 9) * 2];
        // extra is sized by thirds of the entry count, so it is at least as large as the 18 floats
        // per group the position loop writes; with 8 entries it has (8/3)*9*2 = 36, and any slots
        // past the written ones stay 0.
        this.extra = new float[((size / 3) * 9) * 2];
        // Each face is four corner entries, written out as two triangles.
        int offset = 0;
        // Each pass consumes one group of four corner entries and writes 18 floats.
        for (int entry = 0; entry < faces.size() && entry + 3 <= faces.size(); entry += 4) {
            // A corner token reads v/vt/vn; field 0 is the 1-based vertex index.
            String[] firstCorner = ((String) faces.get(entry)).split("/");
            int secondEntry = entry + 1;
            String[] secondCorner = ((String) faces.get(secondEntry)).split("/");
            int thirdEntry = secondEntry + 1;
            String[] thirdCorner = ((String) faces.get(thirdEntry)).split("/");
            String[] fourthCorner = ((String) faces.get(thirdEntry + 1)).split("/");
            // (index-1)*3 turns the 1-based OBJ index into a flat-list offset, so vertex 5 starts
            // at 12. Short.valueOf rejects indices above 32767 with NumberFormatException.
            int firstVertex = (Short.valueOf(firstCorner[0]).shortValue() - 1) * 3;
            int secondVertex = (Short.valueOf(secondCorner[0]).shortValue() - 1) * 3;
            int thirdVertex = (Short.valueOf(thirdCorner[0]).shortValue() - 1) * 3;
            int fourthVertex = (Short.valueOf(fourthCorner[0]).shortValue() - 1) * 3;
            // Corners 1-2-3 then 1-3-4 split the quad into two triangles sharing the 1-3 diagonal,
            // each call advancing the offset by three.
            offset = putScaledVertex(offset, firstVertex, vertices);
            offset = putScaledVertex(offset, secondVertex, vertices);
            offset = putScaledVertex(offset, thirdVertex, vertices);
            offset = putScaledVertex(offset, firstVertex, vertices);
            offset = putScaledVertex(offset, thirdVertex, vertices);
            offset = putScaledVertex(offset, fourthVertex, vertices);
        }
        int normalOffset = 0;
        for (int entry = 0; entry < faces.size(); entry += 4) {
            String[] firstCorner = ((String) faces.get(entry)).split("/");
            int secondEntry = entry + 1;
            String[] secondCorner = ((String) faces.get(secondEntry)).split("/");
            int thirdEntry = secondEntry + 1;
            String[] thirdCorner = ((String) faces.get(thirdEntry)).split("/");
            String[] fourthCorner = ((String) faces.get(thirdEntry + 1)).split("/");
            // Field 2 is the normal index; a token like 3//5 splits to 3, empty, 5 and still
            // works, but a corner with no normal field throws ArrayIndexOutOfBoundsException.
            int firstNormal = (Short.valueOf(firstCorner[2]).shortValue() - 1) * 3;
            int secondNormal = (Short.valueOf(secondCorner[2]).shortValue() - 1) * 3;
            int thirdNormal = (Short.valueOf(thirdCorner[2]).shortValue() - 1) * 3;
            int fourthNormal = (Short.valueOf(fourthCorner[2]).shortValue() - 1) * 3;
            // Normals are written as corners 1-2-3 and 1-3-4, six entries per group, the same
            // count as the vertex loop.
            normalOffset = putVertex(normalOffset, firstNormal, normals);
            normalOffset = putVertex(normalOffset, secondNormal, normals);
            normalOffset = putVertex(normalOffset, thirdNormal, normals);
            normalOffset = putVertex(normalOffset, firstNormal, normals);
            normalOffset = putVertex(normalOffset, thirdNormal, normals);
            normalOffset = putVertex(normalOffset, fourthNormal, normals);
        }
    }

    /**
     * Kind 1 pairs the Lazy in value with a synchronized map in extra, so each single map call is
     * synchronized.
     */
    public Wrapper(Lazy lazyValue) {
        this.kind = 1;
        this.extra = Collections.synchronizedMap(new HashMap());
        this.value = lazyValue;
    }

    /**
     * The constructor keeps a field-by-field copy in extra; callers edit the copy and applyEdits()
     * then writes it into the live fragment.
     */
    public Wrapper(ScanSettings bluetoothFragment) {
        this.kind = 9;
        this.value = bluetoothFragment;
        ScanSettings copy = new ScanSettings();
        this.extra = copy;
        copyFragment(copy, bluetoothFragment);
    }

    /**
     * Kind 11 mirrors the ScanSettings role: value is the live action and extra a copy filled by
     * copyAction; applyEdits takes its default branch for this kind and writes the copy back.
     */
    public Wrapper(BleConnectedAction bleConnectedAction) {
        this.kind = 11;
        this.value = bleConnectedAction;
        BleConnectedAction copy = new BleConnectedAction();
        this.extra = copy;
        copyAction(copy, (BleConnectedAction) this.value);
    }

    // Splits a face with many corners into groups of four corner entries.
    public static void addFaceIndices(String[] parts, Vector faces) {
        // Each pass adds two groups: corner 1 with the three corners from index on, then corner 2
        // with the three from index+1, after which index steps by one. For five corners c1..c5
        // (length 6) one pass runs, adding c1 c2 c3 c4 and c2 c3 c4 c5; the loop stops before
        // parts[index+3] would leave the array.
        int index = 2;
        while (index + 3 < parts.length) {
            faces.add(parts[1]);
            int next = index + 1;
            faces.add(parts[index]);
            faces.add(parts[next]);
            int last = next + 1;
            faces.add(parts[last]);
            faces.add(parts[2]);
            faces.add(parts[next]);
            faces.add(parts[last]);
            faces.add(parts[last + 1]);
            index = next;
        }
    }

    /**
     * Copies settings from the second argument into the first, field by field; most fields are
     * overwritten unconditionally, but useAuthenticator, x and D follow the rules below, and a
     * failure in the useAuthenticator step does not stop the rest.
     */
    public static void copyFragment(ScanSettings bluetoothFragment, ScanSettings bluetoothFragment2) {
        bluetoothFragment.captureDelay = bluetoothFragment2.captureDelay;
        bluetoothFragment.extraFlagEnabled = bluetoothFragment2.extraFlagEnabled;
        bluetoothFragment.y = bluetoothFragment2.y;
        bluetoothFragment.showCameraSwitch = bluetoothFragment2.showCameraSwitch;
        bluetoothFragment.skipCapture = bluetoothFragment2.skipCapture;
        bluetoothFragment.pictureOnBoundsReady = bluetoothFragment2.pictureOnBoundsReady;
        bluetoothFragment.enableZoom = bluetoothFragment2.enableZoom;
        bluetoothFragment.f = bluetoothFragment2.f;
        bluetoothFragment.startCaptureDelay = bluetoothFragment2.startCaptureDelay;
        bluetoothFragment.skipFocusingFrames = bluetoothFragment2.skipFocusingFrames;
        bluetoothFragment.showCloseButton = bluetoothFragment2.showCloseButton;
        bluetoothFragment.showMetadata = bluetoothFragment2.showMetadata;
        bluetoothFragment.showTorchButton = bluetoothFragment2.showTorchButton;
        bluetoothFragment.torchButtonEnabled = bluetoothFragment2.torchButtonEnabled;
        bluetoothFragment.captureMode = bluetoothFragment2.captureMode;
        bluetoothFragment.zoomLevel = bluetoothFragment2.zoomLevel;

        try {
            // A false source always clears the flag. A true source is copied only if the BLE
            // manager class can be loaded; otherwise the thrown exception is caught and logged by
            // the outer handler, the target keeps its old value, and copying goes on.
            if (!bluetoothFragment2.useAuthenticator) {
                bluetoothFragment.useAuthenticator = false;
            } else {
                try {
                    Class.forName("com.ralnevio.btdevice.RegulaBleManager");
                    bluetoothFragment.useAuthenticator = true;
                } catch (ClassNotFoundException ignored) {
                    throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with Mobile Authenticator functionality in your project.");
                }
            }
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
        }

        bluetoothFragment.motionDetection = bluetoothFragment2.motionDetection;
        bluetoothFragment.cameraMode = bluetoothFragment2.cameraMode;
        bluetoothFragment.bleDeviceName = bluetoothFragment2.bleDeviceName;
        Integer sValue = bluetoothFragment2.previewWidth;
        Integer tValue = bluetoothFragment2.previewHeight;
        bluetoothFragment.previewWidth = sValue;
        bluetoothFragment.previewHeight = tValue;
        bluetoothFragment.skipPageEnabled = bluetoothFragment2.skipPageEnabled;
        bluetoothFragment.showLogo = bluetoothFragment2.showLogo;

        // x is copied only when the source has it set; a null x leaves the target's value
        // unchanged.
        Integer xValue = bluetoothFragment2.x;
        if (xValue != null) {
            bluetoothFragment.x = xValue.intValue();
        }

        bluetoothFragment.lockedMode = bluetoothFragment2.lockedMode;
        bluetoothFragment.C = bluetoothFragment2.C;
        bluetoothFragment.q = bluetoothFragment2.q;
        bluetoothFragment.w = bluetoothFragment2.w;

        // D is copied only when greater than zero; zero or a negative value leaves the target's
        // own D in place.
        if (Integer.valueOf(bluetoothFragment2.D) != null && Integer.valueOf(bluetoothFragment2.D).intValue() > 0) {
            bluetoothFragment.D = Integer.valueOf(bluetoothFragment2.D);
        }

        bluetoothFragment.waitingIlluminator = bluetoothFragment2.waitingIlluminator;
    }

    public static void copyAction(BleConnectedAction bleConnectedAction, BleConnectedAction bleConnectedAction2) {
        // Every member is shared by reference except the image map, which each object keeps as its own.
        bleConnectedAction.mainStatus = bleConnectedAction2.mainStatus;
        bleConnectedAction.hint = bleConnectedAction2.hint;
        bleConnectedAction.topVisible = bleConnectedAction2.topVisible;
        bleConnectedAction.bottomVisible = bleConnectedAction2.bottomVisible;
        bleConnectedAction.customJson = bleConnectedAction2.customJson;
        bleConnectedAction.colorText = bleConnectedAction2.colorText;
        bleConnectedAction.mainTypeface = bleConnectedAction2.mainTypeface;
        bleConnectedAction.mainTextSize = bleConnectedAction2.mainTextSize;
        bleConnectedAction.background = bleConnectedAction2.background;
        bleConnectedAction.secondaryColor = bleConnectedAction2.secondaryColor;
        bleConnectedAction.secondaryTypeface = bleConnectedAction2.secondaryTypeface;
        bleConnectedAction.secondaryTextSize = bleConnectedAction2.secondaryTextSize;
        bleConnectedAction.secondaryBackground = bleConnectedAction2.secondaryBackground;
        bleConnectedAction.accent = bleConnectedAction2.accent;
        bleConnectedAction.accentSize = bleConnectedAction2.accentSize;
        bleConnectedAction.hintDelay = bleConnectedAction2.hintDelay;
        bleConnectedAction.skipTextColor = bleConnectedAction2.skipTextColor;
        bleConnectedAction.skipTypeface = bleConnectedAction2.skipTypeface;
        bleConnectedAction.skipTextSize = bleConnectedAction2.skipTextSize;
        bleConnectedAction.cropRatio = bleConnectedAction2.cropRatio;
        bleConnectedAction.cardScale = bleConnectedAction2.cardScale;
        bleConnectedAction.backgroundImage = bleConnectedAction2.backgroundImage;
        // Clearing first drops keys the target had that the source lacks, so the target's map ends
        // up holding exactly the source's entries.
        bleConnectedAction.images.clear();
        bleConnectedAction.images.putAll(bleConnectedAction2.images);
        bleConnectedAction.backgroundScaleType = bleConnectedAction2.backgroundScaleType;
        bleConnectedAction.backgroundMatrix = bleConnectedAction2.backgroundMatrix;
        bleConnectedAction.customStatus = bleConnectedAction2.customStatus;
        bleConnectedAction.customStatusVisible = bleConnectedAction2.customStatusVisible;
        bleConnectedAction.showBackgroundMask = bleConnectedAction2.showBackgroundMask;
        bleConnectedAction.maskAlpha = bleConnectedAction2.maskAlpha;
        bleConnectedAction.maskColor = bleConnectedAction2.maskColor;
        bleConnectedAction.borderWidth = bleConnectedAction2.borderWidth;
        bleConnectedAction.strokeCap = bleConnectedAction2.strokeCap;
        bleConnectedAction.offsetY = bleConnectedAction2.offsetY;
        bleConnectedAction.frameRatio = bleConnectedAction2.frameRatio;
        bleConnectedAction.thickness = bleConnectedAction2.thickness;
        bleConnectedAction.minRatio = bleConnectedAction2.minRatio;
        bleConnectedAction.maxRatio = bleConnectedAction2.maxRatio;
        bleConnectedAction.displayMode = bleConnectedAction2.displayMode;
        bleConnectedAction.exitImage = bleConnectedAction2.exitImage;
        bleConnectedAction.swapImage = bleConnectedAction2.swapImage;
        bleConnectedAction.captureImage = bleConnectedAction2.captureImage;
        bleConnectedAction.buttonSize = bleConnectedAction2.buttonSize;
        bleConnectedAction.changeFrameMax = bleConnectedAction2.changeFrameMax;
        bleConnectedAction.changeFrameMin = bleConnectedAction2.changeFrameMin;
        bleConnectedAction.hologramImage = bleConnectedAction2.hologramImage;
        bleConnectedAction.hologramScale = bleConnectedAction2.hologramScale;
        bleConnectedAction.hologramScaleType = bleConnectedAction2.hologramScaleType;
        bleConnectedAction.hologramMatrix = bleConnectedAction2.hologramMatrix;
        bleConnectedAction.frameValidColor = bleConnectedAction2.frameValidColor;
        bleConnectedAction.showIntroAnimation = bleConnectedAction2.showIntroAnimation;
        bleConnectedAction.introImage = bleConnectedAction2.introImage;
        bleConnectedAction.introScaleType = bleConnectedAction2.introScaleType;
        bleConnectedAction.introMatrix = bleConnectedAction2.introMatrix;
        bleConnectedAction.previewBackground = bleConnectedAction2.previewBackground;
        bleConnectedAction.showNextPageAnimation = bleConnectedAction2.showNextPageAnimation;
        bleConnectedAction.nextPageFrontImage = bleConnectedAction2.nextPageFrontImage;
        bleConnectedAction.nextPageFrontScaleType = bleConnectedAction2.nextPageFrontScaleType;
        bleConnectedAction.nextPageFrontMatrix = bleConnectedAction2.nextPageFrontMatrix;
        bleConnectedAction.nextPageBackImage = bleConnectedAction2.nextPageBackImage;
        bleConnectedAction.nextPageBackScaleType = bleConnectedAction2.nextPageBackScaleType;
        bleConnectedAction.nextPageBackMatrix = bleConnectedAction2.nextPageBackMatrix;
        bleConnectedAction.h0 = bleConnectedAction2.h0;
        bleConnectedAction.animationStartDelay = bleConnectedAction2.animationStartDelay;
        bleConnectedAction.animationEndDelay = bleConnectedAction2.animationEndDelay;
        bleConnectedAction.animationPauseDelay = bleConnectedAction2.animationPauseDelay;
        bleConnectedAction.animationBeforeDelay = bleConnectedAction2.animationBeforeDelay;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not turned into layout params;
     * returns kind 17 with the ConstraintLayout root as value and the EditText as extra.
     */
    public static Wrapper inflateSettingsDialog(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.settings_input_alert_dialog, (ViewGroup) null, false);
        int viewId = R.id.editText;
        // The lookup searches the root's children, so a layout lacking the ID yields null and the
        // call below throws with the resource name.
        EditText editText = (EditText) ViewBindings.findChildViewById(view, viewId);
        if (editText != null) {
            return new Wrapper((ConstraintLayout) view, editText, 17);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public static Wrapper inflateResultTitle(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        // The RecyclerView is passed only to supply layout params; attachToRoot false leaves
        // adding the view to the RecyclerView itself. The result is kind 16.
        View view = layoutInflater.inflate(R.layout.rv_results_check_title, recyclerView, false);
        int viewId = R.id.title;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, viewId);
        if (textView != null) {
            return new Wrapper((LinearLayout) view, textView, 16);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    // Copies three coordinates scaled by 1/50 into extra and returns the next write position.
    public final int putScaledVertex(int offset, int index, Vector vector) {
        ((float[]) this.extra)[offset] = ((Float) vector.get(index)).floatValue() / 50.0f;
        // Reads source entries index through index+2, so index must leave three floats in the
        // list. Example: offset 0 and index 12 fill extra[0..2] with entries 12 to 14 divided by
        // 50 (a coordinate of 25.0 becomes 0.5) and return 3.
        float[] target = (float[]) this.extra;
        int position = offset + 1;
        int source = index + 1;
        target[position] = ((Float) vector.get(source)).floatValue() / 50.0f;
        float[] sameTarget = (float[]) this.extra;
        int lastPosition = position + 1;
        sameTarget[lastPosition] = ((Float) vector.get(source + 1)).floatValue() / 50.0f;
        return lastPosition + 1;
    }

    // Copies three coordinates into value and returns the next write position.
    public final int putVertex(int offset, int index, Vector vector) {
        ((float[]) this.value)[offset] = ((Float) vector.get(index)).floatValue();
        // Same layout as putScaledVertex but unscaled and written into value; the face constructor
        // uses it for normals, so they are stored as read.
        float[] target = (float[]) this.value;
        int position = offset + 1;
        int source = index + 1;
        target[position] = ((Float) vector.get(source)).floatValue();
        float[] sameTarget = (float[]) this.value;
        int lastPosition = position + 1;
        sameTarget[lastPosition] = ((Float) vector.get(source + 1)).floatValue();
        return lastPosition + 1;
    }

    /**
     * Focus callback for the capture role: extra is the CameraFragment and value the
     * PreviewCallback. pictureState counts failures and is incremented only when focus failed,
     * since && stops at a success. Starting from 0, two failures raise it to 1 and 2 with a
     * refocus each, and a third failure (3) or any success takes the picture.
     */
    @Override
    public final void onResult(boolean z) {
        if (!z && ++((CameraFragment) this.extra).pictureState <= 2) {
            // The Handler posts to the calling thread's Looper, which must exist, so the refocus
            // runs after this callback returns, aimed at the preview centre, e.g. (640, 360) for
            // 1280x720, with this object as callback again.
            new Handler().post(() -> ((CameraFragment) this.extra).focusAt(new Point(((CameraFragment) this.extra).getPreviewWidth() / 2, ((CameraFragment) this.extra).getPreviewHeight() / 2), this));
            return;
        }
        ((CameraFragment) this.extra).takePictureInternal((PreviewCallback) this.value);
    }

    // Copies the edited copy in extra into the live object.
    public final void applyEdits() {
        // Kind 9 applies a fragment copy. Every other kind is treated as an action copy,
        // so calling this on a Wrapper of any other role throws ClassCastException.
        switch (this.kind) {
            case 9:
                copyFragment((ScanSettings) this.value, (ScanSettings) this.extra);
                return;
            default:
                copyAction((BleConnectedAction) this.value, (BleConnectedAction) this.extra);
                return;
        }
    }

    /** Applies the edited copy in extra to the live object, as applyEdits does. */
    public final void copyFromSource() {
        applyEdits();
    }

    /**
     * Creates the LiveData on first call, so for this role extra must be null or a
     * MutableLiveData.
     */
    public final MutableLiveData getRegistry() {
        if (((MutableLiveData) this.extra) == null) {
            this.extra = new MutableLiveData();
        }
        Object current = ((MutableLiveData) this.extra).getValue();
        // An unset value reads as null. The style resolver is built and set only then, so an
        // existing one is kept.
        if (current == null) {
            MutableLiveData holder = (MutableLiveData) this.extra;

            // Every map starts empty, so lookups return null until entries are added.
            StyleResolver styleResolver = new StyleResolver();
            styleResolver.buttonColorIds = new HashMap();
            styleResolver.buttonDrawables = new HashMap();
            styleResolver.iconIds = new HashMap();
            styleResolver.iconDrawables = new HashMap();
            styleResolver.typefaceIds = new HashMap();
            styleResolver.typefaces = new HashMap();
            styleResolver.textSizes = new HashMap();
            // setValue must run on the main thread, as LiveData requires, and notifies active
            // observers with the new resolver.
            holder.setValue(styleResolver);
        }
        return (MutableLiveData) this.extra;
    }

    /**
     * Response handler for the BLE role: value is a one-slot byte array read by the waiting
     * thread, extra the ApduHolder with the manager and latch. The response is stored before the
     * latch is counted down, and CountDownLatch makes writes before countDown visible to a thread
     * returning from await, so the waiter sees it; removing the listener keeps a later response
     * from overwriting the slot.
     */
    public final void onBleResponse(byte[] response) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Response from BLE: " + DocumentUtils.bytesToHex(response));
        ((byte[][]) this.value)[0] = response;
        ((ApduHolder) this.extra).bleManager.removeApduListener();
        ((ApduHolder) this.extra).latch.countDown();
    }

}

