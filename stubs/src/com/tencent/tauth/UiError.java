// Stand-in for the Tencent QQ Open SDK (com.tencent.*, pre-3.5, not served; sharing needs the QQ
// app, which is not here). An error answered to an IUiListener.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
