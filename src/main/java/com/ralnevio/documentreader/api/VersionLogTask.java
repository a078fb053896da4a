/*
 * In mode 0, starts the reader's remote session. In any other mode, reads version fields from the
 * reader's pending holder and records them as Crashlytics custom keys, together with fixed face
 * component versions. Non-release builds also get a Branch key.
 */
package com.ralnevio.documentreader.api;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralnevio.documentreader.demo.MainApplication;

import app.util2.Attribute;
import app.liveness.LivenessManager;
import app.support2.TaggedHolder;

public final class VersionLogTask implements Runnable {

    public final int mode;

    public VersionLogTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                DocumentReaderImpl.getInstance().startRemoteSession();
                break;
            default:
                TaggedHolder versionData = DocumentReaderImpl.getInstance().pendingCallback2;
                // Each value defaults to an empty string, so a missing holder or a null field is
                // recorded as "" instead of being left out.
                String docApi = "", coreVersion = "", coreMode = "", databaseVersion = "";
                if (versionData != null) {
                    docApi = versionData.primary != null ? (String) versionData.primary : "";
                    coreVersion = versionData.secondary != null ? (String) versionData.secondary : "";
                    coreMode = versionData.tertiary != null ? (String) versionData.tertiary : "";
                    // The database version is held as an Attribute, so its value field is read
                    // rather than the slot itself.
                    databaseVersion = versionData.quaternary != null ? ((Attribute) versionData.quaternary).value : "";
                }

                LivenessManager.getInstance();
                LivenessManager.getInstance();

                FirebaseCrashlytics.getInstance().setCustomKey("DocReader Core version", coreVersion);
                FirebaseCrashlytics.getInstance().setCustomKey("DocReader Core mode", coreMode);
                FirebaseCrashlytics.getInstance().setCustomKey("DocReader API version", docApi);
                FirebaseCrashlytics.getInstance().setCustomKey("Database version", databaseVersion);
                // The face versions are fixed strings and do not depend on the holder.
                FirebaseCrashlytics.getInstance().setCustomKey("Face API version", "7.1.3811");
                FirebaseCrashlytics.getInstance().setCustomKey("Face Core version", "6.2.1193");

                // Only non-release builds add the Branch key.
                if (!MainApplication.isReleaseBuild()) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Branch",
                            "App=-, DocReaderAPI=-, DocReaderCore=-, FaceAPI=-, FaceCore=-, CommonAPI=-, BTDeviceAPI=-");
                }
                break;
        }
    }

}
