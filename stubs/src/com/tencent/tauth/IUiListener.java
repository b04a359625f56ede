// Stand-in for the Tencent QQ Open SDK (com.tencent.*, pre-3.5, not served; sharing needs the QQ
// app, which is not here). Hears how a QQ request ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
