/*
 * Update check. update sends the installed version code to the server, and onNext compares the
 * returned Update against it. A higher version code with a download URL opens a dialog; otherwise
 * a toast appears only when showTip is set. Confirming the dialog downloads the APK to the cache
 * directory behind a progress dialog, then opens it with an ACTION_VIEW intent for the package
 * installer.
 */
package com.solladex.app.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.entity.ISingleable;
import com.solladex.base.entity.Update;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.util.ApkUtil;
import com.solladex.base.util.CallBackUtil;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.OkhttpUtil;

import java.io.File;

import okhttp3.Call;

/**
 * Asks the server for its newest version; a newer one is offered in a dialog, downloaded and
 * handed to the package installer.
 */
public class UpdateManager implements ISingleable {

    /**
     * showTip true also tells the user when nothing newer exists; false stays silent in that case.
     */
    public void update(final Activity activity, final boolean showTip) {
        // Read once and captured, so the request and the comparison use the same number.
        final int versionCode = ApkUtil.getVersionCode(activity);
        HiManager.getBean(CommonMethods.class).checkUpdate(new NoLoadingSubscriber<>(new SubscriberOnNextListener<Update>() {
            @Override
            public void onNext(Update update) {
                // Example: installed 12 and server 13 with a URL opens the dialog. Server 12, or
                // 13 with an empty URL, falls through to the tip.
                if (update.getVersion_code() > versionCode && !TextUtils.isEmpty(update.getDownload_url())) {
                    showUpdateDialog(activity, update);
                } else if (showTip) {
                    Util.showToastTip("当前已是最新版本");
                }
            }
        }), versionCode);
    }

    private void showUpdateDialog(final Activity activity, final Update update) {
        // The answer can arrive after the activity has begun finishing; no dialog is shown then.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersion_name())
                .setMessage(update.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, update);
                    }
                })
                .show();
    }

    private void download(final Activity activity, Update update) {
        // The dialog cannot be cancelled, so it stays until the download ends; both the failure
        // and the success paths dismiss it.
        final ProgressDialog progress = Util.openProgressDialog(activity);
        OkhttpUtil.okHttpDownloadFile(update.getDownload_url(), new CallBackUtil.CallBackFile(
                FileUtils.getFileCacheDirectory(), "update_" + update.getVersion_code() + ".apk") {
            @Override
            public void onProgress(float percent, long total) {
                // percent is cut to an int against the dialog's maximum of 100.
                progress.setProgress((int) percent);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                progress.dismiss();
                Util.showToastTip("下载失败，请稍后重试");
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The APK MIME type is what routes this intent to the package installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK starts the installer in a task of its own; the grant lets the receiver
                // read the file URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        });
    }
}
