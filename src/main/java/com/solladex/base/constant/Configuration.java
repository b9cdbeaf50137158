package com.solladex.base.constant;

public class Configuration {

    // Joined digit by digit (BUtil.converIntsToString) into the 24-character Des3 key.
    public static final int[] APP_SECRET = {583920, 174625, 930418, 265073};

    public static final String SERVER_URL = "http://127.0.0.1:8090/";
}
