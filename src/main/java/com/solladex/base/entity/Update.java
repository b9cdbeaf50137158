package com.solladex.base.entity;

/**
 * The server's newest version; download_url is empty unless it is newer than the version asked
 * about.
 */
public class Update {

    private int version_code;
    private String version_name;
    private String download_url;
    private String content;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }
}
