/*
 * A small dropdown of shop actions, a call row and a collect row, whose clicks are handed to a
 * ShopOptionListener. When the host context is BasketNewActivity, the collect row and its divider
 * are hidden and the call row is relabeled with a home icon; with no listener set, tapping it
 * opens MainActivity with clickIndex "0" and finishes the basket activity. The collect row first
 * requires a logged-in user and opens LoginActivity otherwise. Both handlers ignore taps that
 * CommonUtils.isFastClick reports as too quick. setCollectStatu only swaps the collect icon and
 * never calls the listener.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DrawableTintUtils;

import app.config.AppPreferences;

public class ShopOptionPopup extends PopupWindow {


    private Context context;

    private View popupView;

    private LinearLayout callLayout;

    private LinearLayout collectLayout;

    private ImageView collectIcon;

    private View divider;
    private ShopOptionListener listener;

    public ShopOptionPopup(Context context){
        this.context = context;
        initView(context);
    }

    /**
     * true shows search_collect_o and false shows search_collect; it changes only the icon.
     */
    public void setCollectStatu(boolean isCollect){
        if(isCollect){
            collectIcon.setImageResource(R.drawable.search_collect_o);
        }else{
            collectIcon.setImageResource(R.drawable.search_collect);
        }
    }


    public void setListener(ShopOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to run the call and collect actions; when no listener is set, only
     * the basket home case is handled here.
     */
    public interface ShopOptionListener{
        void callTel();
        void collect();

    }


    private void initView(Context context){
        popupView = LayoutInflater.from(context).inflate(R.layout.shop_option_popwd,null);
        callLayout = (LinearLayout) popupView.findViewById(R.id.ll_dianhua);
        collectLayout = (LinearLayout) popupView.findViewById(R.id.ll_collect);
        collectIcon = (ImageView) popupView.findViewById(R.id.iv_collect);
        divider = (View) popupView.findViewById(R.id.v_line1);
        // The host type decides the menu: in BasketNewActivity the first row acts as a home entry
        // instead of a call entry.
        if(context instanceof BasketNewActivity){
            collectLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            callLayout  = (LinearLayout) popupView.findViewById(R.id.ll_dianhua);
            ImageView callIcon = (ImageView) callLayout.findViewById(R.id.iv_dianhua);
            // Passes the shop_home drawable and the color "#ffffff" to DrawableTintUtils for the
            // call icon.
            DrawableTintUtils.addBgColor(context,R.drawable.shop_home,callIcon,"#ffffff");
            TextView text = (TextView) callLayout.findViewById(R.id.tv_dianhua);
            text.setText("首页");
        }

        // Listeners are bound after the basket branch, so they attach to the row as it is finally
        // configured.
        bindListeners();
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 140 dp, converted to pixels for this screen.
        this.setWidth(CommonUtils.dip2px(140));
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup takes key input, so the back key closes it along with outside touches.
        this.setFocusable(true);
        this.update();
        this.setContentView(popupView);
    }

    private void bindListeners(){
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isFastClick()){
                    return;
                }
                // A set listener always wins, so the home navigation runs only when no listener is
                // set and the host is BasketNewActivity.
                if(listener != null){
                    listener.callTel();
                }else{
                    if(context instanceof BasketNewActivity){
                        context.startActivity(new Intent(context, MainActivity.class).putExtra("clickIndex","0"));
                        dismiss();
                        ((BasketNewActivity) context).finish();
                    }
                }
                // The basket branch has already dismissed the popup, so this check stops a second
                // dismiss there.
                if(isShowing()){
                    dismiss();
                }
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isFastClick()){
                    return;
                }
                // The login check comes before the listener, so a logged-out tap opens
                // LoginActivity and leaves the popup open.
                if(!AppPreferences.getAppIsLogin()){
                    context.startActivity(new Intent(context,LoginActivity.class));
                    return;
                }
                if(listener != null){
                    listener.collect();
                }
            }
        });
    }

}
