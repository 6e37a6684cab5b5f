/*
 * Android helpers for starting activities, checking and launching packages, installing an APK,
 * finding the current process name, encoding a source type and reading an app label. launchApp and
 * installApk both end in startActivitySafely, so a failed launch is logged and reported as false
 * rather than thrown.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obraren.sceneadsdk.base.utils.intent.IntentLauncher;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 设备与应用相关工具
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * 启动 Activity，找不到页面等异常时不抛出
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Any exception from IntentLauncher, such as no activity matching the intent, is logged
        // under TAG and turned into false.
        try {
            new IntentLauncher().startActivity(context, intent);
            return true;
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only whether the lookup throws NameNotFoundException matters; flags 0 request no
            // extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * 打开已安装的应用
     */
    public static boolean launchApp(Context context, String packageName) {
        // The launch intent is null when the package is missing or has no launcher activity, which
        // gives false without any start attempt.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && startActivitySafely(context, intent);
    }

    /**
     * 安装 apk，7.0 以上通过 FileProvider（authority：包名 + ".sceneadsdk.fileprovider"）
     */
    public static boolean installApk(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sceneadsdk.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return startActivitySafely(context, intent);
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager, a null process list and a list without the current pid all lead to null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 竞价胜出方的广告源类型，转成可放入上报链接的形式
     */
    public static String convertSourceType(String sourceType) {
        // Null becomes ""; anything else is percent-encoded for a URL, e.g. "a b" gives "a%20b".
        return sourceType == null ? "" : Uri.encode(sourceType);
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null rather than an exception.
            return null;
        }
    }
}
