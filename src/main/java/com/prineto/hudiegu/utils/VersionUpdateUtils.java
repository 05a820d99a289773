/*
 * Asks the user to update the app, based on Constants.FORCE_UPDATE and Constants.APK_URL.
 * checkUpdate chooses no prompt, an optional prompt or a forced prompt. Confirming opens the URL
 * with an ACTION_VIEW intent when an installed app can handle it, otherwise it falls back to the
 * in-app path. That path downloads the file with AllenVersionChecker into the public Downloads
 * directory when the URL ends in ".apk", and otherwise shows a dialog that opens the URL in
 * another app. Leaving the first prompt without confirming reports to the optional
 * OnCancelUpdateListener.
 */
package com.prineto.hudiegu.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.Global;

import java.io.File;

public class VersionUpdateUtils {

    Context mContext;


    public VersionUpdateUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void checkUpdate() {

        // "0" or an empty URL shows nothing and "1" shows an optional prompt. Any other value,
        // including null, forces the update.
        if (TextUtils.equals(Constants.FORCE_UPDATE, "0") || (TextUtils.isEmpty(Constants.APK_URL))) {
            return;
        } else if (TextUtils.equals(Constants.FORCE_UPDATE, "1")) {//用户可选
            showUpdateDialog(false);
        } else {//强制更新
            showUpdateDialog(true);
        }
    }


    //是否强制更新
    private void showUpdateDialog(boolean forceUpdate) {
        // A one-element array, because anonymous listeners can capture only effectively final
        // locals but need to share this flag.
        boolean[] isConfirmDismiss = new boolean[]{false};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set inside the click handler, which runs before the dialog dismisses
                        // itself after a button press. The dismiss listener therefore sees true
                        // and skips the cancel callback.
                        isConfirmDismiss[0] = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APK_URL));
                        // resolveActivity returns null when no installed app handles the URL. The
                        // fallback treats only FORCE_UPDATE "2" as forced, while checkUpdate
                        // forces for any value other than "0" and "1".
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(intent);
                        } else {
                            //没有能打开该地址的应用时，改为应用内处理
                            showUpdateDialog(null, Constants.APK_URL, TextUtils.equals(Constants.FORCE_UPDATE, "2"));
                        }
                    }
                });
        // With no negative button, a forced prompt can be closed only through "更新".
        if (!forceUpdate) {
            builder.setNegativeButton("取消", null);
        }

        //android点击取消和点击确定都是dismiss
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The cancel callback is posted 300 ms after dismissal on a Handler of the current
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //不是点击更新导致的关闭才回调取消
                        if (!isConfirmDismiss[0]) {
                            if (onCancelUpdateListener != null)
                                onCancelUpdateListener.onCancelUpdate();
                        }
                    }
                }, 300);
            }
        });

        //使得点击对话框外部不消失对话框
        alertDialog.setCanceledOnTouchOutside(false);
        //强制更新时返回键也不能取消对话框
        if (forceUpdate) {
            // Blocks the back key as well; the outside-touch setting above applies to both kinds
            // of prompt.
            alertDialog.setCancelable(false);
        }

        alertDialog.show();
    }

    /**
     * 选择更新
     */
    private void showOptionUpdateDialog() {
        // Unlike showUpdateDialog(boolean), confirming here goes straight to the in-app path, and
        // cancellation is reported only through the cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showUpdateDialog(null, Constants.APK_URL, TextUtils.equals(Constants.FORCE_UPDATE, "2"));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancelUpdateListener != null)
                    onCancelUpdateListener.onCancelUpdate();
            }
        });
        builder.create().show();
    }

    /**
     * ============================================
     * ====================
     * 版本更新处理
     * ============================================
     * ====================
     */
    private void showUpdateDialog(String info, final String apkurl, boolean forceUpdate) {
        final String AllenDownloadUrl = apkurl;
        // A null or empty URL shows nothing.
        if (TextUtils.isEmpty(AllenDownloadUrl)) {
            return;
        }

        //apk地址则在应用内下载
        if (AllenDownloadUrl.endsWith(".apk")) {
            if (TextUtils.isEmpty(info)) {
                // Default text, used when no info is given and shared with the browser dialog
                // below.
                info = "发现新版本，请下载更新，下载速度和网络有关，请耐心等待";
            }
            //强制升级
            if (forceUpdate) {
                //强制重新下载
                AllenVersionChecker.getInstance().downloadOnly(
                        UIData.create().setTitle("更新").setContent(info).setDownloadUrl(AllenDownloadUrl)
                ).setForceRedownload(true).setForceUpdateListener(new ForceUpdateListener() {
                    // In the forced case the download is repeated even if the file already exists.
                    // The force-update callback only writes a log line.
                    @Override
                    public void onShouldForceUpdate() {
                        Log.e("日志", "强制升级: 回调啦！！！");
                    }
                }).setDownloadAPKPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator).executeMission(mContext);

            } else {
                //设置apk文件存储目录
                AllenVersionChecker.getInstance().downloadOnly(
                        UIData.create().setTitle("更新").setContent(info).setDownloadUrl(AllenDownloadUrl)
                ).setDownloadAPKPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator).executeMission(mContext);
            }
        }

        //无法根据下载的后缀判断，则为网址，跳转浏览器
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("更新");
            builder.setMessage(TextUtils.isEmpty(info) ? "发现新版本，请下载更新，下载速度和网络有关，请耐心等待" : info);
            // The dialog cannot be cancelled, so only its buttons close it.
            builder.setCancelable(false);

            //强制升级
            if (forceUpdate) {
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(apkurl));
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Global.showToast("没有可以打开更新地址的应用", mContext);
                        }
                        // After the URL is opened, checkUpdate runs again. With FORCE_UPDATE
                        // unchanged, the forced prompt appears again behind the opened app.
                        checkUpdate();
                    }
                });

                //可选升级
            } else {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The optional branch's cancel only dismisses and does not notify
                        // onCancelUpdateListener.
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(apkurl));
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Global.showToast("没有可以打开更新地址的应用", mContext);
                        }
                    }
                });
            }

            builder.create().show();
        }
    }

    /**
     * setOnCancelUpdateListener 用户不选择更新/跳转到市场不更新
     */
    OnCancelUpdateListener onCancelUpdateListener;

    /**
     * Called when the user leaves the first prompt without confirming, or presses cancel in
     * showOptionUpdateDialog. No notification is sent while the listener field is null.
     */
    public interface OnCancelUpdateListener {
        void onCancelUpdate();
    }

    public void setOnCancelUpdateListener(OnCancelUpdateListener onCancelUpdateListener) {
        this.onCancelUpdateListener = onCancelUpdateListener;
    }
}
