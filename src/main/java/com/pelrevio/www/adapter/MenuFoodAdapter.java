/*
 * Lists menu food varieties with a photo, name, reason and like button, and lets a logged-in user
 * like a variety once. The base adapter calls createViewHolder to inflate rows and bindViewHolder
 * to fill them. Each bind attaches a fresh LikeClickListener that holds that row's bean and
 * holder. A tap posts the variety_id to ApiUrls.likeVarietyUrl through HttpManager.
 * LikeRequestListener marks the bean liked and swaps the icon only when the reply's op_flag is
 * "success".
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.MenuFoodListBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;

public class MenuFoodAdapter extends ViewHolderListAdapter<MenuFoodListBean.ObjsBean, MenuFoodAdapter.MenuFoodViewHolder> {
    public MenuFoodAdapter(Activity activity, ArrayList<MenuFoodListBean.ObjsBean> objs) {
        super(activity, objs);
    }

    @Override
    public void bindViewHolder(final MenuFoodViewHolder holder, int position, final MenuFoodListBean.ObjsBean bean) {
        GlideUtils.LoadGlideBitmap(activity, bean.photo, holder.photoView);
        holder.titleView.setText(bean.varietyName);
        holder.contentView.setText(bean.reason);
        // A falvous of "1" means the variety is already liked; any other value, null included,
        // shows the wares_zanxin icon.
        if ("1".equals(bean.falvous)) {
            holder.likeView.setImageResource(R.drawable.wares_zanhong);
        } else {
            holder.likeView.setImageResource(R.drawable.wares_zanxin);
        }
        // Replaced on each bind, so the listener always refers to the bean now shown in this
        // holder.
        holder.likeView.setOnClickListener(new LikeClickListener(this, bean, holder));
    }

    @Override
    public MenuFoodViewHolder createViewHolder(int type, ViewGroup parent) {
        return new MenuFoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_menufood_list_item, parent, false));
    }

    class MenuFoodViewHolder extends BaseViewHolder2 {
        private final ImageView photoView;
        final ImageView likeView;
        private final TextView titleView;
        private final TextView contentView;
        private MenuFoodViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_menufood);
            likeView = (ImageView) itemView.findViewById(R.id.iv_menufood_like);
            titleView = (TextView) itemView.findViewById(R.id.tv_menufood_title);
            contentView = (TextView) itemView.findViewById(R.id.iv_menufood_content);
        }
    }

    public void setQualityMarketId(String qualityMarketId) {

    }

    class LikeClickListener implements View.OnClickListener{
        private final MenuFoodAdapter adapter;
        private final MenuFoodListBean.ObjsBean bean;
        private final MenuFoodViewHolder holder;
        LikeClickListener(MenuFoodAdapter menuFoodAdapter, MenuFoodListBean.ObjsBean bean, MenuFoodViewHolder holder) {
            this.adapter = menuFoodAdapter;
            this.bean = bean;
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            Logger.error(" iv_menufood_like ");
            // Rapid repeat taps are ignored before any other check.
            if(CommonUtils.isFastClick()) return;
            // If the variety is already liked, only a toast is shown and no request is sent.
            if("1".equals(bean.falvous)) {
                CommonUtils.Toast("你已经点过赞了!");
                return;
            }
            // Users who are not logged in are sent to LoginActivity, and no request is made.
            if (AppPreferences.getAppIsLogin()) {
                HttpManager.httpPost2(adapter.activity, ApiUrls.likeVarietyUrl, "requestmodel", new String[][]{{"variety_id", bean.varietyId}}, new LikeRequestListener(this));

            } else {
                //调到登陆页面
                adapter.activity.startActivity(new Intent(adapter.activity, LoginActivity.class));
            }
        }

        class LikeRequestListener extends OkHttpListener {

            final LikeClickListener likeClickListener;
            LikeRequestListener(LikeClickListener likeClickListener) {
                this.likeClickListener = likeClickListener;
            }
            @Override
            public void onFail(int res, String result) {
                // Failures are left to OkHttpListener's default handling; the icon and the bean
                // stay unchanged.
                super.onFail(res, result);
            }

            @Override
            public void onSuccess(int res, String result) {
                // Only a parsed op_flag of "success" counts; any other reply leaves the row as it
                // was.
                ABaseBean bean = JSON.parseObject(result, ABaseBean.class);
                if ("success".equals(bean.op_flag)) {
                    // Updating the bean as well as the icon keeps the liked state when this row is
                    // bound again later.
                    likeClickListener.bean.falvous = "1" ;
                    likeClickListener.holder.likeView.setImageResource(R.drawable.wares_zanhong);
                }
            }
        }
    }
}
