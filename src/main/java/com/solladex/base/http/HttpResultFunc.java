package com.solladex.base.http;

import io.reactivex.functions.Function;

/**
 * Unwraps the envelope: data on success, otherwise an error carrying the server's message. A
 * success without data gives a plain Object, since RxJava passes no null on.
 */
public class HttpResultFunc<T> implements Function<HttpResult<T>, T> {

    @Override
    @SuppressWarnings("unchecked")
    public T apply(HttpResult<T> result) {
        if (result.getCode() != HttpResult.SUCCESS) {
            throw new RuntimeException(result.getMsg());
        }
        return result.getData() != null ? result.getData() : (T) new Object();
    }
}
