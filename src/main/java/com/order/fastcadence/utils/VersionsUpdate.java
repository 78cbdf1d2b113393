/*
 * Checks the server for a newer app version, compares it with the installed version code, and then
 * offers either to install a package already downloaded for that version or to download one.
 * getVersion starts the flow through an API callback. A confirm click leads straight to
 * installApk, or to downLoadApk, which runs getFileFromServer on a background thread and feeds
 * byte counts to an EmbellishProgressDialog. The fetched VersionInfo, the target apk File and the
 * size counters live in fields shared by these steps, so getVersion must finish before any
 * download or install. When isMain is true, the caller's Handler gets message 1 at most exit
 * points, or 111 when the installed version is higher.
 */
package com.order.fastcadence.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.EmbellishDialog;
import com.order.fastcadence.wedgit.EmbellishProgressDialog;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.VersionInfo;
import com.talvivel.changsha.volley.util.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 版本更新
 */
public class VersionsUpdate {
    private final String TAG = "VersionsUpdate";
    /**
     * Server response from the last getVersion call; downLoadApk reads data.version_url from it,
     * so it must be set first.
     */
    private VersionInfo version;
    /**
     * Bytes written so far and the Content-Length of the running download, both set by
     * getFileFromServer.
     */
    private int currentSize;
    private int totalSize;
    /**
     * Final package path, named after the server version_id; getVersion sets it, and
     * getFileFromServer uses it as both the rename target and its return value.
     */
    private File apk;
    /**
     * Server and installed versions parsed as floats so they can be ordered.
     */
    private float latestVer;
    private float curVer;
    private EmbellishProgressDialog pd;
    private Notification mNotification;
    private NotificationManager mNotificationManager = null;
    private EmbellishDialog dialog;
    /**
     * Built once in the constructor; shown only to non-main callers when no newer version exists.
     */
    private EmbellishDialog noUpdateDialog;
    private BaseActivity activity;
    /**
     * Selects how a finished check is reported: main callers get handler messages, others get the
     * no-update dialog.
     */
    private boolean isMain;
    private boolean flag;
    private Handler handler;

    /**
     * When isMain is true, handler must be non-null, because several isMain branches send to it
     * without a null check.
     */
    public VersionsUpdate(BaseActivity activity, boolean isMain, Handler handler) {
        this.isMain = isMain;
        this.activity = activity;
        this.handler = handler;
        initNoUpdateDialog();
    }

