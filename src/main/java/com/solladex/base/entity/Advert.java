/*
 * Mutable holder for one advert: the image to show, plus a type and a parameter that together
 * decide what a tap does. The accessors do no checks.
 */
package com.solladex.base.entity;

public class Advert {

    private String imageUrl;
    private String moduleParam;
    // 1: moduleParam is a URL opened on click.
    private int moduleType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModuleParam() {
        return moduleParam;
    }

    public void setModuleParam(String moduleParam) {
        this.moduleParam = moduleParam;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
