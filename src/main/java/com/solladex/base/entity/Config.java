/*
 * One name/value pair from the api/config/list result.
 */
package com.solladex.base.entity;

public class Config {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
