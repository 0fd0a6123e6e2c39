// Stand-in for the update library's UpdateVersionDialog: asks to update and downloads the APK with OkHttp.
package com.rg.function.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows an update prompt. On "更新", it downloads the APK on a background thread with a new
 * OkHttpClient and streams it to update.apk. When the download ends, it posts to the main looper
 * either onDownloaded with the file path or onError with the forced flag; a non-2xx status also
 * becomes onError. A forced prompt cannot be cancelled, and Back on key release dismisses it and
 * calls onExit. Otherwise, the "取消" button and cancelling the dialog each lead to onCancel.
 */
public class UpdateVersionDialog {

    private final Activity activity;
    private final VersionInfo versionInfo;
    private final OnUpdateListener listener;

    private UpdateVersionDialog(Activity activity, VersionInfo versionInfo, OnUpdateListener listener) {
        this.activity = activity;
        this.versionInfo = versionInfo;
        this.listener = listener;
    }

    public static UpdateVersionDialog create(Activity activity, VersionInfo versionInfo, OnUpdateListener listener) {
        return new UpdateVersionDialog(activity, versionInfo, listener);
    }

    /** "更新" downloads; a forced update has no "取消" and Back exits (onExit). */
    public void show() {
        String title = versionInfo.getVersion() == null ? versionInfo.getTitle() : versionInfo.getTitle() + " " + versionInfo.getVersion();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(versionInfo.getMessage())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (versionInfo.isForceUpdate()) {
            builder.setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        listener.onExit();
                    }
                    return true;
                }
            });
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onCancel();
                }
            });
        }
        builder.show();
    }

    /** Into the app's external Download dir (or its cache dir); the result comes on the main thread. */
    private void download() {
        Toast.makeText(activity, "正在下载新版本…", Toast.LENGTH_SHORT).show();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File apk = new File(dir != null ? dir : activity.getCacheDir(), "update.apk");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(versionInfo.getDownloadUrl()).build()).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    apk.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloaded(apk.getAbsolutePath());
                        }
                    };
                } catch (final IOException | RuntimeException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(versionInfo.isForceUpdate(), e);
                        }
                    };
                }
                main.post(result);
            }
        }, "apk-download").start();
    }

    public interface OnUpdateListener {
        void onExit();

        void onError(boolean mandatory, Throwable e);

        void onCancel();

        void onDownloaded(String apkPath);
    }
}
