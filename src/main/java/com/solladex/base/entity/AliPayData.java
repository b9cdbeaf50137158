package com.solladex.base.entity;

public class AliPayData {

    // The signed order string PayTask.payV2 takes.
    private String config;

    public String getConfig() {
        return config;
    }
}
