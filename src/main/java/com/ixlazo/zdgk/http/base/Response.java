/*
 * Envelope returned by every API call: a result status block and the typed content that FlatMap
 * unwraps.
 */
package com.ixlazo.zdgk.http.base;

public class Response<T> {

    public Result result;

    public T content;

    public static class Result {
        public boolean success;

        public String errorCode;

        public String errorMsg;
    }
}
