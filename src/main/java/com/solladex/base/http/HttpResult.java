package com.solladex.base.http;

/**
 * The server's envelope: {"code":200,"msg":"...","data":...}; any other code is an error and msg
 * says why.
 */
public class HttpResult<T> {

    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
