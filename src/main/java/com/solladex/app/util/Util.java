/*
 * Static helpers used by the pages: toasts, progress and result dialogs, gallery pickers,
 * clipboard, file sharing, link and phone checks, keyboard hiding, and checks for installed apps
 * or resolvable intents. Apart from the compiled link pattern, they keep no state.
 */
package com.solladex.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.solladex.base.HiApplication;

import java.io.File;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Matches http or https followed by URL characters. The match stops at a space or any
     * character outside the class, such as Chinese text after a link.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /** Shows a short toast; from another thread it is posted to the main thread. */
    public static void showToastTip(final String text) {
        // Off the main thread, the same call is posted to the main looper, where it takes this
        // first branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(HiApplication.instance, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastTip(text);
                }
            });
        }
    }

    public static void chooseVideo(Activity activity, int requestCode) {
        chooseVideo(activity, 1, requestCode);
    }

    public static void chooseVideo(Activity activity, int max, int requestCode) {
        // PictureSelector returns the picks to the activity's onActivityResult under requestCode.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()).maxSelectNum(max).forResult(requestCode);
    }

    public static void choosePhoto(Activity activity, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).forResult(requestCode);
    }

    /**
     * Seconds as the number callers put between "耗时" and "秒": 65 gives "1分5", 3725 "1小时2分5",
     * under a minute just the seconds.
     */
    public static String convertSecondsToTime(long seconds) {
        // For 3725: h = 1, m = 125 / 60 = 2, s = 5.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        // Minutes appear whenever hours do, so 3605 gives 1小时0分5; 42 gives just 42.
        return (h > 0 ? h + "小时" : "") + (h > 0 || m > 0 ? m + "分" : "") + s;
    }

    public static ProgressDialog openProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 100 lets callers pass a percentage directly.
        dialog.setMax(100);
        // It cannot be cancelled by the user, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setMessage("请稍候…");
        dialog.show();
        return dialog;
    }

    public static void showDialog(Activity activity, String operationName, String durationTime) {
        new AlertDialog.Builder(activity)
                .setTitle(operationName)
                .setMessage("耗时" + durationTime + "秒")
                .setPositiveButton("确定", null)
                .show();
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's first item as text, "" when there is none. */
    public static String paste(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, not only plain text.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    public static void share(Activity activity, String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Extensions with no known type fall back to any type.
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // Gives the receiving app read access to the shared stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** The first http(s) link in the text, or null. */
    public static String getCompleteUrl(String text) {
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    public static boolean isPhoneNumber(String phone) {
        // Eleven digits starting with 1, for example 10000000000; null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void hideInputMethodWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeixinAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        // resolveActivity is null when no activity can handle the intent, so this can be checked
        // before startActivity.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
