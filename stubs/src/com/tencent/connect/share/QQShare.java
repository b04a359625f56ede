// Stand-in for the Tencent QQ Open SDK (com.tencent.*, pre-3.5, not served; sharing needs the QQ
// app, which is not here). The keys of a QQ share's parameters.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
