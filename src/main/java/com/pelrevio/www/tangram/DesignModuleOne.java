/*
 * Category icon cell for the Tangram home page: on bind it reads the cell's "data" object into
 * name, image, class id, business type and icon fields, draws them, and installs a click handler.
 * Rebinding is skipped when the raw data string matches the last one cached by
 * DesignBaseView.isDataChanged. The click handler reads the fields at tap time, so it always acts
 * on the most recent bind. Taps switch on businessType codes "1001" to "1008": some change
 * MainActivity fragments or post events, and others open screens, several of them behind a login
 * check.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CookMarketHeaderBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.fragment.NewChoseFrag;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.home.QianDaoActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.me.HuoDongDuihuanActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.ui.other.RedPackActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.ypy.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignModuleOne extends DesignBaseView implements ITangramViewLifeCycle {
    private View content;
    private ImageView iv_spu_pic;
    private TextView tv_spu_name;
    private ImageView iv_tag;
    private Context context;
    private LinearLayout.LayoutParams iconLp;
    private String title;
    private String imgUrl;
    /**
     * Set in postBindView; the click handler reads it, and for "1001" hands it on through MyApp
     * and EventBus.
     */
    private String calssId;
    /**
     * Never null after a bind, because it is reset to "" and read with a "" default; the click
     * handler therefore calls equals on it directly.
     */
    private String businessType;
    private String iconImg;
    private final int DEFAULT_ICON_SIZE = Style.dp2px(44);

    public DesignModuleOne(Context context) {
        this(context, null);
    }

    public DesignModuleOne(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignModuleOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as root the layout is attached, and inflate returns the root, so content
        // is this view itself.
        content = LayoutInflater.from(getContext()).inflate(R.layout.item_spu_new, this);
        iv_spu_pic = content.findViewById(R.id.iv_spu_pic);
        iv_tag = content.findViewById(R.id.iv_tag);
        tv_spu_name = content.findViewById(R.id.tv_spu_name);
    }

    @Override
    public void cellInited(BaseCell cell) {
    }
    public static boolean isEmpty(final String s) {
        return s == null || s.isEmpty() || "null".equalsIgnoreCase(s);
    }
    /**
     * Falls back to defaultColor when primaryColor can't be parsed. An unparsable value such as
     * "#12" makes the method return the colour for "#555555".
     */
    public static int parseColor(String primaryColor, String defaultColor) {
        try {
            return Color.parseColor(primaryColor);
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }
    @Override
    public void postBindView(BaseCell cell) {
        String newDataResponse = cell.optStringParam("data");
        // The raw "data" string decides whether anything changes. An identical payload keeps the
        // earlier text, images and click handler untouched.
        if(!isDataChanged(newDataResponse))return;
        final JSONObject data = cell.optJsonObjectParam("data");
        title = "";
        imgUrl = "";
        calssId = "";
        businessType = "";
        iconImg = "";
        // Fields are reset to "" first. A missing key leaves only that field as "".
        try{
            title = data.optString("calssName", "");
            imgUrl = data.optString("calssImageUrl", "");
            calssId = data.optString("calssId", "");
            businessType = data.optString("businessType", "");
            iconImg = data.optString("iconImg", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        // An empty title leaves the previous text in place instead of clearing it.
        if (!isEmpty(title)) {
            tv_spu_name.setText(title);
        }
        if (!isEmpty(imgUrl)) {
            GlideUtils.loadGifOrPicToImageVIew(context,imgUrl,iv_spu_pic);
        }
        if (!isEmpty(iconImg)) {
            iv_tag.setVisibility(View.VISIBLE);
            // The old icon is cleared before the new load starts, so a recycled view does not show
            // a stale icon while loading.
            iv_tag.setImageDrawable(new BitmapDrawable());
            GlideUtils.loadGifOrPicToImageVIew(context,iconImg,iv_tag);
        } else {
            iv_tag.setVisibility(View.GONE);
        }
        // The colour comes from the cell's own params, not from the data object. An unparsable
        // colour falls back to #555555.
        String textColorHex = cell.optStringParam("titleColor");
        if (!isEmpty(textColorHex)) {
            int textColor = parseColor(textColorHex, "#555555");
            tv_spu_name.setTextColor(textColor);
        }

        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1001" runs before the fast-click check, so it is never throttled. It stores
                // calssId in MyApp, switches MainActivity to fragment 1, and posts the category on
                // EventBus.
                if(businessType.equals("1001")){
                    MyApp.getSingleInstance().extraInfo = calssId;
                    ((MainActivity)getContext()).showFrag(1);
                    CookMarketHeaderBean.ObjsBean bean = new CookMarketHeaderBean.ObjsBean();
                    bean.calssId = calssId;
                    bean.calssImageUrl = imgUrl;
                    bean.calssName = title;
                    EventBus.getDefault().post(bean);
                }
                // All the other codes run only when CommonUtils.isFastClick returns false. An
                // unknown code does nothing.
                if (!CommonUtils.isFastClick()) {
                    if(businessType.equals("1002")){
                        // Logs the "superior" behaviour using choseFragment's page data before
                        // switching to fragment 3.
                        final MainActivity activity = (MainActivity)getContext();
                        NewChoseFrag frag = activity.choseFragment;
                        activity.postUserMessage(frag.atOnce,frag.needUploadLog,frag.pageId,frag.pageName,
                                "superior",MyApp.getSingleInstance().userBehavior.display,"","");
                        activity.showFrag(3);
                    }else if(businessType.equals("1003")){
                        getContext().startActivity(new Intent(getContext(), MenuFoodFilterActivity.class));
                        // The dish-icon event is posted after the filter screen has been started.
                        addMenuFood();
                    }else if(businessType.equals("1004")){
                        // Codes "1004", "1006", "1007" and "1008" send logged-out users to login
                        // instead of the target screen.
                        if (!AppPreferences.getAppIsLogin()) {
                            //跳转到登录页面
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            //跳转到活动兑换页面
                            getContext().startActivity(new Intent(getContext(), HuoDongDuihuanActivity.class)
                                    .putExtra("url", ApiUrls.ACTIVITY_EXCHANGE_URL).putExtra("title", "活动兑换"));
                        }
                    }else if(businessType.equals("1005")){
                        final MainActivity activity = (MainActivity)getContext();
                        NewChoseFrag frag = activity.choseFragment;
                        activity.postUserMessage(frag.atOnce,frag.needUploadLog,frag.pageId,frag.pageName,
                                "sign",MyApp.getSingleInstance().userBehavior.display,"","");
                        // "1005" logs the sign event first, whether or not the user is logged in,
                        // and only then checks login.
                        if (AppPreferences.getAppIsLogin()) {
                            getContext().startActivity(new Intent(getContext(), QianDaoActivity.class));
                        } else {
                            Intent intent1 = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent1);
                        }
                    }else if(businessType.equals("1006")){
                        if (!AppPreferences.getAppIsLogin()) {
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            getContext().startActivity(new Intent(getContext(), OrderActivity.class));
                        }
                    }else if(businessType.equals("1007")){
                        if (!AppPreferences.getAppIsLogin()) {
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            Intent intent = new Intent(getContext(), ShareWeiX.class);
                            String url = ApiUrls.ADVERT_URL;
                            intent.putExtra("advertUrl", url);
                            intent.putExtra("needAddParam", "false");
                            getContext().startActivity(intent);
                        }
                    }else if(businessType.equals("1008")){
                        if (!AppPreferences.getAppIsLogin()) {
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            getContext().startActivity(new Intent(getContext(), RedPackActivity.class));
                        }
                    }
                }
            }
        });
    }
    /**
     * Posts the dish-icon behaviour event using the activity's own pageId and pageTitle and its
     * "dishicon" settings, unlike "1002" and "1005", which use choseFragment's page data. The cast
     * requires a MainActivity context.
     */
    private void addMenuFood(){
        //将用户操作信息统计
        BasicActivity activity = (MainActivity)getContext();
        boolean needUpLoadUserLog = activity.isNeedUpLoadUserLog("dishicon");
        boolean isAtOnce = activity.isAtOnce("dishicon");
        activity.postUserMessage(isAtOnce,needUpLoadUserLog,activity.pageId,activity.pageTitle,UserBehaviorBeanGlobal.UserBehavior_dishicon, MyApp.getSingleInstance().userBehavior.dishicon,"","");
    }
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
