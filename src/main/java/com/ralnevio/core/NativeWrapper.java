/*
 * Lazily creates one shared wrapper that loads the "AndroidSdk" native library and exposes its
 * native functions through public methods. initNativeWrapper must succeed before any wrapper
 * method is used; getNativeWrapper only returns what that call stored. Most public methods catch
 * any Exception, log it through JsonValueReader and return null, so null means either failure or a
 * null native result. SetSender hands native code a transceiver whose send call is passed on by
 * reflection to a send(Object) method declared on the caller's object. A single static logging
 * flag, set through setEnableLogs, controls the debug output.
 */
package com.ralnevio.core;


import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import json.JsonValueReader;

@Keep
public class NativeWrapper {
    private final String DEBUG = "NativeWrapper";
    /**
     * Stays null until a call to initNativeWrapper loads the library successfully, and is reset to
     * null if loading fails.
     */
    private static NativeWrapper instance;

    public NativeWrapper() {

    }

    /**
     * Reflection access failures and exceptions thrown inside the callback are logged only when
     * logs are enabled and then become a null result. Other exceptions from invoke, such as
     * IllegalArgumentException, are not caught here and reach the caller.
     */
    private Object executeCallback(Object obj, Method method, Object... args) {
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            if (JsonValueReader.enableLogs) {
                Log.d(DEBUG, "callback method has not been called: " + e.getMessage());
            }
            return null;
        } catch (InvocationTargetException e) {
            if (JsonValueReader.enableLogs) {
                Log.d(DEBUG, "callback method has not been called: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * getDeclaredMethod finds only methods declared directly on the object's runtime class, so an
     * inherited send is not found. Both lookup failures are rethrown as NullPointerException with
     * a descriptive message.
     */
    private Method getExecutionCallbackMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        try {
            return Class.forName(obj.getClass().getName()).getDeclaredMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            throw new NullPointerException("Make sure that class '" + obj.getClass().getName() + "' is exist");
        } catch (NoSuchMethodException e) {
            throw new NullPointerException("Make sure that called method '" + methodName + "' is implemented");
        }
    }

    private native void addPKDCertificates(PKDCertificate[] certificates);

    private native void clearPKDCertificates();

    private static native Bitmap[] getDocumentImages(Context context);

    private static native Bitmap getImageResults(Context context);

    private static native ImageResult[] getRichDocumentImages(Context context);

    /**
     * Returns null before initNativeWrapper succeeds, or after it fails.
     */
    public static NativeWrapper getNativeWrapper() {
        return instance;
    }

    /**
     * The library must be loaded before any native method in this class can run. Returns false if
     * loading throws an Exception or an UnsatisfiedLinkError.
     */
    private boolean init() {
        try {
            System.loadLibrary("AndroidSdk");
            if (JsonValueReader.enableLogs) {
                Log.d(DEBUG, "Native wrapper created v.8.1.13968");
            }
            return true;
        } catch (Exception e) {
            JsonValueReader.logError("NativeWrapper creating failed!", e);
            return false;
        } catch (UnsatisfiedLinkError e) {
            JsonValueReader.logError("NativeWrapper creating failed!", e);
            return false;
        }
    }

    /**
     * A failed load clears the instance, so a later call creates a new wrapper and tries to load
     * the library again. A successful load is kept and reused.
     */
    public static NativeWrapper initNativeWrapper() {
        if (instance == null) {
            instance = new NativeWrapper();
            if (!instance.init()) {
                instance = null;
            }
        }
        return instance;
    }

    private static native String process(Context context, int i, byte[] data, String str);

    private static native String processImgContainer(Context context, int i, ImageResult[] images, String str, byte[] data);

    private native String readRfid(String str);

    private native void setSender(RequestResponseTransceiver requestResponseTransceiver);

    /**
     * Unlike the getters below, these pass-throughs catch nothing, so errors from native code
     * reach the caller.
     */
    public void AddPKDCertificates(PKDCertificate[] certificates) {
        addPKDCertificates(certificates);
    }

    public void ClearPKDCertificates() {
        clearPKDCertificates();
    }

    /**
     * A null return covers both a caught Exception and a native call that returned null.
     */
    public Bitmap[] GetDocumentImages(Context context) {
        try {
            return getDocumentImages(context);
        } catch (Exception e) {
            JsonValueReader.logError("GetDocumentImages error", e);
            return null;
        }
    }

    public Bitmap GetImageResults(Context context) {
        try {
            return getImageResults(context);
        } catch (Exception e) {
            JsonValueReader.logError("GetImageResults error", e);
            return null;
        }
    }

    public ImageResult[] GetRichDocumentImages(Context context) {
        try {
            return getRichDocumentImages(context);
        } catch (Exception e) {
            JsonValueReader.logError("GetRichDocumentImages error", e);
            return null;
        }
    }

    /**
     * i is the command value, and it is included in the log message when the native call throws.
     */
    public String Process(Context context, int i, byte[] data, String str) {
        try {
            return process(context, i, data, str);
        } catch (Exception e) {
            JsonValueReader.logError("Failed on command:" + i, e);
            return null;
        }
    }

    /**
     * No exception handling is done here, unlike Process.
     */
    public String ReadRFID(String str) {
        return readRfid(str);
    }

    /**
     * The object is not checked here; a missing send(Object) method shows up only when native code
     * calls send, as a NullPointerException.
     */
    public void SetSender(Object obj) {
        setSender(new RequestResponseTransceiver(obj));
    }

    @Keep
    public class RequestResponseTransceiver {
        Object callback;

        public RequestResponseTransceiver(Object obj) {
            this.callback = obj;
        }

        // Forwards the native request to the callback's send(Object) method via reflection.
        public RequestResponse send(RequestResponse requestResponse) {
            NativeWrapper nativeWrapper = NativeWrapper.this;
            Object obj = this.callback;
            // The reflective result is cast to RequestResponse. A null from a failed invoke passes
            // through as null, and a return of any other type throws ClassCastException.
            return (RequestResponse) nativeWrapper.executeCallback(obj, nativeWrapper.getExecutionCallbackMethod(obj, "send", Object.class), requestResponse);
        }
    }

    /**
     * The flag is static, so it affects every wrapper and every other user of JsonValueReader's
     * logging.
     */
    public void setEnableLogs(boolean enabled) {
        JsonValueReader.enableLogs = enabled;
    }

    /**
     * Works like the byte-array Process but sends an image container to native code, with the same
     * logging and null result on failure.
     */
    public String Process(Context context, int i, ImageResult[] images, String str, byte[] data) {
        try {
            return processImgContainer(context, i, images, str, data);
        } catch (Exception e) {
            JsonValueReader.logError("Failed on command:" + i, e);
            return null;
        }
    }
}
