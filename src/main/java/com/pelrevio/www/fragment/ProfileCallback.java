/*
 * Parses the profile reply into UserInfo and fills MeFrag's name text and avatar image from its
 * User; a refusal shows the server's info, and parsing errors are only logged.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/** Answer of MeFrag's profile request: the user's name (or phone) and avatar are shown. */
class ProfileCallback extends OkHttpListener {

    final MeFrag fragment;

    ProfileCallback(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            UserInfo info = JSON.parseObject(result, UserInfo.class);
            if ("success".equals(info.getOp_flag()) && info.getUserInfo() != null) {
                User user = info.getUserInfo();
                // The true name wins when it is not blank; a null or blank one shows the telephone
                // instead.
                fragment.userNameText.setText(StringUtils.isBlank(user.getTrueName()) ? user.getTelephone() : user.getTrueName());
                // The avatar load takes the activity, so it is skipped while the fragment is
                // detached; the name is set either way.
                if (fragment.getActivity() != null) {
                    GlideUtils.LoadGlideMoRenTu(fragment.getActivity(), user.getPhotoPath(), fragment.avatarImage, R.drawable.default_user);
                }
            } else {
                ViewUtils.Toast(info.getInfo());
            }
        } catch (Exception e) {
            LogUtils.i("MeFrag", e.toString());
        }
    }
}
