/*
 * Shows one goods item and lets the user add it to the cart, open the basket, chat with the store,
 * compare prices or view tracing. initView reads the intent extras and binds views. fillData posts
 * the goods id, and parseFoodResponse hands a successful reply to showFood, which fills the text
 * rows, builds one photo page per image, shows any non-blank trace rows and wires the chat button.
 * The shared field food stays null until showFood runs, and addToCart does nothing while it is
 * null. Cart additions send the count kept in the local CartDao and save a record there on
 * success.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.PhotoPagerAdapter;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.Food1;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.TraceInfo;
import com.pelrevio.www.db.dao.CartDao;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpCallback;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.view.BottonBuyView;
import com.pelrevio.www.view.WrapContentHeightViewPager;
import com.pelrevio.www.view.dialog.MessageDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细页面
 */
public class FoodActivity extends BasicActivity implements OnClickListener {

    /** This screen, as the context of its requests. */
    private final FoodActivity o = this;

    private TextView priceCompareView;
    private TextView originPriceView;
    private FrameLayout frameEnd;
    private TextView nameView;
    /**
     * Read once in initView and used as part of every local cart record key. A login made later on
     * another screen does not change it here.
     */
    private String userId;
    private TextView fromCom;
    private TextView addFoodView;
    private TextView kindView;
    private TextView weightView;
    private TextView ruleView;
    private TextView addrView;
    private TextView saleNumView;
    private TextView detailTextView;
    private TextView currentPriceView;

    private BottonBuyView buyView;
    private WrapContentHeightViewPager photoPager;

    private LinearLayout levelLayout;
    private LinearLayout standardLayout;
    private LinearLayout detailLayout;
    private LinearLayout addrLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout infoLayout;
    private LinearLayout salesInfoLayout;
    private TextView inventoryView;
    private ImageView managerButton;

    /**
     * Taken from the "foodId" extra. It is the goods id sent to the detail, compare and trace
     * requests and put in the analytics event names.
     */
    String foodId;
    /**
     * Null until showFood assigns it from the detail reply. The cart paths read it, so a tap
     * before the reply arrives adds nothing.
     */
    Food1 food;
    /**
     * Pages for the photo pager. showFood appends one layout per photo to it and then hands it to
     * the adapter.
     */
    private List<View> photoLayouts;
    /**
     * Filled from ViewUtils.getScressDisplay. Only index 0 is read, and it is used as the width
     * when sizing photos.
     */
    private int[] screenSize;

    /**
     * Only the exact value "yes" sends the home button to ShopActivity. Any other value, including
     * null, opens MainActivity.
     */
    String shopFromFood; //记录当前商品详情是否从 店铺来的
    String shopName; //店铺名称
    String storeId; //店铺ID
    String areaId;
    String fromFrag;
    LinearLayout goHomeLayout;

