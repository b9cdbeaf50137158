package com.solladex.base.entity;

/**
 * A rectangle of the picture, in picture pixels, for picFix to fill.
 */
public class FixInfo {

    private int x;
    private int y;
    private int width;
    private int height;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
