/*
 * Fills a star-store card from a StarStoreBean.ObjsBean through initData; the Updater update
 * method does nothing, so callers must use initData. initView inflates the layout and caches the
 * child views, and initData then sets name, market, sold text and logo, hides four optional views
 * and sets a rounded rating. The context must be an Activity because the logo load casts it.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.bean.StarStoreBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.ColoredRatingBar;

public class CardsLayout extends RelativeLayout implements Updater{

    TextView marketInfoText;
    TextView nameText;
    ImageView logoImage;
    TextView totalOrderText;
    TextView sellNumberText;
    TextView newShopText;
    ImageView suImage;
    ColoredRatingBar levelRatingBar;
    private ImageView starImage;
    private Context context;

    public CardsLayout(Context context) {
        super(context);
        initView(context);
    }

    public CardsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * initView加载布局文件，给view用
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chose_cards_tiem_view, this, true);
        logoImage = (ImageView) findViewById(R.id.image_circle);
        nameText = (TextView) findViewById(R.id.tv_name);
        sellNumberText = (TextView) findViewById(R.id.tv_sell_number);
        totalOrderText = (TextView) findViewById(R.id.tv_total_order);
        suImage = (ImageView) findViewById(R.id.image_su);
        levelRatingBar = (ColoredRatingBar) findViewById(R.id.shop_level);
        marketInfoText = (TextView) findViewById(R.id.tv_market_info);
        newShopText = (TextView) findViewById(R.id.tv_new_shop);
        starImage = (ImageView) findViewById(R.id.iv_cardlayout_mingxing);
    }

    /**
     * 填充店铺卡片的数据
     * @param objsBean 数据
     */
    public void initData(StarStoreBean.ObjsBean objsBean) {

        // Blank fields become empty strings so a recycled card shows nothing instead of the
        // previous store's text.
        String s = StringUtils.isBlank(objsBean.store_name) ? "" : objsBean.store_name;
        nameText.setText(s);

        String marketInfo = StringUtils.isBlank(objsBean.marketInfo) ? "" : objsBean.marketInfo;
        marketInfoText.setText(marketInfo);

        // Unlike the shop card, any non-blank sale number is shown, e.g. "3" gives "已售3".
        String totalOrder = StringUtils.isBlank(objsBean.store_salenum) ? "" : ("已售" + objsBean.store_salenum);
        totalOrderText.setText(totalOrder);

        String store_evaluate = objsBean.evaluate;

        GlideUtils.LoadGlideBitmap((Activity) context, objsBean.store_logo, logoImage);

        //------------------Hide---Shiw----------------------------------
        suImage.setVisibility(GONE);
        starImage.setVisibility(GONE);
        sellNumberText.setVisibility(GONE);
        newShopText.setVisibility(GONE);
        //------------------Hide---Shiw----------------------------------

        if (StringUtils.isBlank(store_evaluate)) {
            levelRatingBar.setRating(0);
        }  else {
            try {
                Float f = Float.valueOf(store_evaluate);
                double des = f;
                String s1 = "" + f;
                String[] split = s1.split("\\.");
                Logger.i("CardLayout", "start:start-->" + f + ":" + split[0] + ":" + split[1]);
                Float left = Float.valueOf(split[0]);
                // Same rounding as the shop card: 3.7 becomes 3.5, 3.8 becomes 4.0, 3.2 becomes
                // 3.0, and 4.0 keeps its value because a zero fraction matches no branch.
                Float right = Float.valueOf("0." + split[1]) * 10;
                if (0 < right && right < 3) {
                    des = left;
                } else if (right >= 3 && right <= 7) {
                    des = left + 0.5;
                } else if (right > 7) {
                    des = left + 1;
                }
                levelRatingBar.setRating((float) des);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public void update(Object data) {


    }
}
