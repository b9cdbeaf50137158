package com.solladex.base.util;

import java.io.File;

import okhttp3.Call;

public class CallBackUtil {

    /**
     * Callbacks of OkhttpUtil.okHttpDownloadFile, all run on the main thread.
     */
    public abstract static class CallBackFile {

        final File destFile;

        public CallBackFile(String destFileDir, String destFileName) {
            destFile = new File(destFileDir, destFileName);
        }

        /**
         * @param progress percent done, 0 to 100
         * @param total    bytes in all, -1 when the server gives no length
         */
        public void onProgress(float progress, long total) {
        }

        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(File response);
    }
}
