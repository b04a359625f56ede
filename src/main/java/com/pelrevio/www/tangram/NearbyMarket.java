/*
 * Binds one nearby-market card from a Tangram cell. The cell's "data" JSON is parsed into
 * NearbyMarketBean, copied into fields, and written into text views, a label strip, an image and a
 * collapsible list of activities. The card is hidden when the JSON does not parse and shown again
 * on the next bind that does. The activity list uses a BaseQuickAdapter that shows one row while
 * collapsed and every row while expanded. The isOpen flag is shared between the adapter's item
 * count and the row-0 click that toggles it. Tapping the market area opens the market page for the
 * last bound marketId.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class NearbyMarket extends DesignBaseView implements ITangramViewLifeCycle {

    private ImageView iv_pic;
    private TextView tv_delivery;
    private TextView tv_position;
    private TextView tv_market_name;

    private TextView tv_tag;
    private String deliveryTime;
    private String deliveryCost;

    private String deliveryAddress;
    private String deliveryDistance;
    private String marketId;
    private String marketName;
    private MutiCommodityLableView mutiCommodityLableView;
    private LinearLayout ll_recomend_market;
    private String fullTraceability;
    private String marketImgUrl;
    private String isRecommend;
    /**
     * Handed to the adapter at construction. Each bind replaces this field and passes the new list
     * to the adapter through setNewData.
     */
    private List<NearbyMarketBean.ActivityLabelListBean> activityLabelList = new ArrayList<>();
    private LinearLayout ll_recyclerview;
    private RecyclerView recyclerview;
    /**
     * Expanded state of the activity list. It is set only at construction and by the row-0 click,
     * so it carries over when new data is bound.
     */
    private boolean isOpen;
    private BaseQuickAdapter baseQuickAdapter;

    public NearbyMarket(Context context) {
        this(context, null);
    }

    public NearbyMarket(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public void cellInited(com.tmall.wireless.tangram.structure.BaseCell cell) {

    }

    @Override
    public void postBindView(com.tmall.wireless.tangram.structure.BaseCell cell) {
        String data = cell.optStringParam("data");
        // When isDataChanged reports the same string, every view keeps what the previous bind put
        // in it.
        if (!isDataChanged(data)) {
            return;
        }

        final NearbyMarketBean nearbyMarketBean = CommonUtils.jsonToObject(data, NearbyMarketBean.class);
        // Unparseable data hides the whole cell. A later valid bind shows it again.
        if (nearbyMarketBean == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        marketName = nearbyMarketBean.getMarketName();
        deliveryTime = nearbyMarketBean.getDeliveryTime();
        deliveryAddress = nearbyMarketBean.getDeliveryAddress();
        deliveryDistance = nearbyMarketBean.getDeliveryDistance();
        marketId = nearbyMarketBean.getMarketId();
        deliveryCost = nearbyMarketBean.getDeliveryCost();
        marketImgUrl = nearbyMarketBean.getMarketImgUrl();
        isRecommend = nearbyMarketBean.getIsRecommend();
        fullTraceability = nearbyMarketBean.getFullTraceability();

        activityLabelList = nearbyMarketBean.getActivityLabelList();

        // The collapsed adapter always reports one row, so an empty or null list is kept out of
        // sight by hiding its container here.
        if (activityLabelList == null || activityLabelList.size() == 0) {
            ll_recyclerview.setVisibility(GONE);
        } else {
            ll_recyclerview.setVisibility(VISIBLE);
        }
        baseQuickAdapter.setNewData(activityLabelList);
        // When both parts are present they are joined with " | ", for example "30 min | 5".
        // Otherwise they are joined with a space, so "30 min" and "" give "30 min ".
        if (!TextUtils.isEmpty(deliveryTime) && !TextUtils.isEmpty(deliveryCost)) {
            tv_delivery.setText(String.format("%s | %s", deliveryTime, deliveryCost));
        } else {
            tv_delivery.setText(String.format("%s %s", deliveryTime, deliveryCost));
        }
        // Address and distance follow the same joining rule as time and cost.
        if (!TextUtils.isEmpty(deliveryAddress) && !TextUtils.isEmpty(deliveryDistance)) {
            tv_position.setText(String.format("%s | %s", deliveryAddress, deliveryDistance));
        } else {
            tv_position.setText(String.format("%s %s", deliveryAddress, deliveryDistance));
        }


        tv_market_name.setText(marketName);
        tv_tag.setText(fullTraceability);
        // fullTraceability is always the first entry in the label strip, followed by any
        // marketLabel entries. It is also shown alone in tv_tag.
        List<String> tag_list = new ArrayList<>();
        tag_list.add(fullTraceability);
        if (nearbyMarketBean.getMarketLabel() != null && nearbyMarketBean.getMarketLabel().size() != 0) {
            tag_list.addAll(nearbyMarketBean.getMarketLabel());
        }
        mutiCommodityLableView.setVisibility(VISIBLE);
        mutiCommodityLableView.setStringList(tag_list);
        mutiCommodityLableView.initView();
        GlideUtils.loadGifOrPicToImageVIew(getContext(), marketImgUrl, iv_pic);
        // A new listener is set on each changed bind. It reads the marketId field when tapped, so
        // it opens the market from the latest bind.
        ll_recomend_market.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), QualityMarketCaishiActivity.class).putExtra("marketId", marketId));
            }
        });
    }

    @Override
    public void postUnBindView(com.tmall.wireless.tangram.structure.BaseCell cell) {

    }

    /**
     * The shorter constructors pass null attrs and -1 as defStyle here. This constructor inflates
     * layout_nearby_market into this view, looks up the child views once, and builds the activity
     * adapter before any bind.
     */
    public NearbyMarket(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_nearby_market, this, true);
        iv_pic = findViewById(R.id.iv_pic);
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_position = findViewById(R.id.tv_position);
        tv_market_name = findViewById(R.id.tv_market_name);
        tv_tag = findViewById(R.id.tv_tag);
        mutiCommodityLableView = findViewById(R.id.mutiCommodityLableView);
        ll_recomend_market = findViewById(R.id.ll_recomend_market);
        ll_recyclerview = findViewById(R.id.ll_recyclerview);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        isOpen = false;
        // The adapter starts on the empty list from the field initializer, until the first bind
        // supplies real data.
        baseQuickAdapter = new BaseQuickAdapter<NearbyMarketBean.ActivityLabelListBean, BaseViewHolder>(R.layout.item_activity_market, activityLabelList) {
            @Override
            public int getItemCount() {
                // Collapsed shows only row 0, whatever the data size, and expanded shows all rows.
                // With 3 activities the count is 1 collapsed and 3 expanded.
                if (isOpen) {
                    return super.getItemCount();
                } else {
                    return 1;
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, NearbyMarketBean.ActivityLabelListBean item) {
                // One specific activity name is replaced by a different display label. Any other
                // name is shown as given.
                if ("全场通用券".equals(item.getActivity())) {
                    helper.setText(R.id.tv_act, "菜市优惠券");
                } else {
                    helper.setText(R.id.tv_act, item.getActivity());
                }
                helper.setText(R.id.tv_act_info, item.getContent());
                final ImageView imageView = helper.getView(R.id.iv_arrow);
                final TextView tv_act_count = helper.getView(R.id.tv_act_count);
                // The arrow and count appear only when there is more than one activity, so a
                // single activity shows nothing to expand.
                if (baseQuickAdapter.getData().size() > 1) {
                    imageView.setVisibility(VISIBLE);
                    tv_act_count.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(GONE);
                    tv_act_count.setVisibility(GONE);
                }
                final LinearLayout ll_act_count = helper.getView(R.id.ll_act_count);
                // Only row 0 carries the count text and the toggle listener. Other rows set their
                // count area INVISIBLE, so it still takes space. With 3 activities, row 0 reads
                // "3个活动" and rows 1 and 2 show no count.
                if (helper.getLayoutPosition() == 0) {
                    int size = baseQuickAdapter.getData().size();
                    ll_act_count.setVisibility(VISIBLE);
                    tv_act_count.setText(size + "个活动");
                    helper.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flipping isOpen and calling notifyDataSetChanged makes getItemCount
                            // switch between 1 and the full size. The arrow turns to 180 degrees
                            // when open and back to 0 when closed.
                            if (isOpen) {
                                isOpen = false;
                                imageView.setRotation(0);
                                baseQuickAdapter.notifyDataSetChanged();

                            } else {
                                isOpen = true;
                                imageView.setRotation(180);
                                baseQuickAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    ll_act_count.setVisibility(INVISIBLE);
                }
            }
        };
        recyclerview.setAdapter(baseQuickAdapter);
    }

    /**
     * Holds the fields that CommonUtils.jsonToObject fills from the cell's data JSON; postBindView
     * reads them through the getters.
     */
    public static class NearbyMarketBean {

        private String deliveryAddress;
        private String deliveryCost;
        private String deliveryDistance;
        private String deliveryTime;
        private String fullTraceability;
        private String isRecommend;
        private String marketId;
        private String marketImgUrl;
        private String marketName;
        private List<String> marketLabel;
        /**
         * Activities listed under the card. A null or empty list hides the list container.
         */
        private List<ActivityLabelListBean> activityLabelList;

        public List<ActivityLabelListBean> getActivityLabelList() {
            return activityLabelList;
        }

        public void setActivityLabelList(List<ActivityLabelListBean> activityLabelList) {
            this.activityLabelList = activityLabelList;
        }

        /**
         * One activity row: activity is the title shown in tv_act, and content is the detail shown
         * in tv_act_info.
         */
        public static class ActivityLabelListBean {

            private String activity;
            private String content;

            public String getActivity() {
                return activity;
            }

            public void setActivity(String activity) {
                this.activity = activity;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getDeliveryCost() {
            return deliveryCost;
        }

        public void setDeliveryCost(String deliveryCost) {
            this.deliveryCost = deliveryCost;
        }

        public String getDeliveryDistance() {
            return deliveryDistance;
        }

        public void setDeliveryDistance(String deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getFullTraceability() {
            return fullTraceability;
        }

        public void setFullTraceability(String fullTraceability) {
            this.fullTraceability = fullTraceability;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getMarketImgUrl() {
            return marketImgUrl;
        }

        public void setMarketImgUrl(String marketImgUrl) {
            this.marketImgUrl = marketImgUrl;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        /**
         * Extra labels appended after fullTraceability. A null or empty list adds none.
         */
        public List<String> getMarketLabel() {
            return marketLabel;
        }

        public void setMarketLabel(List<String> marketLabel) {
            this.marketLabel = marketLabel;
        }
    }
}
