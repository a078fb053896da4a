package com.ralnevio.documentreader.demo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.work.Configuration;

import app.support3.AppResourceHelper;
import zendesk.core.Zendesk;
import zendesk.support.Support;

/** The application: keeps itself for the SDK and answers what kind of build this is. */
public class MainApplication extends Application implements Configuration.Provider {

    /** WorkManager (report uploads) starts on first use with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppResourceHelper.currentApplication = this;
        // The support SDK, for tickets and the results screen's feedback button; the host is a setting.
        Zendesk.INSTANCE.init(this, getSharedPreferences("preferences", 0).getString("supportHost", "https://support.example"), null, null);
        Support.INSTANCE.init(Zendesk.INSTANCE);
    }

    public static boolean isReleaseBuild() {
        Application app = AppResourceHelper.getCurrentApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** Sharing is only switched off in restricted builds; this build is not one. */
    public static boolean isShareDisabled() {
        return false;
    }

    /** Downloading reports is only restricted in restricted builds; this build is not one. */
    public static boolean isDownloadRestricted() {
        return false;
    }

    /** The version name from the manifest, e.g. "4.4.22905.23408". */
    public static String getAppVersion() {
        Application app = AppResourceHelper.getCurrentApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when the version last seen by the user is older than this app's (or none was seen). */
    public static boolean isBeforeUpgradeVersion(String lastVersion) {
        if (lastVersion == null) return true;
        String[] last = lastVersion.split("\\.");
        String[] current = getAppVersion().split("\\.");
        for (int i = 0; i < Math.max(last.length, current.length); i++) {
            int a = i < last.length ? parse(last[i]) : 0;
            int b = i < current.length ? parse(current[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