    /**
     * 更新版本
     */
    public void getVersion() {
        // Without a network only a toast is shown, and no handler message is sent.
        if (!NetworkUtil.isNetWorking(activity)) {
            activity.toast("网络未连接！");
        } else {
            activity.showRoundProcessDialog(activity);
            DingCanApi.updateVersions(new OnApiDataReceivedCallback() {
                @Override
                public void onResponse(ResponseResult _data) {
                    // Status "0" is the success path; any other status shows the server's info
                    // text and sends message 1 to main callers.
                    if ("0".equals(_data.getStatus())) {
                        activity.showRoundProcessDialogCancel();
                        version = (VersionInfo) _data;
                        // With no version data the method returns after the toast, and the
                        // caller's handler gets no message.
                        if (version.data == null) {
                            activity.toast("暂无最新版本");
                            return;
                        }
                        // Example: server "12" parses to 12.0 and installed versionCode 11 to
                        // 11.0, so 11.0 < 12.0 picks the install branch if the apk exists,
                        // otherwise the download branch.
                        latestVer = Float.parseFloat(version.data.version_id);
                        curVer = Float.parseFloat(getVersionCode());
                        LogUtils.i(TAG, "当前版本" + curVer + "最新版本" + latestVer);
                        // The path includes the version id, so a package downloaded earlier for
                        // the same version is found by apk.exists() and is not fetched again.
                        apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/neworiental" + File.separator + "neworiental_" + version.data.version_id + ".apk");
                        LogUtils.i(TAG, "安装包是否存在" + apk.exists());
                        // Equal versions: toast, and main callers get message 1 at once.
                        if (curVer == latestVer) {
                            Toast.makeText(activity, "当前是最新版本", Toast.LENGTH_SHORT).show();
                            if (isMain) handler.sendEmptyMessageDelayed(1, 0);
                        } else if (curVer < latestVer && apk.exists()) {
                            dialog = new EmbellishDialog(activity, 3, new EmbellishDialog.CancelButtonOnClickListener() {
                                @Override
                                public void cancelButtonOnClick() {
                                    if (isMain) {
                                        handler.sendEmptyMessageDelayed(1, 2000);
                                    }
                                }
                            }, new EmbellishDialog.ConfirmButtonOnClickListener() {
                                @Override
                                public void confirmButtonOnClick() {
                                    installApk(apk);
                                }
                            });
                            // Not cancelable, so the user has to pick one of the two buttons.
                            dialog.setCancelable(false);
                            dialog.setTitle("提示");
                            dialog.setContent("检查到已下载最新版安装包，是否现在安装");
                            dialog.setNegativeText("以后再说");
                            dialog.setPositiveText("立即安装");
                            dialog.showDialog();
                            curVer = latestVer;
                        } else if (curVer < latestVer) {
                            dialog = new EmbellishDialog(activity, 3, new EmbellishDialog.CancelButtonOnClickListener() {
                                @Override
                                public void cancelButtonOnClick() {
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(1, 2000);
                                    }
                                }
                            }, new EmbellishDialog.ConfirmButtonOnClickListener() {
                                @Override
                                public void confirmButtonOnClick() {
                                    downLoadApk();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setTitle("提示");
                            dialog.setContent("发现新版本，是否下载？");
                            dialog.setPositiveText("下载");
                            dialog.showDialog();
                        } else {
                            // Reached when the installed version is higher than the server's.
                            if (!isMain) {
                                noUpdateDialog.showDialog();
                            } else if (handler != null) {
                                handler.sendEmptyMessage(111);
                            }
                        }
                    } else {
                        activity.showRoundProcessDialogCancel();
                        Toast.makeText(activity, _data.getInfo(), Toast.LENGTH_SHORT).show();
                        if (isMain) handler.sendEmptyMessageDelayed(1, 0);
                    }
                }
            });
        }
    }

    /**
     * 获取安装包版本
     *
     * @return string
     */
    public String getVersionCode() {
        // Returned only when the package lookup fails.
        String versionCode = "1.0.1";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            // The server's version_id is compared against this integer code.
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 安装apk
     *
     * @param file file
     */
    protected void installApk(File file) {
        // Null input, a package name mismatch or a signature mismatch all delete the file, so the
        // next check finds no local package and offers a fresh download.
        if (file == null || !isSignedAsInstalled(file)) {
            if (file != null && file.exists()) {
                file.delete();
            }
            LogUtils.i(TAG, "安装包签名不一致！");
            if (isMain) handler.sendEmptyMessageDelayed(1, 0);
            return;
        }
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        // Main callers are notified as soon as the installer is launched, without waiting for its
        // result.
        if (isMain) handler.sendEmptyMessageDelayed(1, 0);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     *
     * @param file file
     * @return boolean
     */
    private boolean isSignedAsInstalled(File file) {
        // A missing file counts as a mismatch.
        if (!file.exists()) {
            return false;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            // Signatures are read for both the archive and the installed app; Arrays.equals needs
            // the same signatures in the same order, and the archive must also be non-empty and
            // have this app's package name.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up this app's own package is treated as a mismatch.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载apk
     */
    protected void downLoadApk() {
        // A new progress dialog is made for each download; the worker thread shares it to report
        // progress and to detect cancellation.
        pd = new EmbellishProgressDialog(activity);
        pd.showDialog();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(version.data.version_url, pd);
                    // Waits one second before checking whether the dialog is still open.
                    sleep(1000);
                    // Installs only if the dialog is still showing; a user cancel dismisses it and
                    // so skips installation.
                    if (pd.isShowing()) installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the dialog is dismissed; only main callers get message 1.
                    pd.dismiss();
                    if (isMain) {
                        handler.sendEmptyMessageDelayed(1, 0);
                    }
                }
            }
        }.start();
    }

    /**
     * 从服务器下载安装包
     *
     * @param path url
     * @param pd   pd
     * @return apk
     * @throws Exception
     */
    public File getFileFromServer(String path, EmbellishProgressDialog pd) throws Exception {
        // Returns null when external storage is not mounted; downLoadApk then passes null to
        // installApk, which rejects it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Five-minute connect timeout; no read timeout is set.
            conn.setConnectTimeout(5 * 60 * 1000);
            totalSize = conn.getContentLength();
            // The bar counts in thousands of bytes, matching setProgress(currentSize / 1000) in
            // the dialog; for example, 5,000,000 bytes gives a max of 5000.
            pd.setMax(totalSize / 1000);
            InputStream is = conn.getInputStream();
            String ph = Environment.getExternalStorageDirectory().getAbsolutePath() + "/neworiental";
            File neworiental = new File(ph);
            if (!neworiental.exists()) neworiental.mkdirs();
            // Downloads go to a fixed temp name, and any leftover from an earlier interrupted run
            // is deleted first.
            File file = new File(ph + File.separator + "neworiental_temp.apk");
            if (file.exists()) {
                file.delete();
                LogUtils.i(TAG, "删除残留文件！");
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            currentSize = 0;
            while ((len = bis.read(buffer)) != -1) {
                // Dismissing the progress dialog (the back key cancels it) stops the copy after
                // the current chunk.
                if (!pd.isShowing()) {
                    break;
                }
                fos.write(buffer, 0, len);
                currentSize += len;
                // Progress goes through the dialog's Handler so its views update on the thread
                // that created it; arg1 carries bytes written and arg2 the total.
                Message message = pd.getHandler().obtainMessage();
                message.arg1 = currentSize;
                message.arg2 = totalSize;
                message.what = 1;
                pd.getHandler().sendMessage(message);
            }
            // A cancelled download removes the partial temp file and notifies main callers.
            if (!pd.isShowing()) {
                file.delete();
                LogUtils.i(TAG, "文件删除！");
                if (isMain) handler.sendEmptyMessageDelayed(1, 0);
            }
            // Renamed only when the byte count matches Content-Length; for example, 5,000,000
            // written against a length of 5,000,000 becomes neworiental_<id>.apk.
            if (file.length() == totalSize) {
                file.renameTo(apk);
                LogUtils.i(TAG, "重命名！");
            }
            fos.close();
            bis.close();
            is.close();
            LogUtils.i(TAG, file.getName());
            // Returns the versioned path whether or not the rename happened; installApk's
            // existence and signature checks then decide.
            return apk;
        } else {
            return null;
        }
    }

    private void notification() {
        int progress = (currentSize * 100) / totalSize;
        mNotification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
        mNotification.contentView.setProgressBar(R.id.content_view_progress, totalSize, currentSize, false);
        mNotificationManager.notify(0, mNotification);
        Log.e("size", "文件" + currentSize + ":" + totalSize + ":" + progress);
    }

    /**
     * 已经是最新版本提示框
     */
    public void initNoUpdateDialog() {
        // Type 1 dialog with no cancel listener; its confirm button only closes it.
        noUpdateDialog = new EmbellishDialog(activity, 1, null, new EmbellishDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                noUpdateDialog.dismiss();
            }
        });
        noUpdateDialog.setCanceledOnTouchOutside(false);
        noUpdateDialog.setTitle("提示");
        noUpdateDialog.setContent("当前版本已是最新版");
    }

}
