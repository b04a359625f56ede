/*
 * Parses the VIP center response into a VIPCenterActBean. On "success" it stores the bean on
 * VIPCenterActivity and calls fillVipData; otherwise it toasts the server's info, or a fallback
 * when that info is blank.
 */
package com.pelrevio.www.ui.me;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.VIPCenterActBean;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 会员中心的数据：成功时换成服务器的会员信息并重新填充页面，失败时提示服务器的说明。
 */
class VipInfoCallback extends OkHttpListener {

    final VIPCenterActivity activity;

    VipInfoCallback(VIPCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        VIPCenterActBean bean;
        try {
            // A parse exception is caught and treated like a failed reply, so malformed JSON ends
            // in the fallback toast.
            bean = JSON.parseObject(response, VIPCenterActBean.class);
        } catch (Exception e) {
            bean = null;
        }
        if (bean != null && "success".equals(bean.op_flag)) {
            if (bean.vipList == null) {
                // An absent vipList becomes an empty list, so fillVipData always gets a list.
                bean.vipList = new java.util.ArrayList<VIPCenterActBean.ListBean>();
            }
            activity.vipCenterBean = bean;
            activity.fillVipData();
        } else {
            String info = bean == null ? null : bean.info;
            ViewUtils.Toast(StringUtils.isBlank(info) ? "会员信息获取失败" : info);
        }
    }
}
