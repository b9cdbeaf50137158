/*
 * Holds, as compile-time string constants, the app and placement identifiers for the GDT, CSJ and
 * KJ ad SDKs, plus the crash-reporting, QQ and WeChat application IDs.
 */
package com.solladex.app.ad;

public class ADConstants {

    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String GDT_SPLASH_ID = "5093483775934019";
    public static final String GDT_BANNER_ID = "3031648507510733";
    public static final String GDT_RECORD_ID = "3023091170737526";
    public static final String GDT_ADD_ID = "2041947517216752";

    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    /**
     * CsjSplashActivity uses this as its default mCodeId for the splash request.
     */
    public static final String CSJ_SPLASH_ID = "887309251";
    public static final String CSJ_BANNER_ID = "945657511";
    /**
     * CsjRewardVideoActivity passes this code ID to loadAd for its reward video.
     */
    public static final String CSJ_RECORD_ID = "945231910";
    public static final String CSJ_ADD_ID = "945657512";
    public static final String CSJ_INSERT_ID = "947023191";

    /**
     * Bugly上传崩溃日志
     */
    public static final String BUGLY_APPID="YOUR_BUGLY_APPID";

    public static final String QQID="YOUR_QQ_APP_ID";
    public static final String WXAPPID="YOUR_WX_APP_ID";
    /**
     * qq and wx are plain account strings, kept separate from the QQID and WXAPPID application IDs
     * above.
     */
    public static final String qq="10000001";
    public static final String wx="demo_user";

    public static final String KJ_SPLASH_ID="5cb4647b";
    public static final String KJ_RECORD_ID="152fc191";
    public static final String KJ_APP_ID="YOUR_KJ_APP_ID";
    public static final String KJ_INSERT_ID="79f13c17";
}
