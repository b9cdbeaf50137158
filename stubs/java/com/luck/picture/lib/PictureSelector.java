// Stand-in for PictureSelector: picks through the system content chooser, plays audio through an ACTION_VIEW intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public void externalPictureAudio(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
        activity.startActivity(intent);
    }

    /** A content:// item is copied into the app's cache dir so that it has a file path. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = ActivityThread.currentApplication();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if (uri == null) {
                continue;
            }
            try {
                if ("content".equals(uri.getScheme())) {
                    String name = System.currentTimeMillis() + "_" + i + "_" + displayName(context, uri);
                    File file = new File(context.getCacheDir(), name);
                    copy(context, uri, file);
                    String type = context.getContentResolver().getType(uri);
                    result.add(new LocalMedia(file.getPath(), kind(type != null ? type : URLConnection.guessContentTypeFromName(name))));
                } else {
                    String path = uri.getPath();
                    result.add(new LocalMedia(path, kind(URLConnection.guessContentTypeFromName(path))));
                }
            } catch (IOException e) {
                Log.w("PictureSelector", "cannot read " + uri, e);
            }
        }
        return result;
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return new File(c.getString(0)).getName();
            }
        }
        return uri.getLastPathSegment();
    }

    private static void copy(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static int kind(String type) {
        if (type == null) {
            return 0;
        }
        if (type.startsWith("image/")) {
            return PictureMimeType.ofImage();
        }
        if (type.startsWith("audio/")) {
            return PictureMimeType.ofAudio();
        }
        return type.startsWith("video/") ? PictureMimeType.ofVideo() : 0;
    }
}