    @Override
    public void initView() {
        setActivity(this);
        setContentView(R.layout.activity_food);
        userId = AppSession.getUserId();
        photoLayouts = new ArrayList<View>();
        shopFromFood = getIntent().getStringExtra("shopfromfood");
        shopName = getIntent().getStringExtra("shopName");
        storeId = getIntent().getStringExtra("storeId");
        areaId = getIntent().getStringExtra("areaId");
        LogUtils.i("FoodActivity", "shopName:" + shopName + "storeId:" + storeId + "areaId:" + areaId);
        foodId = getIntent().getStringExtra("foodId");
        fromFrag = getIntent().getStringExtra("fromfrag");
        ((TextView) findViewById(R.id.tv_title)).setText("商品详情");

        managerButton = (ImageView) findViewById(R.id.image_manager);
        photoPager = (WrapContentHeightViewPager) findViewById(R.id.auto_viewpager);
        nameView = (TextView) findViewById(R.id.tv_food_name);
        ruleView = (TextView) findViewById(R.id.tv_food_rule);
        inventoryView = (TextView) findViewById(R.id.tv_number);
        currentPriceView = (TextView) findViewById(R.id.tv_food_current_price);
        originPriceView = (TextView) findViewById(R.id.tv_food_origin_price);

        detailTextView = (TextView) findViewById(R.id.tv_text);
        saleNumView = (TextView) findViewById(R.id.tv_much_number);
        frameEnd = (FrameLayout) findViewById(R.id.frame_end);
        addFoodView = (TextView) findViewById(R.id.tv_add_food);
        priceCompareView = (TextView) findViewById(R.id.tv_price_compare);

        buyView = (BottonBuyView) findViewById(R.id.bottom_buy_view);
        goHomeLayout = (LinearLayout) findViewById(R.id.go_home);
        fromCom = (TextView) findViewById(R.id.from_com);

        kindView = (TextView) findViewById(R.id.tv_kind);
        weightView = (TextView) findViewById(R.id.tv_food_weight);
        addrView = (TextView) findViewById(R.id.tv_food_addr);

        addrLayout = (LinearLayout) findViewById(R.id.line13);
        levelLayout = (LinearLayout) findViewById(R.id.line3);
        standardLayout = (LinearLayout) findViewById(R.id.line7);
        detailLayout = (LinearLayout) findViewById(R.id.line5);
        descriptionLayout = (LinearLayout) findViewById(R.id.ll_foodactivity_shangpinmiaoshu);
        infoLayout = (LinearLayout) findViewById(R.id.ll_foodactivity_shangpinxinxi);
        salesInfoLayout = (LinearLayout) findViewById(R.id.ll_foodactivity_zuisuxinxi);
        screenSize = ViewUtils.getScressDisplay(this);
        TCAgent.onEvent(this, "Good_detail_" + foodId + AppSession.getUserIdToTalkData());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the badge picks up a buy count that changed on another screen
        // while this one was hidden.
        String buyCount = AppSession.getBuyCount();
        buyView.setBuyNumber(buyCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timer on resume. onDestroy ends it.
        TCAgent.onPageStart(FoodActivity.this, "Good_detail" + foodId + AppSession.getUserIdToTalkData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "Good_detail_" + foodId + AppSession.getUserIdToTalkData());
    }

    @Override
    public void setListener() {
        // All four views go to this class's onClick, which switches on the view id.
        findViewById(R.id.rb_foodactivity_shangpinmiaoshu).setOnClickListener(this);
        findViewById(R.id.rb_foodactivity_shangpinxinxi).setOnClickListener(this);
        findViewById(R.id.rb_foodactivity_zuisuxinxi).setOnClickListener(this);
        findViewById(R.id.tv_foodactivity_sangpinzuisu).setOnClickListener(this);

        managerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addFoodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(FoodActivity.this, "U_put" + AppSession.getUserIdToTalkData() + "_" + foodId);
                // This button checks login before adding. The onBuy path below calls addToCart
                // without that check.
                if (AppSession.isLogin()) {
                    addToCart(food);
                } else {
                    startActivity(new Intent(FoodActivity.this, LoginActivity.class));
                }

            }
        });

        buyView.setOnBuyListener(new BottonBuyView.OnBuyListener() {
            @Override
            public void onBuy() {
                // Passes the current food, which may still be null if the detail reply has not
                // arrived. In that case addToCart does nothing.
                addToCart(food);
            }

            @Override
            public void onClick() {
                if (AppSession.isLogin()) {
                    startActivity(new Intent(FoodActivity.this, BasketNewActivity.class));
                } else {
                    startActivity(new Intent(FoodActivity.this, LoginActivity.class));
                }
            }
        });
        priceCompareView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodActivity.this, WebActivity.class);
                // The compare page is opened in WebActivity with the goods id appended verbatim to
                // the query.
                intent.putExtra("url", "http://app.shop.example/a/s/g/compare?goodsId=" + foodId);
                startActivity(intent);
            }
        });
        goHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shop extras passed on are those received in initView, and any of them may be
                // null.
                if ("yes".equals(shopFromFood)) {
                    Intent intent = new Intent(FoodActivity.this, ShopActivity.class);
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("storeId", storeId);
                    intent.putExtra("areaId", areaId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(FoodActivity.this, MainActivity.class));
                }
            }
        });
    }

    private void addToCart(final Food1 food) {
        if (food != null) {
            TCAgent.onEvent(FoodActivity.this, "U_put" + AppSession.getUserIdToTalkData() + "_" + foodId);
            int goodsCount = 0;
            // The count sent is the one stored locally for this user and goods id. With 2 stored,
            // goods_count is "2". The leading 0 adds nothing.
            int dbCount = new CartDao(FoodActivity.this).getCountByDb(new Good(userId, food.getGoods_id()));
            goodsCount = 0 + dbCount;
            Map<String, String> map = new HashMap<String, String>();
            map.put("goods_id", food.getGoods_id());
            map.put("store_id", food.getStore_id());
            map.put("goods_count", "" + goodsCount);
            // goods_cart_id comes from the detail reply and is sent as it is, even when null.
            map.put("goods_cart_id", food.getGoods_cart_id());

            String url = ApiUrls.addCartUrl;
            HttpHelpImp mHelp = new HttpHelpImp(o, url);
            mHelp.setPostParams("requestmodel", map);
            Dialog mDialog = ViewUtils.getLoading(this);
            // A failed request reaches callbackOnError, which is empty, so the user gets no
            // message from this screen.
            HttpManager.httpPost(mHelp, FoodActivity.this,
                    new HttpCallback(this, mDialog) {
                        @Override
                        public void callback(Object o, String result) {
                            handleAddCartResult(result);
                        }

                        @Override
                        public void callbackOnError(Object o, VolleyError err) {
                        }
                    });
        }
    }

    /* 解析购物车添加商品返回结果 **/
    private void handleAddCartResult(String result) {
        // Only the op_flag values "success" and "fail" are acted on. Any other value, including a
        // missing one that optString turns into an empty string, is ignored.
        try {
            JSONObject json = new JSONObject(result.toString());
            String opFlag = json.optString("op_flag");
            LogUtils.i("FoodActivity", "flag:" + opFlag);
            if (opFlag.equals("success")) {
                ViewUtils.Toast("商品已成功加入菜篮子");
                // The local cart record is saved only after the server reports success, so the
                // next addToCart reads the updated stored count.
                food.setIsBuy(true);
                resetBuyNumber();
                // 保存到数据库
                new CartDao(FoodActivity.this).saveGoodDb(new Good(userId, food.getGoods_id()));


            } else if (opFlag.equals("fail")) {
                String info = json.optString("info");
                food.setIsBuy(false);
                if (StringUtils.isBlank(info)) {
                    // A blank server message falls back to a fixed default text shown in the
                    // dialog.
                    info = "加入菜篮子失败";
                }
                MessageDialog dialog = new MessageDialog(FoodActivity.this, info);
                dialog.show();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only prints a stack trace, and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * 更新底部购买数量
     */
    private void resetBuyNumber() {
        // Always passes the fixed string "1", whatever the stored count is.
        buyView.updateBuyNumber("1");
    }

    @Override
    public void fillData() {
        // The request carries only goods_id, nested under the "requestmodel" post parameter as
        // addToCart also does.
        String url = ApiUrls.goodsDetailUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", foodId);
        HttpHelpImp mHelp = new HttpHelpImp(o, url);
        mHelp.setPostParams("requestmodel", map);
        Dialog mDialog = ViewUtils.getLoading(this);
        HttpManager.httpPost(mHelp, this, new HttpCallback(this, mDialog) {
            @Override
            public void callback(Object o, String result) {
                parseFoodResponse(result);
            }

            @Override
            public void callbackOnError(Object o, VolleyError err) {
                ViewUtils.Toast("网络连接错误");
            }
        });
    }

    final void parseFoodResponse(String content) {
        try {
            // fastjson maps the reply onto FoodList. showFood runs inside this try block, so any
            // exception there, such as a missing goods or trace object, is caught below. The
            // screen then stays partly filled and no message is shown.
            FoodList mFoodRes = com.alibaba.fastjson.JSONObject.parseObject(content,
                    FoodList.class);
            String op = mFoodRes.getOp_flag();
            // A null op_flag throws here and ends in the silent catch, not in the failure toast.
            if (op.equals("success")) {
                LogUtils.i("FoodActivity", "@@@@@" + mFoodRes.getGoods().getGoods_id());
                // The prompt row is shown only for a non-blank message and is never hidden again.
                if (!StringUtils.isBlank(mFoodRes.getPrompt_message())) {
                    fromCom.setVisibility(View.VISIBLE);
                    fromCom.setText(mFoodRes.getPrompt_message());
                }
                showFood(mFoodRes);
            } else {
                ViewUtils.Toast("请求失败");
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 展示食物信息
     *
     * @param list
     */
    private void showFood(final FoodList list) {
        food = list.getGoods();
        nameView.setText(food.getGoods_name());
        LogUtils.i("FoodActivity", "COUNT:" + food.getGoods_inventory());
        // 商品级别
        if (!StringUtils.isBlank(food.getGoods_level())) {
            // Each optional row is made visible only when its value is non-blank. Otherwise it
            // keeps the visibility set in the layout.
            levelLayout.setVisibility(View.VISIBLE);
            kindView.setText(food.getGoods_level());
        }
        // 规格
        if (!StringUtils.isBlank(food.getGoods_standard_description())) {
            standardLayout.setVisibility(View.VISIBLE);
            weightView.setText(food.getGoods_standard_description());
        }
        // 国标
        if (!StringUtils.isBlank(food.getGoods_standard_description_detail())) {
            detailLayout.setVisibility(View.VISIBLE);
            ruleView.setText(food.getGoods_standard_description_detail());
        }

        // The inventory and sale counts are concatenated as returned, so a missing value shows as
        // the text "null".
        inventoryView.setText("库存" + food.getGoods_inventory() + "份");

        saleNumView.setText(food.getGoods_salenum() + "份");
        // 描述信息
        detailTextView.setText(food.getGoods_details());
        food.getIs_traceability();

        currentPriceView.setText("￥" + food.getGoods_store_price());
        try {
            // Both prices arrive as strings. A value that does not parse skips the whole
            // comparison through the catch, leaving the original price view as the layout sets it.
            double currentPrice = Double.parseDouble(food.getGoods_store_price());
            double originPrice = Double.parseDouble(food.getGoods_price());
            // The original price is shown struck through only when it is higher. For 8.5 against
            // 10, "￥10" appears crossed out. When the prices are equal or the current price is
            // higher, the view is made invisible but still keeps its space.
            if (currentPrice < originPrice) {
                originPriceView.setText("￥" + food.getGoods_price());
                originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces all paint flags, so this call sets strike-through and
                // anti-aliasing together and overrides the line above.
                originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                originPriceView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.toString();
        }
        List<String> photos = food.getGoods_photos();
        if (photos != null && photos.size() > 0) {
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
            for (int i = 0; i < photos.size(); i++) {
                RelativeLayout layout = new RelativeLayout(this);
                ImageView view = new ImageView(this);
                // The height is 56% of the width. On a 1080-pixel screen it is (int) 604.8 = 604,
                // and the image is loaded at 1080 × 604.
                int height = (int) (screenSize[0] * 0.56);
                LogUtils.i("FoodActivity", "width:" + screenSize[0] + "height:" + height);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                view.setLayoutParams(params);
                LogUtils.i("FoodActivity", "FoodActivity url-->" + photos.get(i));
                ImageLoader.loadImageWitdSize(this, view, photos.get(i), screenSize[0], height);
                layout.addView(view);
                // Each page has its own indicator row, anchored bottom-centre, with that page's
                // dot drawn dark. Paging therefore appears to move the dark dot without any
                // listener.
                RadioGroup group = new RadioGroup(this);
                group.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams pa1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pa1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pa1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                group.setLayoutParams(pa1);
                group = this.buildPhotoIndicators(group, i, photos);
                layout.addView(group);
                photoLayouts.add(layout);
            }
            adapter.setList(photoLayouts);
            photoPager.setAdapter(adapter);
        }

        TraceInfo info = food.getTrace_info();
        // getTrace_info is used without a null check. A reply without trace data throws here, and
        // the catch in parseFoodResponse skips the rest of showFood, including the chat listener.
        if (!StringUtils.isBlank(info.getUp_stream_name())) {
            addrLayout.setVisibility(View.VISIBLE);
            addrView.setText(info.getUp_stream_name());
        }
        if (!StringUtils.isBlank(info.provenance)) {
            findViewById(R.id.ll_foodactivity_candi).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_candi)).setText(info.provenance);
        }
        if (!StringUtils.isBlank(info.upstreamSupplierName)) {
            findViewById(R.id.ll_foodactivity_sygys).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_sygys)).setText(info.upstreamSupplierName);
        }
        if (!StringUtils.isBlank(info.traceCode)) {
            findViewById(R.id.ll_foodactivity_swbzsm).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_swbzsm)).setText(info.traceCode);
        }
        if (!StringUtils.isBlank(info.shangyoujidi)) {
            findViewById(R.id.ll_foodactivity_shangyoujidi).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_shangyoujidi)).setText(info.shangyoujidi);
        }
        if (!StringUtils.isBlank(info.shangyoupifashichang)) {
            findViewById(R.id.ll_foodactivity_sypfsc).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_sypfsc)).setText(info.shangyoupifashichang);
        }
        if (!StringUtils.isBlank(info.linshouzhongduan)) {
            findViewById(R.id.ll_foodactivity_lingsouzongduan).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_lingsouzongduan)).setText(info.linshouzhongduan);
        }
        if (!StringUtils.isBlank(info.tuzaichang)) {
            findViewById(R.id.ll_foodactivity_tuzaichang).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_tuzaichang)).setText(info.tuzaichang);
        }
        if (!StringUtils.isBlank(info.shangyougonghuoshang)) {
            findViewById(R.id.ll_foodactivity_shangyouhuozhu).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_shangyouhuozhu)).setText(info.shangyougonghuoshang);
        }
        if (!StringUtils.isBlank(info.shanghumingcheng)) {
            findViewById(R.id.ll_foodactivity_huozhu).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_foodactivity_huozhu)).setText(info.shanghumingcheng);
        }

        // The chat listener is attached only after showFood gets this far, so before a successful
        // reply the button does nothing from this code.
        findViewById(R.id.iv_foodact_liaotian).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the session marker to this screen before the login check, so it is set on
                // both paths.
                AppSession.setFoodActivity(Constants.FOOD_ACTIVITY);
                if (AppSession.isLogin()) {
                    // The chat screen is started by an implicit action string, not by a class. It
                    // receives the store's and the user's chat ids plus notifytypes 2.
                    Intent intent = new Intent("com.pelrevio.www.TCMCHAT");
                    intent.putExtra(Constants.STORE_IM_ID, list.getStore_user().getUser_chat_id());
                    LogUtils.i("FoodActivity", "STORE_IM_ID:" + list.getStore_user().getUser_chat_id());
                    intent.putExtra(Constants.USER_IM_ID, AppSession.getChatId());
                    intent.putExtra("notifytypes", 2);
                    startActivity(intent);
                } else {
                    // Marks this screen as the one that asked for login before LoginActivity
                    // opens.
                    AppSession.setLoginActivity(Constants.FOOD_ACTIVITY);
                    startActivity(new Intent(FoodActivity.this, LoginActivity.class));
                }

            }
        });
    }

    /**
     * With one photo or none, the group is returned empty, so no dots are drawn. Otherwise it gets
     * one 8dp square dot per photo with a 5dp left margin. The position's dot uses black_radio and
     * the others use grad_radio.
     */
    private RadioGroup buildPhotoIndicators(RadioGroup group, int position, List<String> photos) {
        if (photos.size() > 1) {
            group.removeAllViews();
            for (int i = 0; i < photos.size(); i++) {
                final RadioButton button = new RadioButton(this);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewUtils.dip2px(8.0F), ViewUtils.dip2px(8.0F));
                params.setMargins(ViewUtils.dip2px(5.0F), 0, 0, 0);
                button.setLayoutParams(params);
                // A transparent button drawable hides the radio circle, so only the background
                // resource shows as the dot.
                button.setButtonDrawable(android.R.color.transparent);
                if (i == position) {
                    button.setBackgroundResource(R.drawable.black_radio);
                } else {
                    button.setBackgroundResource(R.drawable.grad_radio);
                }
                button.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        button.setChecked(isChecked);
                    }
                });
                group.addView(button);
            }
        }
        // Returns the same group object it received, now filled when there are several photos.
        return group;
    }

    /**
     * 追溯
     *
     * @param code
     */
    public void httpTraceInfo(String code) {
        // The trace code is appended to the query string as it is, with no encoding. The GET reply
        // goes to parseTraceInfo.
        String url = "http://db.shian.gov.cn/trace_sh/TraceManage.asmx/TraceMGR_ReJosn?tracecodegb=" + code;
        LogUtils.i("FoodActivity", "trace url-->" + url);
        Dialog mDialog = ViewUtils.getLoading(this);
        HttpHelpImp help = new HttpHelpImp(o, url);
        HttpManager.httpGet(help, this, new HttpCallback(this, mDialog) {
            @Override
            public void callback(Object o, String result) {
                parseTraceInfo(result);
            }

            @Override
            public void callbackOnError(Object o, VolleyError err) {
                ViewUtils.Toast("网络连接错误");
            }
        });
    }

    final void parseTraceInfo(String info) {
        // A blank reply is skipped. A reply that fastjson cannot map onto TraceInfo ends in the
        // catch with no message.
        if (!StringUtils.isBlank(info)) {
            try {
                TraceInfo traceInfo = JSON.parseObject(info, TraceInfo.class);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and ids outside these four cases do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_foodactivity_sangpinzuisu:
                    Intent intent = new Intent(FoodActivity.this, WebActivity.class);
                    // The trace page opens in WebActivity with the goods id as a query parameter
                    // and a fixed title extra.
                    intent.putExtra("url", ApiUrls.traceUrl + "?goods_id=" + foodId);
                    intent.putExtra("title", "商品追溯");
                    startActivity(intent);
                    break;
                case R.id.rb_foodactivity_shangpinxinxi:
                    // The three tab cases each show one of the description, info and sales-trace
                    // layouts and hide the other two.
                    descriptionLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                    salesInfoLayout.setVisibility(View.GONE);
                    break;
                case R.id.rb_foodactivity_shangpinmiaoshu:
                    descriptionLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    salesInfoLayout.setVisibility(View.GONE);
                    break;
                case R.id.rb_foodactivity_zuisuxinxi:
                    descriptionLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                    salesInfoLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }
}
