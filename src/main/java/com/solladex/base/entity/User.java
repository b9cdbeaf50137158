/*
 * Account record returned by each login call and by api/user/info; it carries the session token
 * alongside the profile fields.
 */
package com.solladex.base.entity;

public class User {

    private int id;
    private String token;
    private String nick_name;
    private String image_url;
    private int pic_score;
    // "yyyy-MM-dd HH:mm:ss"; empty when the user was never a VIP.
    private String user_end_time;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPic_score() {
        return pic_score;
    }

    /**
     * The only setter, which lets a caller change the score on an already loaded object without
     * another getInfo call.
     */
    public void setPic_score(int pic_score) {
        this.pic_score = pic_score;
    }

    public String getUser_end_time() {
        return user_end_time;
    }
}
