/*
 * Renders a Tangram cell as an auto-playing image carousel and turns a tap on a slide into
 * navigation. On each changed bind, the cell's "datas" JSON is parsed into slide beans. These are
 * handed to the XBanner and kept in datasBeans so the click listener can look up the tapped slide
 * by position. A tap first posts the slide's appBannerId to ApiUrls.BANNER_CLICK_URL. It then
 * picks a target: a market page when the slide names a related market, a native screen chosen by
 * type when openType is "App", and otherwise a web share page built in doOpenTypeNotAppBussiness.
 * Autoplay starts on bind and stops on unbind.
 */
package com.pelrevio.www.tangram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.stx.xhb.xbanner.XBanner;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.tangram.bean.NewBannerBean;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.weex.WXPageActivity;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeBanner extends DesignBaseView implements ITangramViewLifeCycle {

    private XBanner xBanner;
    /**
     * Slides from the most recent changed bind. The click listener indexes this list with the
     * tapped position, so it has to match what setData last received.
     */
    private List<NewBannerBean.CardsBean.ItemsBean.DatasBean> datasBeans;
    List<Images> imagesList = new ArrayList<Images>();

    public NativeBanner(Context context) {
        this(context, null);
    }


    /**
     * Handles taps on slides that name no related market and whose openType is not "App". Nothing
     * happens unless advertUrl is non-blank and openUrl is exactly "1". Second-kill links go
     * either to the full second-kill list or to the share page. All other links go to the share
     * page; the two remaining branches differ only in needAddParam, which is "false" when a goods
     * recommend activity id is set and "true" otherwise.
     */
    private void doOpenTypeNotAppBussiness(NewBannerBean.CardsBean.ItemsBean.DatasBean bean) {

        String advertUrl = bean.getAdvertUrl();
        if (!StringUtils.isBlank(advertUrl) && "1".equals(bean.getOpenUrl())) {
            Logger.i("advertUrl", advertUrl);
            Intent intent = null;
            //处理秒杀
            if (advertUrl.contains("single_second_kill")) {
                // Query parameters of the link: activity=true selects the full list, and id is
                // passed through as timeSpikeHomePageInfoId.
                Map<String, String> params = CommonUtils.URLRequest(advertUrl);
                boolean isAll = false;
                String timeSpikeHomePageInfoId = "";
                // If reading the parameters throws, isAll stays false and the id stays empty, so
                // the share page branch below is taken.
                try {
                    isAll = "true".equals(params.get("activity"));
                    timeSpikeHomePageInfoId = params.get("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isAll) {
                    intent = new Intent(getContext(), MyseckillActivity.class);
                    intent.putExtra("timeSpikeHomePageInfoId", timeSpikeHomePageInfoId);
                } else {
                    intent = new Intent(getContext(), ShareWeiX.class);
                    intent.putExtra("shareUrl", bean.getShareUrl());
                    //加上version 参数
                    intent.putExtra("advertUrl", advertUrl + "&version=" + AppPreferences.getVersionInfo());
                    intent.putExtra("needLogin", bean.getLoginOpenShareUrl());
                    intent.putExtra("shareUrlable", bean.getShareUrlable());
                    intent.putExtra("shareHalfTitle", bean.getShareHalfTitle());
                    intent.putExtra("shareTitle", bean.getShareTitle());
                    intent.putExtra("shareImageUrl", bean.getShareImageUrl());
                    intent.putExtra("appBannerId", bean.getAppBannerId());
                    intent.putExtra("activityTitle", bean.getActivityTitle());
                    intent.putExtra("shareWay", bean.getShareWay());
                    intent.putExtra("needAddParam", "false");

                }
            } else if (!StringUtils.isEmpty(bean.getGoodsRecommendActivityId())) {
                intent = new Intent(getContext(), ShareWeiX.class);
                intent.putExtra("shareUrl", bean.getShareUrl());
                intent.putExtra("advertUrl", advertUrl);
                intent.putExtra("needLogin", bean.getLoginOpenShareUrl());
                intent.putExtra("shareUrlable", bean.getShareUrlable());
                intent.putExtra("shareHalfTitle", bean.getShareHalfTitle());
                intent.putExtra("shareTitle", bean.getShareTitle());
                intent.putExtra("shareImageUrl", bean.getShareImageUrl());
                intent.putExtra("appBannerId", bean.getAppBannerId());
                intent.putExtra("activityTitle", bean.getActivityTitle());
                intent.putExtra("shareWay", bean.getShareWay());
                intent.putExtra("needAddParam", "false");
            } else {
                intent = new Intent(getContext(), ShareWeiX.class);
                intent.putExtra("shareUrl", bean.getShareUrl());
                intent.putExtra("advertUrl", advertUrl);
                intent.putExtra("needLogin", bean.getLoginOpenShareUrl());
                intent.putExtra("shareUrlable", bean.getShareUrlable());
                intent.putExtra("shareHalfTitle", bean.getShareHalfTitle());
                intent.putExtra("shareTitle", bean.getShareTitle());
                intent.putExtra("shareImageUrl", bean.getShareImageUrl());
                intent.putExtra("appBannerId", bean.getAppBannerId());
                intent.putExtra("activityTitle", bean.getActivityTitle());
                intent.putExtra("shareWay", bean.getShareWay());
                intent.putExtra("needAddParam", "true");
            }
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void cellInited(com.tmall.wireless.tangram.structure.BaseCell cell) {

    }

    @Override
    public void postBindView(com.tmall.wireless.tangram.structure.BaseCell cell) {
        // Autoplay restarts on every bind, before the change check, so a rebind with identical
        // data still resumes the carousel that postUnBindView stopped.
        xBanner.startAutoPlay();
        int height = cell.optIntParam("height");
        String datas = cell.optStringParam("datas");
        // isDataChanged is inherited from DesignBaseView. When it reports no change, the parsed
        // list, the banner data and the size set below are all left as they were.
        if (!isDataChanged(datas)) {
            return;
        }
        // fastjson parses the array straight into slide beans, and this replaces the list that the
        // click listener reads.
        datasBeans = JSON.parseArray(datas, NewBannerBean.CardsBean.ItemsBean.DatasBean.class);
        xBanner.setData(datasBeans, null);

        ViewGroup.LayoutParams layoutParams = xBanner.getLayoutParams();
        layoutParams.width = MyApp.singleInstance.screenWidth; //获取屏幕宽度。px
        // Integer arithmetic drops the fraction: a 1080 px wide screen gives 1080 * 590 / 750 =
        // 849 px.
        layoutParams.height = layoutParams.width * 590 / 750;//获取指定轮播图片高度， 图片比例为 590/750，单位px
        xBanner.requestLayout();
    }

    @Override
    public void postUnBindView(com.tmall.wireless.tangram.structure.BaseCell cell) {
        // Pairs with startAutoPlay in postBindView, so the carousel stops while the cell is
        // unbound.
        xBanner.stopAutoPlay();
    }

    public NativeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one- and two-argument constructors funnel here with null attrs and -1 as defStyle. This
     * constructor inflates layout_xbanner with this view as parent, keeps the XBanner found inside
     * it, and wires the image adapter and the click listener before any bind.
     */
    public NativeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        xBanner = (XBanner) LayoutInflater.from(getContext()).inflate(R.layout.layout_xbanner, this).findViewById(R.id.xBanner);
        xBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Only slide beans are drawn. The noload drawable is set as the background first,
                // so it sits behind whatever GlideUtils loads from the second banner image URL.
                if (model instanceof NewBannerBean.CardsBean.ItemsBean.DatasBean) {
                    ImageView imageView = (ImageView) view;
                    String url = ((NewBannerBean.CardsBean.ItemsBean.DatasBean) model).getBanner_image_url_second();
                    imageView.setBackgroundDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.noload));
                    GlideUtils.loadGifOrPicToImageVIew(getContext(), url, imageView);

                }


            }

        });
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // When CommonUtils.isFastClick returns true, the tap is dropped before any request
                // or navigation.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                NewBannerBean.CardsBean.ItemsBean.DatasBean model1 = datasBeans.get(position);
                String url = ApiUrls.BANNER_CLICK_URL + "?appBannerId=" + model1.getAppBannerId();
                // The report is sent for every accepted tap, before navigation, and its response
                // is ignored. The cast requires this view's context to be an Activity.
                HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), url), (Activity) getContext(), new OkHttpListener() {
                    @Override
                    public void onSuccess(int resultCode, String response) {

                    }
                });


                // A slide with both relation and marketId non-blank goes to the market page,
                // whatever its openType.
                if (!StringUtils.isBlank(model1.getRelation()) && !StringUtils.isBlank(model1.getMarketId())) {
                    getContext().startActivity(new Intent(getContext(), QualityMarketCaishiActivity.class).putExtra("marketId", model1.getMarketId()));

                } else if ("App".equals(model1.getOpenType())) {
                    // A null type becomes "superiorSubject", which matches no case and so reaches
                    // default. In a Java switch, default runs only when no label matches, so
                    // nutrition, discountSpike and invitation still match even though they are
                    // written after it.
                    switch ((model1.getType() == null) ? "superiorSubject" : model1.getType()) {
                        case "redemption":
                        case "seasonal":
                        case "cheap":
                            // redemption, seasonal and cheap share one screen, and openUrl is
                            // passed along as imageUrl.
                            getContext().startActivity(new Intent(getContext(), NewActionMarketActivity.class)
                                    .putExtra("activityId", model1.getActivityId())
                                    .putExtra("imageUrl", model1.getOpenUrl()));
                            break;
                        case "fresh": //新鲜
                            getContext().startActivity(new Intent(getContext(), ActionMarketFreshActivity.class)
                                    .putExtra("activityId", model1.getActivityId())
                                    .putExtra("imageUrl", model1.getOpenUrl()));
                            break;
                        default: //优选主题

                            // Weex storage keys are written before the page starts: the native
                            // flag only for a logged-in user, the subject id every time.
                            WXStorageModule wxStorageModule = new WXStorageModule();
                            if (AppPreferences.getAppIsLogin()) {
                                wxStorageModule.setItem("native", "native", null);
                            }
                            wxStorageModule.setItem("superior_subjectId", model1.getSupSubjectId(), null);
                            PushBean pushBean = new PushBean();
                            // Opens the Weex script active_subject.js through WXPageActivity, with
                            // the PushBean carrying the script name and title.
                            pushBean.setUrl("active_subject.js");
                            pushBean.setTitle("优选主题");
                            Intent intent = new Intent(getContext(), WXPageActivity.class).putExtra("PushBean", pushBean);
                            getContext().startActivity(intent);
                            break;
                        case "nutrition": //营养搭配
                            getContext().startActivity(new Intent(getContext(), MenuFoodFilterActivity.class));

                            break;
                        case "discountSpike": //折扣秒杀
                            getContext().startActivity(new Intent(getContext(), MySeckillDiscountActivity.class)
                                    .putExtra("activityId", model1.getActivityId())
                                    .putExtra("from_type_key", "2"));
                            break;
                        case "invitation": //邀新
                            // Invitation opens the share page on the fixed INVITATION_URL with
                            // needAddParam "false", and takes none of the slide's share fields.
                            Intent intent1 = new Intent(getContext(), ShareWeiX.class);
                            intent1.putExtra("advertUrl", ApiUrls.INVITATION_URL);
                            intent1.putExtra("needAddParam", "false");
                            getContext().startActivity(intent1);
                            break;
                    }
                } else {
                    doOpenTypeNotAppBussiness(model1);
                }
            }
        });
    }
}
