/*
 * Static helpers that load, save and convert Android bitmaps, keeping no state between calls.
 * Loading decodes a file and can turn the picture upright using the rotation that getDegree reads
 * from EXIF. saveBitmapToLocal writes a full-quality JPEG, and saveImageToGallery reuses it with
 * the camera folder before passing the saved path on to FileUtils. The last two methods turn a
 * bitmap into Base64 text or a Drawable.
 */
package com.solladex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    public static Bitmap loadBitmap(String path) {
        return loadBitmap(path, false);
    }

    /**
     * Decodes the file; with rotateByExif the picture is turned upright by its EXIF orientation.
     */
    public static Bitmap loadBitmap(String path, boolean rotateByExif) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // getDegree runs only when asked and when decoding worked, so a missing or undecodable
        // file returns null at once with no EXIF read.
        int degree = rotateByExif && bitmap != null ? getDegree(path) : 0;
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the width and height swap, so a 400x300 picture comes back
        // 300x400; filtering smooths the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) the EXIF orientation asks for.
     */
    public static int getDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL; it, flipped or transposed values and an
            // unreadable file all end as 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Writes the bitmap as a JPEG to dir + fileName and returns that path, or null on failure.
     */
    public static String saveBitmapToLocal(String dir, Bitmap bitmap, String fileName) {
        File file = new File(dir, fileName);
        // new File(dir, fileName) has dir as its parent, so this creates dir and any missing
        // ancestors; FileOutputStream overwrites a file of the same name.
        file.getParentFile().mkdirs();
        // Closing happens inside the try, so a failure while closing also gives null.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap into the camera folder under path's file name (a new name when path is
     * empty) and tells the media store.
     */
    public static void saveImageToGallery(String path, Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Only the last part of path is kept, so "/a/b/pic.jpg" saves as "pic.jpg" in the camera
        // folder.
        String name = TextUtils.isEmpty(path) ? System.currentTimeMillis() + ".jpg" : new File(path).getName();
        String saved = saveBitmapToLocal(FileUtils.getCameraDirectory(), bitmap, name);
        if (saved != null) {
            FileUtils.copyFile(context, saved, "", "");
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the encoded text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
