/*
 * Result of api/pic/fix: the URL of the returned image.
 */
package com.solladex.base.entity;

public class PicFixData {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
