/*
 * Hosts an XBanner of activity advertisements for the market page. The Context constructor
 * inflates the banner layout, loads each item image over a placeholder, and maps a tap to one of
 * three activity screens by the item's mark. setMbeans gives the same list to both the banner and
 * bannerItems, because taps look up bannerItems by the banner's position.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.XBanner;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.CaishiHeaderBean;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:菜市的广告栏
 */
public class FrameLayoutWrapper extends FrameLayout {

    private XBanner banner;
    private View inflatedView;
    private Context context;

    /**
     * Click lookup list; its order must match the data given to the banner.
     */
    List<CaishiHeaderBean.ObjsBean> bannerItems = new ArrayList<>();


    public XBanner getxBanner() {
        return banner;
    }

    public void setMbeans(List<CaishiHeaderBean.ObjsBean> beans) {
        this.bannerItems = beans;
        banner.setData(beans, null);
    }


    public void setxBanner(XBanner banner) {
        this.banner = banner;
    }

    /**
     * Only this constructor inflates and wires the banner; the attribute-set constructors call
     * only super, so banner stays null for them.
     */
    public FrameLayoutWrapper(Context context) {
        super(context);
        this.context = context;
        initBanner();
    }


    private void initBanner() {
        // Inflated with attachToRoot true, so the layout is added to this frame and the returned
        // view is this frame.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_xbanner_caishi, this, true);
        banner = (XBanner) inflatedView.findViewById(R.id.xBanner);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                if (model instanceof CaishiHeaderBean.ObjsBean) {
                    String iconUrl = ((CaishiHeaderBean.ObjsBean) model).imageUrl;
                    ImageView mImg = (ImageView) view;
                    // Shows the placeholder as background while Glide loads the image into the
                    // view; models of any other type are left as they are.
                    mImg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.noload));

                    GlideUtils.LoadGlideCustomNoDefaultIcon((Activity) context, iconUrl, mImg);
                }
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Mark "0" and mark "2" open different market screens with activityId and
                // imageUrl, and mark "1" opens the seckill discount screen with from_type_key "2".
                // Any other mark does nothing.
                if (bannerItems.get(position).mark.equals("0")) {
                    Intent intent = new Intent(context, NewActionMarketActivity.class);
                    intent.putExtra("activityId", bannerItems.get(position).activityId);
                    intent.putExtra("imageUrl", bannerItems.get(position).imageUrl);
                    context.startActivity(intent);
                } else if (bannerItems.get(position).mark.equals("1")) {
                    Intent intent = new Intent(context, MySeckillDiscountActivity.class);
                    intent.putExtra("activityId", bannerItems.get(position).activityId);
                    intent.putExtra("from_type_key", "2");
                    context.startActivity(intent);
                } else if (bannerItems.get(position).mark.equals("2")) {
                    Intent intent = new Intent(context, ActionMarketFreshActivity.class);
                    intent.putExtra("activityId", bannerItems.get(position).activityId);
                    intent.putExtra("imageUrl", bannerItems.get(position).imageUrl);
                    context.startActivity(intent);
                }
            }
        });
    }


    public FrameLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
