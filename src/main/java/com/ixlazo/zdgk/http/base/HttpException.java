/*
 * Checked error holding the server's errorMsg as its message, plus the errorCode string.
 */
package com.ixlazo.zdgk.http.base;

public class HttpException extends Exception {

    private String code;

    public HttpException(String message, String code) {
        super(message);
        this.code = code;
    }

}
