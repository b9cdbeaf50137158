// Stand-in for PictureSelector's picked item: a file path and its PictureMimeType kind.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int mimeType;

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }
}
