/*
 * Stand-in for the native recognition core (libAndroidSdk) that com.ralnevio.core.NativeWrapper
 * loads. The real engine is not available here. Its licence check always refuses: the init
 * command (12100) answers with a licence object whose status is false, so the reader's init ends
 * in the licence error through LicenseInitTask. The core is then not initialized, and every other
 * call returns nothing, as the core does before a successful init.
 * The database command (12109), which the reader sends before the licence init (prepareDatabase,
 * and each database description the download gets), holds no database logic here: it hands the
 * request back, so the description the server gave (url, hash_sha, downloadDbJson) stands as the
 * core's answer, and a request without one asks for no download.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libAndroidSdk.so AndroidSdk.c
 */
#include <jni.h>
#include <stddef.h>

#define INIT_COMMAND 12100
#define DATABASE_COMMAND 12109

JNIEXPORT jstring JNICALL Java_com_ralnevio_core_NativeWrapper_process(JNIEnv *env, jclass cls, jobject context, jint command, jbyteArray data, jstring params) {
    if (command == INIT_COMMAND) {
        return (*env)->NewStringUTF(env, "{\"license\":{\"status\":false,\"message\":\"License is not valid\"},\"initialized\":{\"rfid\":false}}");
    }
    if (command == DATABASE_COMMAND && params != NULL) {
        const char *request = (*env)->GetStringUTFChars(env, params, NULL);
        jstring answer = (*env)->NewStringUTF(env, request);
        (*env)->ReleaseStringUTFChars(env, params, request);
        return answer;
    }
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_ralnevio_core_NativeWrapper_processImgContainer(JNIEnv *env, jclass cls, jobject context, jint command, jobjectArray images, jstring params, jbyteArray data) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_ralnevio_core_NativeWrapper_readRfid(JNIEnv *env, jobject self, jstring params) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_ralnevio_core_NativeWrapper_setSender(JNIEnv *env, jobject self, jobject sender) {
}

JNIEXPORT void JNICALL Java_com_ralnevio_core_NativeWrapper_addPKDCertificates(JNIEnv *env, jobject self, jobjectArray certificates) {
}

JNIEXPORT void JNICALL Java_com_ralnevio_core_NativeWrapper_clearPKDCertificates(JNIEnv *env, jobject self) {
}

JNIEXPORT jobjectArray JNICALL Java_com_ralnevio_core_NativeWrapper_getDocumentImages(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_ralnevio_core_NativeWrapper_getImageResults(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_ralnevio_core_NativeWrapper_getRichDocumentImages(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}
