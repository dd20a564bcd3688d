// Stand-in for the TapTap SDK v3 error.
package com.tapsdk.bootstrap.exceptions;

public class TapError {
    public int code;
    public String debugMessage;
    public String detailMessage;

    public TapError(int code, String message) {
        this.code = code;
        this.debugMessage = message;
        this.detailMessage = message;
    }
}
