/*
 * Channel switches and contact accounts from api/config/channel; the open_* flags are ints, so
 * Gson leaves them 0 when a key is absent.
 */
package com.solladex.base.entity;

public class ChannelInfo {

    private int open_pay;
    private int open_screen_ad;
    private String qq_im_account;
    private String wx_im_account;

    public int getOpen_pay() {
        return open_pay;
    }

    public int getOpen_screen_ad() {
        return open_screen_ad;
    }

    public String getQq_im_account() {
        return qq_im_account;
    }

    public String getWx_im_account() {
        return wx_im_account;
    }
}
