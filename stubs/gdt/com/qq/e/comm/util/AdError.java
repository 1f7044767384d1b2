/*
 * Plain stand-in for this project: the error object of the GDT ad SDK. The ad services are not
 * rebuilt here; the stand-in ads always load, so nothing creates one.
 */
package com.qq.e.comm.util;

public class AdError {

    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
