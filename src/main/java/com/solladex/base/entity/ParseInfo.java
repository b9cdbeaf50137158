/*
 * Result of api/video/parse: the video URL the server returns.
 */
package com.solladex.base.entity;

public class ParseInfo {

    private String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
