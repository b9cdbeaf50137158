/*
 * Read-only banner record parsed by Gson; with no setters or annotations, each field is filled
 * from the JSON key of the same name.
 */
package com.solladex.base.entity;

public class Banner {

    private String id;
    private String image_url;
    // "Web": handle_param is a URL to open.
    private String handle_page;
    private String handle_param;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getHandle_page() {
        return handle_page;
    }

    public String getHandle_param() {
        return handle_param;
    }
}
