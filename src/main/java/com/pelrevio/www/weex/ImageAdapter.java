/*
 * Weex image-loader hook that skips null URLs, rewrites one of two known web-path prefixes to its
 * matching download-path prefix, and passes the URL and target view to GlideUtils. The quality and
 * strategy arguments are not used.
 */
package com.pelrevio.www.weex;

import android.widget.ImageView;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 图片加载
 */

public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        if(url==null){
            return ;
        }
        // Because of the else-if, at most one rewrite applies: a URL that matches the first prefix
        // is never checked against the second.
        if(url.contains("http://h5.app.example/web/")){
            url=url.replace("http://h5.app.example/web/","http://h5.app.example/down/thybrid/");
        }else if (url.contains("https://s3.cn-north-1.amazonaws.com.cn/web/")){
            url=url.replace("https://s3.cn-north-1.amazonaws.com.cn/web/","https://s3.cn-north-1.amazonaws.com.cn/h5.app.example/down/thybrid/");
        }
        GlideUtils.LoadGlide(view.getContext(),url,view);
    }
}
