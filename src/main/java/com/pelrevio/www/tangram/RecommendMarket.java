/*
 * Shows recommended markets as items in a vertical banner inside a Tangram cell. The
 * three-argument constructor, which the other constructors chain to, inflates the layout, finds
 * the VerticalBannerView and attaches a DataSourceAdapter. The adapter fills each item view from a
 * RecommendMarketBean and opens QualityMarketCaishiActivity with that market's id on tap. On bind,
 * postBindView reads the "datas" JSON array and returns early when the inherited isDataChanged
 * reports no change. Otherwise it parses the array into beans, gives the list to the adapter and
 * starts the banner.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.functionview.DataSourceAdapter;
import com.pelrevio.www.view.functionview.VerticalBannerView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class RecommendMarket extends DesignBaseView implements ITangramViewLifeCycle {
    /**
     * Still null when the constructor builds the adapter, so items reach the banner only through
     * setData in postBindView.
     */
    private List<RecommendMarketBean> datasBeans;

    public RecommendMarket(Context context) {
        // Constructors chain down to the three-argument form, passing null attrs and -1 as
        // defStyleAttr, so setup happens in one place.
        this(context, null);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        String  datas= cell.optStringParam("datas");
        // An unchanged "datas" string skips both reparsing and restarting the banner.
        if (!isDataChanged(datas)) {
            return;
        }
        datasBeans = JSON.parseArray(datas, RecommendMarketBean.class);
        if (baseBannerAdapter != null) {
            // setData replaces the adapter's list before start() begins showing it.
            baseBannerAdapter.setData(datasBeans);
            verticalBannerView.start();
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public RecommendMarket(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private VerticalBannerView verticalBannerView;
    private ImageView iv_bg;
    private DataSourceAdapter baseBannerAdapter;
    public RecommendMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_recomment_market, this, true);
        verticalBannerView = (VerticalBannerView) findViewById(R.id.verticalBannerView);
        // getView builds an empty item view, and setItem binds one bean into that view.
        baseBannerAdapter = new DataSourceAdapter<RecommendMarketBean>(datasBeans) {

            @Override
            public View getView(VerticalBannerView parent) {
                // Inflating with a null root means the item layout's own root layout attributes
                // are not applied by the inflater.
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_market, null);
            }

            @Override
            public void setItem(View view, final RecommendMarketBean data) {
                // The final data parameter lets the listener capture this item's bean; each
                // setItem call installs a fresh listener.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market id travels to the opened screen as the "marketId" extra.
                        getContext().startActivity(new Intent(getContext(), QualityMarketCaishiActivity.class).
                                putExtra("marketId", data.getMarketId()));
                    }
                });
                ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
                ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
                ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                // Background, left tag and right market images all load through the same
                // GlideUtils helper.
                GlideUtils.loadGifOrPicToImageVIew(getContext(), data.getBackgroundImgUrl(),iv_bg);
                GlideUtils.loadGifOrPicToImageVIew(getContext(), data.getTagImgUrl(),iv_left);
                GlideUtils.loadGifOrPicToImageVIew(getContext(), data.getMarketImgUrl(),iv_right);
                tv_title.setText(data.getMarketName());
                tv_subtitle.setText(data.getDeliveryAddress());

            }
        };
        // The adapter is attached once here; later data changes go through setData on it.
        verticalBannerView.setAdapter(baseBannerAdapter);
    }



    /**
     * Target type for fastjson's parseArray of the "datas" parameter; every field is a string.
     */
    public static class RecommendMarketBean {

        private String advertImgUrl;
        private String backgroundImgUrl;
        private String deliveryAddress;
        private String deliveryCost;
        private String deliveryDistance;
        private String deliveryTime;
        private String marketId;
        private String marketImgUrl;
        private String marketName;
        private String tagImgUrl;

        public String getAdvertImgUrl() {
            return advertImgUrl;
        }

        public String getBackgroundImgUrl() {
            return backgroundImgUrl;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getDeliveryCost() {
            return deliveryCost;
        }

        public String getDeliveryDistance() {
            return deliveryDistance;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getMarketId() {
            return marketId;
        }

        public String getMarketImgUrl() {
            return marketImgUrl;
        }

        public String getMarketName() {
            return marketName;
        }

        public String getTagImgUrl() {
            return tagImgUrl;
        }

        public void setAdvertImgUrl(String advertImgUrl) {
            this.advertImgUrl = advertImgUrl;
        }

        public void setBackgroundImgUrl(String backgroundImgUrl) {
            this.backgroundImgUrl = backgroundImgUrl;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public void setDeliveryCost(String deliveryCost) {
            this.deliveryCost = deliveryCost;
        }

        public void setDeliveryDistance(String deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public void setMarketImgUrl(String marketImgUrl) {
            this.marketImgUrl = marketImgUrl;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setTagImgUrl(String tagImgUrl) {
            this.tagImgUrl = tagImgUrl;
        }
    }
}
