/*
 * Handles results for a ScanFragment: a camera-permission answer, a document picker's output and
 * the scan completion callback. A picked JSON or octet-stream file goes to a background task, and
 * a PDF is read fully into bytes. Images are decoded into downsampled bitmaps. The bytes or
 * bitmaps are wrapped by ProcessingRequestBuilder and sent to DocumentReaderImpl, which reports
 * back to the fragment. When the picker returns nothing usable, the fragment's busy flag is
 * cleared so another import can start.
 */
package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;

import com.ralnevio.documentreader.R;

import app.util.ScanResult;
import app.util2.AppHelper;
import app.util3.ScanUtils;
import app.result.model.ImageResult;
import request.ProcessingRequestBuilder;
import callbacks.ScanCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * kind selects the behaviour of onActivityResult. 0 expects a Boolean permission result; any other
 * value expects an ActivityResult from a picker. onCompleted ignores it.
 */
public final class ImportResultHandler implements ActivityResultCallback, ScanCallback {
    public final int kind;
    public final ScanFragment owner;

    /**
     * Accepts the null left by a failed open. A close error is only printed, so decoding carries
     * on with the next URI.
     */
    private static void closeQuietly(final InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ImportResultHandler(final ScanFragment scanFragment, final int kind) {
        this.kind = kind;
        this.owner = scanFragment;
    }

    /**
     * Every completion, whatever the kind, is passed straight to the fragment's showResult; the
     * string argument is not used.
     */
    @Override
    public final void onCompleted(final int n, final ScanResult scanResult, final String s) {
        final int kind = this.kind;
        final ScanFragment scanFragment = this.owner;
        switch (kind) {
            default: {
                final int defaultMode = ScanFragment.DEFAULT_MODE;
                scanFragment.showResult(n, scanResult);
            }
        }
    }

    @Override
    public final void onActivityResult(final Object o) {
        final int kind = this.kind;
        final ScanFragment owner = this.owner;
        // Java picks the branch by value, not position. default is written first but only runs for
        // kinds other than 0, and it always returns before case 0's code.
        switch (kind) {
            default: {
                final ActivityResult result = (ActivityResult) o;
                final int defaultMode = ScanFragment.DEFAULT_MODE;
                owner.getClass();
                // -1 is Activity.RESULT_OK. A cancelled pick, a result with no intent or a
                // detached fragment just clears busy and stops before any progress dialog is
                // shown.
                if (result.getResultCode() != -1) {
                    owner.busy = false;
                    return;
                }
                final Intent data = result.getData();
                if (data == null) {
                    owner.busy = false;
                    return;
                }
                final FragmentActivity activity = owner.getActivity();
                if (activity == null) {
                    owner.busy = false;
                    return;
                }
                owner.loadingDialog = AppHelper.showProgressDialog(activity, R.string.strRecognizing, new PermissionDialogListener(owner, 0));
                // With a multi-select the URIs arrive in ClipData, and only the first item's MIME
                // type decides the route. Otherwise the single URI from getData is used; a missing
                // URI leaves the type null, so the image path below handles it.
                final ClipData clipData = data.getClipData();
                String type;
                Uri uri;
                if (clipData != null) {
                    type = activity.getContentResolver().getType(clipData.getItemAt(0).getUri());
                    uri = clipData.getItemAt(0).getUri();
                }
                else {
                    uri = data.getData();
                    if (uri != null) {
                        type = activity.getContentResolver().getType(uri);
                    }
                    else {
                        type = null;
                    }
                }
                if (type != null) {
                    if (type.equals("application/json") || type.equals("application/octet-stream")) {
                        // JSON and octet-stream files are handled by one task on a new
                        // single-thread executor. shutdown still lets that queued task run, and
                        // then lets the thread end.
                        final ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new androidx.emoji2.text.ThreeValueRunnable(owner, activity, uri, 4));
                        executor.shutdown();
                        return;
                    }
                    if (type.equals("application/pdf")) {
                        byte[] array = null;
                        try {
                            // The whole PDF is copied into memory in 8192-byte chunks. An
                            // IOException or SecurityException leaves array null, which is
                            // reported as invalid input.
                            final InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            final byte[] chunk = new byte[8192];
                            int read;
                            while ((read = inputStream.read(chunk)) != -1) {
                                buffer.write(chunk, 0, read);
                            }
                            inputStream.close();
                            array = buffer.toByteArray();
                        }
                        catch (IOException | SecurityException ex) {
                            ex.printStackTrace();
                        }
                        if (array == null) {
                            owner.showInvalidInputError();
                            return;
                        }
                        final boolean faceMatchingEnabled = AppHelper.isFaceMatchingEnabled(owner.preferences);
                        final boolean faceLivenessEnabled = AppHelper.isFaceLivenessEnabled(owner.preferences);
                        final boolean nfcEnabled = owner.nfcEnabled;
                        ScanUtils.resetSession();
                        owner.startGalleryScan(activity, faceMatchingEnabled, faceLivenessEnabled, nfcEnabled);
                        final ProcessingRequestBuilder pdfRequestBuilder = new ProcessingRequestBuilder(owner.currentScenarioName());
                        pdfRequestBuilder.data = array;
                        final ImageResult imageResult = pdfRequestBuilder.build();
                        // With shouldManualCrop the request goes through processInput, which also
                        // takes the activity; otherwise it goes straight to recognize. Both report
                        // to the fragment.
                        if (DocumentReaderImpl.getInstance().sessionParams.shouldManualCrop()) {
                            DocumentReaderImpl.getInstance().processInput(activity, imageResult, owner);
                        }
                        else {
                            DocumentReaderImpl.getInstance().recognize(imageResult, owner);
                        }
                        return;
                    }
                }
                // Any type other than PDF, JSON or octet-stream, or no type at all, means every
                // picked URI is treated as an image.
                final ArrayList list = new ArrayList();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); ++i) {
                        list.add(clipData.getItemAt(i).getUri());
                    }
                }
                else {
                    final Uri data2 = data.getData();
                    if (data2 != null) {
                        list.add(data2);
                    }
                }
                if (list.size() > 0) {
                    final ArrayList list2 = new ArrayList<Bitmap>();
                    for (int j = 0; j < list.size(); ++j) {
                        final Uri uri2 = (Uri)list.get(j);
                        final ContentResolver contentResolver = activity.getContentResolver();
                        Bitmap bitmap;
                        decoded: {
                            failed: {
                                try {
                                    // 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                                    // takePersistableUriPermission throws SecurityException when
                                    // no persistable grant is offered. That URI then leaves
                                    // through the failed label with a null bitmap.
                                    activity.grantUriPermission(activity.getPackageName(), uri2, 1);
                                    contentResolver.takePersistableUriPermission(uri2, 1);
                                }
                                catch (SecurityException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                                InputStream openInputStream = null;
                                try {
                                    openInputStream = contentResolver.openInputStream(uri2);
                                }
                                catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                // The first pass reads only the dimensions into options and
                                // consumes the stream. The stream is therefore closed and opened
                                // again for the real decode.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(openInputStream, null, options);
                                closeQuietly(openInputStream);
                                try {
                                    openInputStream = contentResolver.openInputStream(uri2);
                                }
                                catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                final int outHeight = options.outHeight;
                                final int outWidth = options.outWidth;
                                int inSampleSize;
                                // Downsampling only starts when the image is taller than 1080 or
                                // wider than 1920, and the power of two grows only while both
                                // halved sides still exceed the limits. A 4000x3000 image gives
                                // halves 2000 and 1500; the sample goes from 1 to 2, then 750 is
                                // not above 1080, so it decodes at 2000x1500. A 2000x1000 image
                                // gives halves 1000 and 500, stays at 1 and decodes at full size.
                                if (outHeight > 1080 || outWidth > 1920) {
                                    final int n = outHeight / 2;
                                    final int n2 = outWidth / 2;
                                    inSampleSize = 1;
                                    while (n / inSampleSize > 1080 && n2 / inSampleSize > 1920) {
                                        inSampleSize *= 2;
                                    }
                                }
                                else {
                                    inSampleSize = 1;
                                }
                                options.inSampleSize = inSampleSize;
                                // inJustDecodeBounds is switched off so this decode returns
                                // pixels; ARGB_8888 uses four bytes per pixel.
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                options.inJustDecodeBounds = false;
                                try {
                                    // Success leaves the labelled block with the bitmap set. Any
                                    // exception falls through to bitmap = null, and the finally
                                    // closes the stream either way.
                                    bitmap = BitmapFactory.decodeStream(openInputStream, null, options);
                                    break decoded;
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finally {
                                    closeQuietly(openInputStream);
                                }
                            }
                            bitmap = null;
                        }
                        // Failed URIs are dropped, so array2 can be shorter than the URI list. It
                        // is empty when every decode failed, and an empty array takes the else
                        // branch below.
                        if (bitmap != null) {
                            list2.add(bitmap);
                        }
                    }
                    final Bitmap[] array2 = new Bitmap[list2.size()];
                    list2.toArray(array2);
                    final boolean faceMatchingEnabled2 = AppHelper.isFaceMatchingEnabled(owner.preferences);
                    final boolean faceLivenessEnabled2 = AppHelper.isFaceLivenessEnabled(owner.preferences);
                    final boolean nfcEnabled2 = owner.nfcEnabled;
                    ScanUtils.resetSession();
                    owner.startGalleryScan(activity, faceMatchingEnabled2, faceLivenessEnabled2, nfcEnabled2);
                    final ProcessingRequestBuilder processingRequestBuilder = new ProcessingRequestBuilder(owner.currentScenarioName());
                    // When the check holds and a bitmap was decoded, only the first decoded
                    // bitmap is sent through J. Otherwise all bitmaps go to K.
                    if (DocumentReaderImpl.getInstance().sessionParams.shouldManualCrop() && array2.length > 0) {
                        processingRequestBuilder.bitmap = array2[0];
                        final ImageResult singleImageResult = processingRequestBuilder.build();
                        DocumentReaderImpl.getInstance().processInput(activity, singleImageResult, owner);
                    }
                    else {
                        processingRequestBuilder.bitmaps = array2;
                        final ImageResult multiImageResult = processingRequestBuilder.build();
                        DocumentReaderImpl.getInstance().recognize(multiImageResult, owner);
                    }
                }
                else {
                    // No URI at all: only the loading dialog is dismissed.
                    owner.dismissLoading();
                }
                return;
            }
            case 0: {
                // For kind 0 the result is the Boolean from a permission request.
                final boolean granted = (boolean)o;
                final int defaultMode2 = ScanFragment.DEFAULT_MODE;
                owner.getClass();
                if (granted) {
                    final Context context = owner.getContext();
                    // A detached fragment has no context, so the camera scan is skipped without
                    // notice.
                    if (context != null) {
                        owner.startCameraScan(context);
                    }
                }
                else {
                    // requireContext throws IllegalStateException if the fragment is not attached.
                    // The dialog's Settings button is handled by PermissionDialogListener with
                    // kind 1, and Cancel by DismissDialogListener.
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(owner.requireContext());
                    builder.setMessage(builder.getContext().getText(R.string.strApplicationDoNotHavePermission));
                    builder.setCancelable(true);
                    builder.setPositiveButton(builder.getContext().getText(R.string.strSettings), new PermissionDialogListener(owner, 1));
                    builder.setNegativeButton(builder.getContext().getText(R.string.strCancelButton), new DismissDialogListener(0));
                    builder.create().show();
                }
            }
        }
    }
}
