/*
 * Downloads a URL to a file with one shared OkHttpClient and reports back through a
 * CallBackUtil.CallBackFile. The request runs on OkHttp's background thread, which streams the
 * body into callBack.destFile. Each callback call is posted through a Handler on the main looper,
 * so progress, the finished file and failures reach the caller on the UI thread in the order they
 * were posted.
 */
package com.solladex.base.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkhttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads url into the callback's destination file on OkHttp's thread; progress, response
     * and failure reach the callback on the main thread. A non-2xx answer is a failure.
     */
    public static void okHttpDownloadFile(String url, final CallBackUtil.CallBackFile callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; that failure is
        // posted with a null Call, since no call was made.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            postFailure(main, callBack, null, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(main, callBack, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed on every path, including the non-2xx failure thrown just
                // below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = callBack.destFile;
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length; then total > 0 is
                    // false, no progress is posted, and only the final response arrives.
                    final long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            // Posts at most once per whole percent: with total 200000, 8192 bytes
                            // gives 4, and 16384 bytes gives 8; the long product keeps done * 100
                            // from overflowing.
                            if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                                lastPercent = (int) (done * 100 / total);
                                // onProgress gets the percent (0 to 100) as a float together with
                                // the byte total, not the bytes done.
                                final float progress = lastPercent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after the output stream has closed, so the file is complete when
                    // onResponse runs.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    postFailure(main, callBack, call, e);
                }
            }
        });
    }

    private static void postFailure(Handler main, final CallBackUtil.CallBackFile callBack, final Call call, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(call, e);
            }
        });
    }
}
