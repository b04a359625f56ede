/*
 * Shows a dish-recipe detail page. initView reads the variety id, variety name and goods id from
 * the launching Intent, and setView binds the views and calls httpData, whose response flows
 * through handleDetailResult into setupBanner, fillDetail and addMaterialRows. Two collapsible
 * blocks, the HTML introduction text and the evaluation WebView, are measured only once their
 * content settles: fillDetail and the evaluation WebViewClient post messages to the shared
 * handler, which polls every 50 ms and then collapses tall blocks to 60 dp, after which the
 * up/down listeners toggle them. Share, favourite and cart taps go through onClick, and most user
 * actions also send a behaviour log through postUserMessage, using the fields set in
 * setUserLogData.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ViewPagerAdapter2;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.MenuFoodDetailsBean;
import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.HtmlImageGetter;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.IndicatorViewpager;
import com.pelrevio.www.view.MenuFoodMaterialView;
import com.pelrevio.www.view.MyScrollView;
import com.pelrevio.www.view.TopFoodBuyMenuView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.share.MenuFoodMaterialPopup;
import com.pelrevio.www.view.share.SharePopup2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as the click listener only for the share, favourite and cart views registered in
 * setListener; every other control gets its own anonymous listener.
 */
public class MenuFoodDeailsActivity extends BasicActivity implements View.OnClickListener {
    /** Behaviour-log settings of this page, set in setUserLogData from pageCode. */
    boolean needUploadLog;
    boolean uploadAtOnce;
    String pageName;
    /**
     * Set to the variety id and passed as the last argument of every postUserMessage call in this
     * class.
     */
    String pageParam;
    private TextView shoucangText, difficultyText,
            timeText, suitPeopleText, introductionTitle, nrvText,
            cookstepText, kaluliText, huaheWuText,
            danbaizhiText, zhifangText,
            kaluliContentText, huaheWuContentText, danbaizhiContentText, zhifangContentText, efficacyText,
            cookstepTipsText, dishNameText;
    private WebView evaluateWebView;
    public WebView cookstepWebView;
    public TextView introductionText;
    private View kaluliBar, huaheWuBar, danbaizhiBar, zhifangBar;
    private IndicatorViewpager viewPager;
    private FrameLayout videoFrameLayout, evaluateFrameLayout;
    private RelativeLayout videoRelativeLayout;
    /**
     * Never reassigned, so httpData and httpMaterial always create a loading dialog and dismiss it
     * in whichever callback fires.
     */
    private boolean showLoading = true;
    public String varietyId = "";
    public String varietyName = "";//品种名字
    String goodsId;
    private TextView getInCartText;
    private LinearLayout shoucangLayout, fengxiangLayout, dishUpDownLayout;
    MyScrollView scrollView;
    private TopFoodBuyMenuView buyView;
    /**
     * Height of the top bar in pixels, refreshed on each global layout of the scroll view; the
     * scroll fade runs from scrollY 0 up to this value.
     */
    int buyViewHeight = 0;
    /**
     * True while the introduction shows its full height; initDiscribeHeight sets it false when it
     * collapses the text, and setllUpDown flips it on each tap.
     */
    boolean introExpanded = true;
    /**
     * Full measured height of the introduction in pixels, taken once before collapsing and
     * restored, plus 13 dp, when the text is expanded.
     */
    int introHeight = 0;
    /**
     * Number of images the introduction's HtmlImageGetter is told to wait for; 0 lets handler
     * message 0 measure as soon as the text has a height.
     */
    int introImgCount = 0;
    /**
     * Guards the zero-image path of message 0 so that path measures only once.
     */
    boolean introHeightPending = true;
    /**
     * Starts at -1 until fillDetail reads the server value; onClick follows only on 0, so any
     * other value, -1 included, leads to unfollowDish.
     */
    int favouriteState = -1;//0未收藏，1已收藏
    /**
     * Stays empty until fillDetail copies the dish share link; the share button does nothing while
     * it is blank.
     */
    String shareUrl = "";
    /**
     * Same roles as the introduction fields, but for the evaluation WebView: expanded flag,
     * measured height, and a flag raised by onPageFinished and consumed by handler message 1.
     */
    boolean evaluateExpanded = true;
    int evaluateHeight = 0;
    boolean evaluatePageLoaded = false;
    private LinearLayout upDownLayout, upDownTranslateLayout, mainMaterialLayout, nextMaterialLayout, ratingLayout;
    private LinearLayout evaluateUpDownLayout, cookstepTipsLayout, efficacyLayout;
    private ImageView menuShouqiImage, dishShouqiImage;
    /**
     * Created by the first successful httpMaterial that returns ingredients, then reused by later
     * cart taps instead of fetching again.
     */
    MenuFoodMaterialPopup buyPopup;
    /**
     * Index 0 is used as the screen width when sizing the banner in setView.
     */
    private int[] screenSize;
    /**
     * Filled by setupBanner with one ImageView per detail picture; this same list is handed to the
     * pager adapter.
     */
    private List<View> viewList;//viewpager的View
    /**
     * Polling loop on the main thread: message 0 waits until the introduction can be measured,
     * message 1 until the evaluation WebView can be. Each case re-posts itself every 50 ms until
     * its condition holds, and onDestroy removes pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // allLoaded is a static flag on HtmlImageGetter; it is reset before measuring,
                    // so the next use of the getter starts from false.
                    if (HtmlImageGetter.allLoaded) {
                        Logger.e(" isLoadEnd " + HtmlImageGetter.allLoaded);
                        //图片加载完成,初始化描述高度
                        HtmlImageGetter.allLoaded = false;
                        initDiscribeHeight();
                    } else if (introImgCount == 0 && introductionText.getHeight() > 0 && introHeightPending) {
                        //如果图片数量是0,立马初始化高宽
                        introHeightPending = false;
                        initDiscribeHeight();
                    } else {
                        //否则,给个50毫秒加载时间
                        handler.sendEmptyMessageDelayed(0, 50);
                    }
                    break;
                case 1:
                    // Needs both a laid-out height and a finished page load; clearing the flag
                    // makes the collapse run once per load.
                    if (evaluateWebView.getHeight() > 0 && evaluatePageLoaded) {
                        evaluatePageLoaded = false;
                        initEvaluateDiscribeHeight();
                    } else {
                        handler.sendEmptyMessageDelayed(1, 50);
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the ingredients needed to buy this dish, sending the variety id, the goods id and
     * the stored latitude and longitude. A popup is built only when the main or auxiliary list is
     * non-empty. A success response with both lists empty does nothing, so buyPopup stays null and
     * the next cart tap requests again.
     */
    private void httpMaterial() {
        String url = ApiUrls.MENU_FOOD_MATERIAL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("variety_id", varietyId);
        params.put("plotarea_lat", AppPreferences.getLat());
        params.put("plotarea_lng", AppPreferences.getLng());
        params.put("goodsId", goodsId);
        HttpHelpImp help = new HttpHelpImp(app, url);
        help.setPostParams("requestmodel", params);
        // The dialog is created before the request so that both callbacks can dismiss it; it is
        // null only when showLoading is false.
        final Dialog mDialog = showLoading ? CommonUtils.getLoading(MenuFoodDeailsActivity.this) : null;
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String info) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();//取消加载框
                }
                super.onFail(code, info);
            }

            @Override
            public void onSuccess(int code, String info) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();//取消加载框
                }
                MenuFoodMaterialBean bean = JSON.parseObject(info, MenuFoodMaterialBean.class);
                // Any op_flag other than "success" shows the server's info text as a toast.
                if ("success".equals(bean.op_flag)) {
                    boolean hasOk = false;
                    if (bean.main != null && bean.main.size() > 0) {
                        hasOk = true;
                    }
                    if (bean.auxiliary != null && bean.auxiliary.size() > 0) {
                        hasOk = true;
                    }
                    if (hasOk) {
                        MenuFoodDeailsActivity.this.postUserMessage(MenuFoodDeailsActivity.this.uploadAtOnce, MenuFoodDeailsActivity.this.needUploadLog,
                                MenuFoodDeailsActivity.this.pageCode, MenuFoodDeailsActivity.this.pageName, UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch
                                , MenuFoodDeailsActivity.this.varietyId, MenuFoodDeailsActivity.this.pageParam);
                        // The popup is shown first and receives the bean afterwards, through
                        // setMenuBeanData.
                        buyPopup = new MenuFoodMaterialPopup(MenuFoodDeailsActivity.this);
                        buyPopup.showAtLocation(buyView.getRootView(), Gravity.BOTTOM, 0, 0);
                        buyPopup.setMenuBeanData(bean);
                    }
                } else {
                    CommonUtils.Toast(bean.info + "");
                }
            }
        });
    }

    /**
     * Both the header row and the arrow row toggle the evaluation block through the same
     * setEvaluatellUpDown, so they share one expanded state.
     */
    private void setEvaluateClickListeners() {
        evaluateUpDownLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setEvaluatellUpDown();
            }
        });
        dishUpDownLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setEvaluatellUpDown();
            }
        });
    }

    /**
     * 在body样式后追加去除左边距和左右外边距的样式
     */
    public String changStr(String str) {
        // Appends the rules directly after the existing text. An empty body style yields only the
        // three zero rules, and "color:red;" becomes
        // "color:red;padding-left:0px;margin-left:0px;margin-right:0px;".
        StringBuffer sb = new StringBuffer(str);
        String s = "padding-left:0px;margin-left:0px;margin-right:0px;";
        sb.append(s);
        return sb.toString();
    }

    /**
     * 将img标签宽高都替换成100%，auto
     */
    public String getNewContent(String htmltext) {
        // Jsoup always builds html, head and body elements around a fragment, so body() below has
        // an element to work on and the returned string is a full HTML document.
        Document doc = Jsoup.parse(htmltext);

        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Forces each image to the WebView width and lets its height follow the aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        Element body = doc.body();

        // The existing body style is kept and the zero-margin rules are appended after it, so they
        // override earlier values of the same properties.
        String bodyStyle = body.attr("style");
        body.removeAttr("style");
        body.attr("style", changStr(bodyStyle));

        return doc.toString();
    }

    /**
     * Requests the dish details by variety id. On success the raw JSON goes to handleDetailResult;
     * on failure the loader is dismissed and the base listener handles the error.
     */
    public void httpData() {
        String url = ApiUrls.MENU_FOOD_DETAIL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("variety_id", varietyId);
        HttpHelpImp help = new HttpHelpImp(app, url);
        help.setPostParams("requestmodel", params);
        final Dialog mDialog = showLoading ? CommonUtils.getLoading(MenuFoodDeailsActivity.this) : null;
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String info) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();//取消加载框
                }
                super.onFail(code, info);
            }

            @Override
            public void onSuccess(int code, String info) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();//取消加载框
                }
                handleDetailResult(info);
            }
        });
    }

    /**
     * Stores the full height first, then hides both toggle rows if the text fits within 60 dp;
     * otherwise it collapses the text to 60 dp and marks it collapsed. For example, if dip2px(60)
     * is 180 px, a 500 px text is clipped to 180 px while introHeight keeps 500 for the later
     * expand.
     */
    public void initDiscribeHeight() {
        introHeight = introductionText.getHeight();

        Logger.e("  ------- " + introHeight);
        if (introHeight <= CommonUtils.dip2px(60)) {
            upDownLayout.setVisibility(View.GONE);
            upDownTranslateLayout.setVisibility(View.GONE);
        } else {
            introExpanded = false;//展开,或者收起的标志位
            upDownLayout.setVisibility(View.VISIBLE);
            upDownTranslateLayout.setVisibility(View.VISIBLE);
            // The cast requires the text's parent to be a FrameLayout; the params are changed and
            // set back so that a new layout pass applies them.
            FrameLayout.LayoutParams itemPara = (FrameLayout.LayoutParams) introductionText.getLayoutParams();
            itemPara.height = CommonUtils.dip2px(60);
            introductionText.setLayoutParams(itemPara);
            menuShouqiImage.setImageResource(R.drawable.wares_da);
        }
    }

    /**
     * Evaluation counterpart of initDiscribeHeight: it records the WebView's full height, hides
     * the toggle rows when the content fits in 60 dp, and otherwise collapses it to 60 dp with the
     * expand arrow.
     */
    public void initEvaluateDiscribeHeight() {
        evaluateHeight = evaluateWebView.getHeight();
        if (evaluateHeight <= CommonUtils.dip2px(60)) {
            dishUpDownLayout.setVisibility(View.GONE);
            evaluateUpDownLayout.setVisibility(View.GONE);
        } else {
            evaluateExpanded = false;//展开,或者收起的标志位
            dishUpDownLayout.setVisibility(View.VISIBLE);
            evaluateUpDownLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams itemPara = (FrameLayout.LayoutParams) evaluateWebView.getLayoutParams();
            itemPara.height = CommonUtils.dip2px(60);
            evaluateWebView.setLayoutParams(itemPara);
            dishShouqiImage.setImageResource(R.drawable.wares_da);
        }
    }

    /**
     * Left empty; the page is filled from handleDetailResult once httpData returns.
     */
    @Override
    public void fillData() {
    }

    @Override
    protected String getPageIdentifier() {
        return "";
    }

    @Override
    public void initView() {
        // Pairs with the activity_no/pop_exit transition used in onBackPressed, onBack and the
        // refresh listener when the page closes.
        overridePendingTransition(R.anim.pop_enter, R.anim.activity_no);
        setContentView(R.layout.activity_menu_food);
        // The extras must be read before setView, because setView titles the bar with varietyName
        // and ends by calling httpData with varietyId.
        varietyId = getIntent().getStringExtra("varietyId");
        varietyName = getIntent().getStringExtra("varietyName");
        goodsId = getIntent().getStringExtra("goodsId");
        viewList = new ArrayList<>();
        setView();
    }

    @Override
    public void onBackPressed() {
        // Lets the video player consume the back press first, for example to leave full screen;
        // only otherwise does the page close with its exit animation.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
    }

    @Override
    public void onClick(View v) {
        // Debounces repeated taps on all three buttons.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (null != v && v.getId() == R.id.ll_menu_fengxiang) {
            if (!StringUtils.isBlank(shareUrl)) {
                // shareUrl is non-blank only after fillDetail ran, and handleDetailResult assigns
                // menuBean before that, so this branch reads a loaded bean. The first detail
                // picture, if any, becomes the share image.
                String shareImage = (menuBean.dishes.detailspicture != null && menuBean.dishes.detailspicture.size() > 0) ? "" + menuBean.dishes.detailspicture.get(0).url : "";
                SharePopup2 share = new SharePopup2(this, "" + varietyName, "" + menuBean.dishes.reason, shareUrl, shareImage, "", "", new ConfirmListener<SharePopup2, Integer>() {
                    @Override
                    public void clickCancel(SharePopup2 t) {

                    }

                    @Override
                    public void clickOk(SharePopup2 t, Integer arg) {

                    }
                });
                share.showAtWindowBotm(shoucangText.getRootView());
            }
        } else if (null != v && v.getId() == R.id.ll_menu_shoucang) {
            // Not logged in opens LoginActivity. When logged in but MyApp.isDetail is false, the
            // user goes to AddressActivity instead of toggling the favourite.
            if (AppPreferences.getAppIsLogin()) {
                if (MyApp.isDetail) {
                    // On state 0 the action is logged and followed; otherwise unfollowDish runs,
                    // and that method logs only after the server confirms.
                    if (favouriteState == 0) {
                        MenuFoodDeailsActivity.this.postUserMessage(MenuFoodDeailsActivity.this.uploadAtOnce, MenuFoodDeailsActivity.this.needUploadLog,
                                MenuFoodDeailsActivity.this.pageCode, MenuFoodDeailsActivity.this.pageName, UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch
                                , MenuFoodDeailsActivity.this.varietyId, MenuFoodDeailsActivity.this.pageParam);
                        followDish();
                    } else
                        unfollowDish();
                } else {
                    startActivity(new Intent(this, AddressActivity.class));
                }
            } else
                startActivity(new Intent(this, LoginActivity.class));
        } else if (null != v && v.getId() == R.id.tv_get_in_cart) {
            postUserMessage(uploadAtOnce, needUploadLog, pageCode, pageName, UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch
                    , MenuFoodDeailsActivity.this.varietyId, MenuFoodDeailsActivity.this.pageParam);
            // The first tap fetches ingredients. Once a popup exists, it is re-shown at the bottom
            // and refreshed instead of fetched again, and a tap while it is showing does nothing.
            if (buyPopup == null)
                httpMaterial();
            else if (!buyPopup.isShowing()) {
                buyPopup.showAtLocation(buyView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                buyPopup.refreshData();
            }
        }
    }

    /**
     * Parses the detail JSON and stores it in menuBean before checking op_flag. On success it
     * builds the banner, then the detail fields, then the main and auxiliary ingredient rows; an
     * empty or missing auxiliary list hides its section.
     */
    private void handleDetailResult(String successJson) {
        MenuFoodDetailsBean bean = JSON.parseObject(successJson, MenuFoodDetailsBean.class);
        menuBean = bean;
        if (bean.op_flag.equals("success")) {
            //初始化banner
            setupBanner(bean.dishes.detailspicture);
            fillDetail(bean);
            MenuFoodDetailsBean.Dishes dishes = bean.dishes;
            ArrayList<MenuFoodDetailsBean.Dishes.MainDish> materials = dishes.main;
            ArrayList<MenuFoodDetailsBean.Dishes.MainDish> otherMaterials = dishes.auxiliary;
            addMaterialRows(materials, mainMaterialLayout);
            if (otherMaterials != null && otherMaterials.size() != 0) {
                addMaterialRows(otherMaterials, nextMaterialLayout);
            } else {
                nextMaterialLayout.setVisibility(View.GONE);
            }
        } else
            CommonUtils.Toast("请求失败");
    }

    /**
     * Posts a follow request for this variety. On success it sets favouriteState to 1, switches to
     * the highlighted icon, shows a toast and logs the action.
     */
    private void followDish() {
        String url = ApiUrls.FOLLOW_DISH;
        Map<String, String> params = new HashMap<>();
        params.put("variety_id", varietyId);
        HttpHelpImp help = new HttpHelpImp(app, url);
        help.setPostParams("requestmodel", params);
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String info) {
                super.onFail(code, info);
            }

            @Override
            public void onSuccess(int code, String info) {
                ABaseBean abase = JSON.parseObject(info, ABaseBean.class);
                if ("success".equals(abase.op_flag)) {
                    MenuFoodDeailsActivity.this.postUserMessage(MenuFoodDeailsActivity.this.uploadAtOnce, MenuFoodDeailsActivity.this.needUploadLog,
                            MenuFoodDeailsActivity.this.pageCode, MenuFoodDeailsActivity.this.pageName,
                            UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch
                            , MenuFoodDeailsActivity.this.varietyId, MenuFoodDeailsActivity.this.pageParam);
                    favouriteState = 1;
                    shoucangText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wares_shouhong, 0, 0);
                    CommonUtils.Toast("已成功关注");
                } else {
                    shoucangText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wares_shouhong, 0, 0);
                }
            }
        });
    }

    /**
     * Posts an unfollow request. Only on success does it reset favouriteState to 0, restore the
     * plain icon, show a toast and log, so a failed call leaves the state unchanged.
     */
    private void unfollowDish() {
        String url = ApiUrls.UNFOLLOW_DISH;
        Map<String, String> params = new HashMap<>();
        params.put("variety_id", varietyId);
        HttpHelpImp help = new HttpHelpImp(app, url);
        help.setPostParams("requestmodel", params);
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String info) {
                super.onFail(code, info);
            }

            @Override
            public void onSuccess(int code, String info) {
                ABaseBean abase = JSON.parseObject(info, ABaseBean.class);
                if ("success".equals(abase.op_flag)) {
                    favouriteState = 0;
                    shoucangText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wares_shoucang, 0, 0);
                    CommonUtils.Toast("已取消关注");
                    MenuFoodDeailsActivity.this.postUserMessage(MenuFoodDeailsActivity.this.uploadAtOnce, MenuFoodDeailsActivity.this.needUploadLog,
                            MenuFoodDeailsActivity.this.pageCode, MenuFoodDeailsActivity.this.pageName,
                            UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch, MenuFoodDeailsActivity.this.varietyId, MenuFoodDeailsActivity.this.pageParam);
                }
            }
        });
    }

    /**
     * Maps the dish fields onto the views. A difficulty of 1 to 5 picks one of five labels and
     * also lights that many rating stars; any other value leaves the label unchanged.
     */
    private void fillDetail(MenuFoodDetailsBean bean) {
        dishNameText.setText(bean.dishes.name);
        switch (bean.dishes.difficulty) {
            case 1:
                difficultyText.setText("难度:  菜鸟");
                break;
            case 2:
                difficultyText.setText("难度:  学徒");
                break;
            case 3:
                difficultyText.setText("难度:  高手");
                break;
            case 4:
                difficultyText.setText("难度:  大师");
                break;
            case 5:
                difficultyText.setText("难度:  厨神");
                break;
        }
        if (bean.dishes.favourite == 1) {
            favouriteState = 1;
            shoucangText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wares_shouhong, 0, 0);
        } else {
            favouriteState = 0;
            shoucangText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wares_shoucang, 0, 0);
        }
        shareUrl = bean.dishes.share;
        // Children 1 through difficulty of ratingLayout become stars, skipping child 0, so the
        // layout needs at least difficulty + 1 children.
        for (int i = 0; i < bean.dishes.difficulty; i++) {
            ((ImageView) ratingLayout.getChildAt(i + 1)).setImageResource(R.drawable.wares_xing);
        }
        timeText.setText("耗时:  " + bean.dishes.time);
        suitPeopleText.setText("适宜人群:  " + bean.dishes.crowd);
        ArrayList<MenuFoodDetailsBean.Dishes.DishesVarietyVices> nutList = bean.dishes.dishesVarietyVices;
        // Empty NRV strings count as 0; the others are parsed into NRVF for the bar scaling below.
        for (int i = 0; i < nutList.size(); i++) {
            if (StringUtils.isEmpty(nutList.get(i).NRV))
                nutList.get(i).NRVF = 0f;
            else
                nutList.get(i).NRVF = Float.parseFloat(nutList.get(i).NRV);
        }
        // Starts from entry 0 and keeps the largest value, so the list must hold at least one
        // entry; the code below reads entries 0 to 3.
        float max = nutList.get(0).NRVF;
        for (int i = 1; i < nutList.size(); i++) {
            if (nutList.get(i).NRVF >= max)
                max = nutList.get(i).NRVF;
        }
        // Bars are scaled so the largest value spans 100 dp. For example, NRVs 20, 10, 5 and 40
        // give max 40 and widths 50, 25, 12.5 and 100 dp before pixel conversion. When every value
        // is 0, the bars and percentage labels keep their layout defaults.
        if (max != 0) {
            ViewGroup.LayoutParams par1 = kaluliBar.getLayoutParams();
            int par1W = CommonUtils.dip2px(nutList.get(0).NRVF / max * 100);
            par1.width = CommonUtils.dip2px(nutList.get(0).NRVF / max * 100);

            ViewGroup.LayoutParams par2 = huaheWuBar.getLayoutParams();
            int par2W = CommonUtils.dip2px(nutList.get(1).NRVF / max * 100);
            par2.width = CommonUtils.dip2px(nutList.get(1).NRVF / max * 100);

            ViewGroup.LayoutParams par3 = danbaizhiBar.getLayoutParams();
            int par3W = CommonUtils.dip2px(nutList.get(2).NRVF / max * 100);
            par3.width = CommonUtils.dip2px(nutList.get(2).NRVF / max * 100);

            ViewGroup.LayoutParams par4 = zhifangBar.getLayoutParams();
            int par4W = CommonUtils.dip2px(nutList.get(3).NRVF / max * 100);
            par4.width = CommonUtils.dip2px(nutList.get(3).NRVF / max * 100);

            kaluliText.setText(nutList.get(0).NRV + "%");
            huaheWuText.setText(nutList.get(1).NRV + "%");
            danbaizhiText.setText(nutList.get(2).NRV + "%");
            zhifangText.setText(nutList.get(3).NRV + "%");
        }
        // Amounts for entries 0 to 3 are set whatever max is: the first in kilocalories, the other
        // three in grams.
        kaluliContentText.setText(nutList.get(0).value + "千卡");
        huaheWuContentText.setText(nutList.get(1).value + "g");
        danbaizhiContentText.setText(nutList.get(2).value + "g");
        zhifangContentText.setText(nutList.get(3).value + "g");
        Log.e("video_url", "" + bean.dishes.video_url);
        if (bean.dishes.video_url != null) {
            if (bean.dishes.video_url.contains("https")) {
                bean.dishes.video_url.replace("https", "http");
            }
            Log.e("video_url", bean.dishes.video_url);
            // Any non-null URL is handed to the player. The cover images are loaded only when both
            // the URL and the cover photo are non-blank; otherwise the whole video block is
            // hidden.
            videoPlayer.setUp(bean.dishes.video_url, 0, "");
        }
        if (!StringUtils.isBlank(bean.dishes.video_url) && !StringUtils.isBlank(bean.dishes.videophoto)) {
            GlideUtils.LoadGlideBitmap(this, bean.dishes.videophoto, videoPlayer.thumbImageView);
            Log.e("videophoto ", bean.dishes.video_url);
            GlideUtils.LoadGlideBitmap(this, bean.dishes.videophoto, videoCoverImage);
            videoFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cover frame hides that frame.
                    videoFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            videoRelativeLayout.setVisibility(View.GONE);
        }
        // Empty steps hide the title and the WebView, but the WebView below still loads the
        // processed document.
        if (StringUtils.isEmpty(bean.dishes.cookingSteps)) {
            //烹饪步骤
            cookstepText.setVisibility(View.GONE);
            cookstepWebView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(bean.dishes.introduction)) {
            //菜品描述
            introductionTitle.setVisibility(View.GONE);
            introductionText.setVisibility(View.GONE);
            upDownLayout.setVisibility(View.GONE);
            upDownTranslateLayout.setVisibility(View.GONE);
        }
        //烹饪步骤
        cookstepWebView.getSettings().setAppCacheEnabled(true);//设置缓存
        // The steps HTML is normalised by getNewContent (full-width images, zero body margins)
        // before loading.
        cookstepWebView.loadDataWithBaseURL(null, getNewContent(bean.dishes.cookingSteps), "text/html", "utf-8", null);
        // Counts images as the smaller of the img tag count and the number of pieces from
        // splitting on "http"; text without "http" keeps 0. Example: two img tags with http
        // sources and no other "http" split into 3 pieces, so the count is 2.
        introImgCount = 0;
        if (bean.dishes != null && bean.dishes.introduction != null) {
            if (bean.dishes.introduction.contains("http")) {
                String[] urls = bean.dishes.introduction.split("http");
                int total = Jsoup.parse(bean.dishes.introduction).getElementsByTag("img").size();
                introImgCount = total;
                if (urls.length < total) {
                    introImgCount = urls.length;
                }
            }
        }
        //功效
        String nullStr = bean.dishes.effect;
        // The effect section becomes visible only when there is text for it.
        if (!TextUtils.isEmpty(nullStr)) {
            efficacyLayout.setVisibility(View.VISIBLE);
            efficacyText.setText(nullStr);
        }
        //评价
        String evaluate = bean.dishes.evaluation;
        // Only a non-empty evaluation starts the evaluation WebView and its measuring loop.
        if (!TextUtils.isEmpty(evaluate))
            setupEvaluate(evaluate);
        //烹饪小技巧
        String stringTip = bean.dishes.tips;
        if (!TextUtils.isEmpty(stringTip)) {
            cookstepTipsLayout.setVisibility(View.VISIBLE);
            // Tips are rendered as HTML without an image getter.
            cookstepTipsText.setText(Html.fromHtml(bean.dishes.tips));
        }
        //菜品描述,图片由HtmlImageGetter异步加载
        introductionText.setText(Html.fromHtml(bean.dishes.introduction == null ? "" : bean.dishes.introduction, new HtmlImageGetter(introductionText, introImgCount), null));

        // Starts the measuring loop 100 ms after the text is set, because the getter's images and
        // the layout pass finish asynchronously.
        handler.sendEmptyMessageDelayed(0, 100);
        introductionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
    }

    /**
     * Loads the evaluation HTML and installs a client whose onPageFinished starts handler message
     * 1, which collapses the block once it has a height.
     */
    private void setupEvaluate(String evaluate) {
        if (!TextUtils.isEmpty(evaluate)) {
            evaluateFrameLayout.setVisibility(View.VISIBLE);
            cookstepWebView.getSettings().setAppCacheEnabled(true);//设置缓存
            evaluateWebView.loadDataWithBaseURL(null, getNewContent(evaluate), "text/html", "utf-8", null);
        }
        evaluateWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set before posting, so that case 1 sees the page as ready.
                evaluatePageLoaded = true;
                handler.sendEmptyMessageDelayed(1, 50);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
    }

    /**
     * Lays ingredients out two per row, using MenuFoodMaterialView's left and right slots. An even
     * count fills every row; an odd count leaves the last item alone with empty right texts. Null
     * or empty lists add nothing.
     */
    private void addMaterialRows(ArrayList<MenuFoodDetailsBean.Dishes.MainDish> materials, LinearLayout mainMaterialLayout) {
        if (materials != null && materials.size() > 0 && materials.size() % 2 == 0) {
            //偶数个食材 平均每行两个
            for (int i = 0; i < materials.size(); i = i + 2) {
                MenuFoodMaterialView materialView = new MenuFoodMaterialView(MenuFoodDeailsActivity.this);
                materialView.materialLeft.setText(materials.get(i).ingredientsName);
                materialView.weightLeft.setText(materials.get(i).consumption);
                materialView.materialRight.setText(materials.get(i + 1).ingredientsName);
                materialView.weightRight.setText(materials.get(i + 1).consumption);
                mainMaterialLayout.addView(materialView);
            }
        } else if (materials != null && materials.size() > 0 && materials.size() % 2 != 0) {
            //奇数个食材
            if (materials.size() == 1) {
                MenuFoodMaterialView materialView = new MenuFoodMaterialView(MenuFoodDeailsActivity.this);
                materialView.materialLeft.setText(materials.get(0).ingredientsName);
                materialView.weightLeft.setText(materials.get(0).consumption);
                materialView.materialRight.setText("");
                materialView.weightRight.setText("");
                mainMaterialLayout.addView(materialView);
            } else {
                // Stops before the last item: 5 items give the rows (0,1) and (2,3), then item 4
                // alone below. With 3 items, only (0,1) is built here.
                for (int i = 0; i < materials.size() - 2; i = i + 2) {
                    MenuFoodMaterialView materialView = new MenuFoodMaterialView(MenuFoodDeailsActivity.this);
                    materialView.materialLeft.setText(materials.get(i).ingredientsName);
                    materialView.weightLeft.setText(materials.get(i).consumption);
                    materialView.materialRight.setText(materials.get(i + 1).ingredientsName);
                    materialView.weightRight.setText(materials.get(i + 1).consumption);
                    mainMaterialLayout.addView(materialView);
                }
                MenuFoodMaterialView materialView = new MenuFoodMaterialView(MenuFoodDeailsActivity.this);
                materialView.materialLeft.setText(materials.get(materials.size() - 1).ingredientsName);
                materialView.weightLeft.setText(materials.get(materials.size() - 1).consumption);
                materialView.materialRight.setText("");
                materialView.weightRight.setText("");
                mainMaterialLayout.addView(materialView);
            }
        }
    }

    JZVideoPlayerStandard videoPlayer;
    private ImageView videoCoverImage;
    /**
     * Last parsed detail response, read by the share branch of onClick.
     */
    MenuFoodDetailsBean menuBean;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback when the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences.getAppIsLogin();
        // The cart count is re-read on every resume so that changes made on other screens show in
        // the top bar.
        String buyCount = AppPreferences.getBuyCount();
        buyView.setBuyNumber(buyCount);
        // Lets an existing material popup refresh after the user returns from other screens, such
        // as login.
        if (buyPopup != null)
            buyPopup.loginRefresh();
    }

    @Override
    protected void onDestroy() {
        // Drops pending polling messages so the handler stops touching views after the page is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Toggles the evaluation block between 60 dp and the height measured by
     * initEvaluateDiscribeHeight. If that measurement never ran, evaluateHeight is 0 and
     * evaluateExpanded starts true, so the first tap collapses to 60 dp and the second sets the
     * height to 0.
     */
    public void setEvaluatellUpDown() {
        FrameLayout.LayoutParams itemPara = (FrameLayout.LayoutParams) evaluateWebView.getLayoutParams();
        dishUpDownLayout.setVisibility(View.VISIBLE);
        if (evaluateExpanded) {
            evaluateExpanded = false;
            itemPara.height = CommonUtils.dip2px(60);
            evaluateWebView.setLayoutParams(itemPara);
            dishShouqiImage.setImageResource(R.drawable.wares_da);
        } else {
            evaluateExpanded = true;
            itemPara.height = evaluateHeight;
            evaluateWebView.setLayoutParams(itemPara);
            dishShouqiImage.setImageResource(R.drawable.wares_shouqi);
        }
    }

    @Override
    public void setListener() {
        fengxiangLayout.setOnClickListener(this);
        shoucangLayout.setOnClickListener(this);
        getInCartText.setOnClickListener(this);
        setUpDownAnima();
        setEvaluateClickListeners();
        buyView.setOnBuyListener(new TopFoodBuyMenuView.OnBuyMenuListener() {
            @Override
            public void goToActivity() {
            }

            @Override
            public void buyOk() {
                // Buying is delegated to CommonUtils.judgeUserState together with the current
                // MyApp.isDetail flag.
                CommonUtils.judgeUserState(MenuFoodDeailsActivity.this, MyApp.isDetail);
            }

            @Override
            public void onBack() {
                MenuFoodDeailsActivity.this.finish();
                overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
            }
        });

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Caches the bar height on every layout pass, because the scroll listener needs it
                // and it is 0 before the first layout.
                buyViewHeight = buyView.getHeight();
            }
        });
        scrollView.setMyScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void scrollWhere(int x, int y, int oldX, int oldY) {
                // Within the bar's height, the scroll fraction sets both the background alpha, in
                // 16 steps, and the title alpha. For example, with a height of 200 and scrollY 50,
                // alpha is 0.25, number is 4 and the colour is "#44ffffff". Past the bar's height,
                // both are fully opaque.
                if (scrollView.getScrollY() <= buyViewHeight) {
                    float alpha = scrollView.getScrollY() / (float) buyViewHeight;
                    int number = (int) (alpha * 16);
                    int RGBNUM = 0;
                    if (number >= 16)
                        RGBNUM = 16;
                    else if (number <= 0)
                        RGBNUM = 0;
                    else
                        RGBNUM = number;

                    // At 16 the hex text is "10", which would produce a ten-digit colour string,
                    // so this step uses the fixed "#aaffffff" instead.
                    if ("10".equals(Integer.toHexString(RGBNUM))) {
                        buyView.getParentView().setBackgroundColor(Color.parseColor("#aaffffff"));
                    } else {
                        buyView.getParentView().setBackgroundColor(Color.parseColor("#" + Integer.toHexString(RGBNUM) + Integer.toHexString(RGBNUM) + "ffffff"));
                    }
                    buyView.getTitleView().setAlpha(alpha);
                } else {
                    buyView.getParentView().setBackgroundColor(Color.parseColor("#ffffffff"));
                    buyView.getTitleView().setAlpha(1);
                }

            }
        });
    }

    /**
     * Both the arrow row and the translated overlay row toggle the introduction through
     * setllUpDown.
     */
    public void setUpDownAnima() {
        upDownTranslateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setllUpDown();
            }
        });
        upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setllUpDown();
            }
        });
    }

    /**
     * 设置用户行为日志的页面参数
     */
    @Override
    public void setUserLogData() {
        // All log settings derive from the fixed page code "dishDetail"; pageParam copies
        // varietyId at the time this runs.
        this.pageCode = "dishDetail";
        this.needUploadLog = isNeedUpLoadUserLog(pageCode);
        this.uploadAtOnce = isAtOnce(pageCode);
        this.pageName = getPageName(pageCode);
        this.pageParam = varietyId;
    }

    public void updateBuyCount(String num) {

    }

    /**
     * Binds every view, with the page body inflated from menu_food_content into the custom scroll
     * view, then sizes the banner and starts httpData. The request is made last because its
     * callback writes into the views bound here.
     */
    public void setView() {
        LinearLayout rlAll = (LinearLayout) findViewById(R.id.rl_all);
        buyView = (TopFoodBuyMenuView) findViewById(R.id.bottom_buy_view);
        getInCartText = (TextView) findViewById(R.id.tv_get_in_cart);
        shoucangLayout = (LinearLayout) findViewById(R.id.ll_menu_shoucang);
        shoucangText = (TextView) findViewById(R.id.tv_shoucang);
        fengxiangLayout = (LinearLayout) findViewById(R.id.ll_menu_fengxiang);
        TextView itemDelete = (TextView) findViewById(R.id.tv_discibe_copy);
        buyView.getMenuImageBackView().setImageResource(R.drawable.wares_guanbi);
        buyView.getTitleView().setText(varietyName);
        // Inflated without a parent and handed to MyScrollView, so all content views below are
        // looked up in items, not in the activity.
        ViewGroup items = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.menu_food_content, null);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        scrollView.setContentView(items);
        // The scroll view's refresh gesture logs the action and closes the page with the exit
        // animation.
        scrollView.setReflshListener(new MyScrollView.OnReflshListener() {
            @Override
            public void needReflsh() {
                postUserMessage(MenuFoodDeailsActivity.this.uploadAtOnce, MenuFoodDeailsActivity.this.needUploadLog,
                        MenuFoodDeailsActivity.this.pageCode, MenuFoodDeailsActivity.this.pageName,
                        UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch, MenuFoodDeailsActivity.this.varietyId, MenuFoodDeailsActivity.this.pageParam);
                MenuFoodDeailsActivity.this.finish();
                overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
            }
        });
        viewPager = (IndicatorViewpager) items.findViewById(R.id.auto_viewpager);
        LinearLayout content = (LinearLayout) items.findViewById(R.id.ll_content_below);
        upDownLayout = (LinearLayout) items.findViewById(R.id.ll_up_down);
        upDownTranslateLayout = (LinearLayout) items.findViewById(R.id.ll_up_down_translate);
        introductionText = (TextView) items.findViewById(R.id.tv_discibe);
        introductionTitle = (TextView) items.findViewById(R.id.tv_discibe_text);
        videoRelativeLayout = (RelativeLayout) items.findViewById(R.id.rela_video);
        nrvText = (TextView) items.findViewById(R.id.tv_nrv);
        cookstepWebView = (WebView) items.findViewById(R.id.tv_cookstep);
        cookstepText = (TextView) items.findViewById(R.id.tv_cookstep_text);
        videoPlayer = (JZVideoPlayerStandard) items.findViewById(R.id.videoview_menu_food);
        videoCoverImage = (ImageView) items.findViewById(R.id.iv_video);
        videoFrameLayout = (FrameLayout) items.findViewById(R.id.ll_video);
        mainMaterialLayout = (LinearLayout) items.findViewById(R.id.ll_main_material);
        nextMaterialLayout = (LinearLayout) items.findViewById(R.id.ll_next_material);
        ratingLayout = (LinearLayout) items.findViewById(R.id.ll_rating);
        menuShouqiImage = (ImageView) items.findViewById(R.id.iv_menu_shouqi);

        dishNameText = (TextView) items.findViewById(R.id.tv_dish_name);
        difficultyText = (TextView) items.findViewById(R.id.tv_dish_difficulty);
        timeText = (TextView) items.findViewById(R.id.tv_dish_time);
        suitPeopleText = (TextView) items.findViewById(R.id.tv_dish_suitpeople);
        evaluateWebView = (WebView) items.findViewById(R.id.tv_dish_evaluate);
        efficacyText = (TextView) items.findViewById(R.id.tv_dish_efficacy);
        evaluateUpDownLayout = (LinearLayout) items.findViewById(R.id.ll_dish_evaluate);
        dishUpDownLayout = (LinearLayout) items.findViewById(R.id.ll_dish_up_down);
        dishShouqiImage = (ImageView) items.findViewById(R.id.iv_dish_shouqi);
        cookstepTipsText = (TextView) items.findViewById(R.id.tv_cookstep_tips);
        evaluateFrameLayout = (FrameLayout) items.findViewById(R.id.fl_dish_evaluate);
        FrameLayout discribeFrameLayout = (FrameLayout) items.findViewById(R.id.fl_discibe);
        cookstepTipsLayout = (LinearLayout) items.findViewById(R.id.ll_cookstep_tips);
        efficacyLayout = (LinearLayout) items.findViewById(R.id.ll_dish_efficacy);

        kaluliBar = items.findViewById(R.id.v_kaluli);
        huaheWuBar = items.findViewById(R.id.v_huahewu);
        danbaizhiBar = items.findViewById(R.id.v_danbaizhi);
        zhifangBar = items.findViewById(R.id.v_zhifang);

        kaluliText = (TextView) items.findViewById(R.id.tv_kaluli);
        huaheWuText = (TextView) items.findViewById(R.id.tv_huahewu);
        danbaizhiText = (TextView) items.findViewById(R.id.tv_danbaizhi);
        zhifangText = (TextView) items.findViewById(R.id.tv_zhifang);

        kaluliContentText = (TextView) items.findViewById(R.id.tv_kaluli_content);
        huaheWuContentText = (TextView) items.findViewById(R.id.tv_huahewu_content);
        danbaizhiContentText = (TextView) items.findViewById(R.id.tv_danbaizhi_content);
        zhifangContentText = (TextView) items.findViewById(R.id.tv_zhifang_content);

        buyView.showShop(true);
        buyView.showBuy(false);

        screenSize = CommonUtils.getScressDisplay(this);
        // The banner container is three quarters of the screen width tall; a 1080 px wide screen
        // gives 810 px.
        RelativeLayout.LayoutParams imaLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.75 * screenSize[0]));
        viewPager.setLayoutParams(imaLayoutParams);
        httpData();
        // The NRV label logs with an empty item id, then opens an explanatory dialog with its
        // buttons hidden.
        nrvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuFoodDeailsActivity.this.postUserMessage(MenuFoodDeailsActivity.this.uploadAtOnce, MenuFoodDeailsActivity.this.needUploadLog,
                        MenuFoodDeailsActivity.this.pageCode, MenuFoodDeailsActivity.this.pageName,
                        UserBehaviorBeanGlobal.UserBehavior_specSwitch, MenuFoodDeailsActivity.this.app.userBehavior.specSwitch
                        , "", MenuFoodDeailsActivity.this.pageParam);
                OkCancelDialog dialog = new OkCancelDialog(MenuFoodDeailsActivity.this, "“NRV\"%是指每100g（毫升）食品中总能量以及各种营养素占一天人体所需的百分比，可以让我们了解到自己摄入能量的多少，以保证一天的总能量不超标。\n\n本菜谱中的营养数值是按照成年女性轻体力劳动者为参考来计算的",
                        null, "", "", null);
                dialog.setButtonGone();
            }
        });
    }

    /**
     * Collapse sets the height to 60 dp and removes the bottom padding. Expand sets introHeight
     * plus 13 dp with 13 dp of bottom padding, so the measured text keeps its full height above
     * the padding.
     */
    public void setllUpDown() {
        FrameLayout.LayoutParams itemPara = (FrameLayout.LayoutParams) introductionText.getLayoutParams();
        upDownLayout.setVisibility(View.VISIBLE);
        if (introExpanded) {
            introExpanded = false;
            itemPara.height = CommonUtils.dip2px(60);
            introductionText.setLayoutParams(itemPara);
            menuShouqiImage.setImageResource(R.drawable.wares_da);
            introductionText.setPadding(0, 0, 0, CommonUtils.dip2px(0));
        } else {
            introExpanded = true;
            itemPara.height = introHeight + CommonUtils.dip2px(13);
            introductionText.setLayoutParams(itemPara);
            introductionText.setPadding(0, 0, 0, CommonUtils.dip2px(13));
            menuShouqiImage.setImageResource(R.drawable.wares_shouqi);
        }
    }

    /**
     * Rebuilds the banner pages from the detail pictures. A null or empty list leaves viewList as
     * it was, and the adapter is attached and notified in either case.
     */
    private void setupBanner(ArrayList<MenuFoodDetailsBean.Dishes.Detailspicture> detailspicture) {
        viewPager.setPointDrawable(R.drawable.oval_b3b3b3, R.drawable.oval_d8d8d8);
        ViewPagerAdapter2 adapter = new ViewPagerAdapter2(this);
        adapter.setList(viewList);
        if (detailspicture != null && detailspicture.size() > 0) {
            viewList.clear();
            for (int i = 0; i < detailspicture.size(); i++) {
                ImageView img = new ImageView(this);
                // The float cast keeps the ratio from being truncated to 0: a picture 800 wide and
                // 600 high gives 0.75, so on a 1080 px screen the image is 810 px tall.
                float p = (float) detailspicture.get(i).height / detailspicture.get(i).width;
                int w = ScreenUtils.getScreenWidth(this);
                ViewGroup.LayoutParams itemLayoutPara = new ViewGroup.LayoutParams(w, (int) (p * w));
                img.setLayoutParams(itemLayoutPara);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.LoadGlideBitmap(this, detailspicture.get(i).url, img);
                viewList.add(img);
            }
        }
        viewPager.setIvAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
