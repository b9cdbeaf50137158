/*
 * A product from api/product/list; prices stay strings, exactly as sent.
 */
package com.solladex.base.entity;

public class VipItem {

    private String id;
    private String title;
    private String price;
    private String old_price;
    /**
     * Gson skips transient fields, so this screen selection state starts false on every parsed
     * item.
     */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
