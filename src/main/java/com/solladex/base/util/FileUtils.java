package com.solladex.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.solladex.base.HiApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Directory getters return paths that end with a separator and create the folder if missing.
 */
public class FileUtils {

    public static String getCameraDirectory() {
        return makeDir(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"));
    }

    public static String getCamCacheDirectory() {
        return makeDir(new File(cacheRoot(), "cam"));
    }

    public static String getFileCacheDirectory() {
        return makeDir(new File(cacheRoot(), "file"));
    }

    public static String getImageCacheDirectory() {
        return makeDir(new File(cacheRoot(), "image"));
    }

    private static File cacheRoot() {
        File dir = HiApplication.instance.getExternalCacheDir();
        return dir != null ? dir : HiApplication.instance.getCacheDir();
    }

    private static String makeDir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Copies srcPath to destDir + destName and tells the media store about the copy. With an
     * empty destDir or destName (or a destination that is the source itself) nothing is copied
     * and the media store is told about srcPath.
     */
    public static void copyFile(Context context, String srcPath, String destDir, String destName) {
        File target = new File(srcPath);
        if (!TextUtils.isEmpty(destDir) && !TextUtils.isEmpty(destName)) {
            File dest = new File(destDir, destName);
            if (!dest.getAbsolutePath().equals(target.getAbsolutePath())) {
                dest.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(target); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                target = dest;
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
    }

    /**
     * The .mp3 files in dir; an empty array when there are none.
     */
    public static File[] getMP3File(String dir) {
        File[] files = new File(dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                return name.toLowerCase().endsWith(".mp3");
            }
        });
        return files == null ? new File[0] : files;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteDirFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The name without its last extension, e.g. "a.b.mp3" gives "a.b".
     */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * Writes text (UTF-8) to dir + fileName, replacing what was there.
     */
    public static void writeTxtToFile(String text, String dir, String fileName) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
