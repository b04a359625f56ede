/*
 * Shows a shopping basket built from two sources. httpYouPin runs on every onResume and fills
 * youPinList, and only on success does it call httpBasket, whose parseBasket splits the market
 * response into nearFoods and beyondFoods by nearMarket. Selection flags sit on the shared beans:
 * isEidtChoose on youPin goods, isChoose on Food and isEditChoose on Store. The select-all icon,
 * the chosen count and deletion all read these flags. totalCount is reset in httpYouPin, added to
 * in both loads and saved as the buy count. Deletion runs in a fixed chain: local database, then
 * the market cart, then youPin goods, then a full reload.
 */
package com.pelrevio.www.ui.food;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.AbstractModel;
import app.event.CountBean;
import app.common.core.testing.IdlingCounter;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.BasketAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.LowPriceActivityGoods;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.BasketBeyondView;
import com.pelrevio.www.view.FoodFragView;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.share.ShopOptionPopup;
import com.pelrevio.www.widget.LoadProgressView;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class BasketNewActivity extends BasicActivity implements View.OnClickListener,
        BasketAdapter.RefreshListener {

    private TextView tvAddress;

    private TextView tvName;

    private TextView tvPhone;


    private TextView tvDelete;

    private TextView tvChoseAll;



    private TextView tvLeft;

    private LoadProgressView loadingView;

    private LinearLayout llChoseAll;
    //是否处于编辑(删除)状态
    public boolean isEdit = false;

    private RecyclerView rvMarket;
    private BasketAdapter basketAdapter;
    /**
     * The same list object is handed to BasketAdapter in setListener and is only ever cleared and
     * refilled in place, never reassigned. This keeps the adapter and this activity looking at the
     * same entries.
     */
    private List<BuyFood> nearFoods = new ArrayList<BuyFood>();
    //超出配送范围的超市
    private List<BuyFood> beyondFoods = new ArrayList<BuyFood>();
    /**
     * Read from the "fromsupGoodsId" extra. When it is set, the youPin load writes its current
     * count into MyApp params under this id, and a successful youPin delete writes "0" there.
     */
    private String fromSupGoodsId;
    private ShopOptionPopup optionPopup;
    private ImageView ivLeft;
    private ImageView ivOption;
    private ImageView ivBack;
    private ImageView ivAll;
    private BasketBeyondView beyondView;
    private LinearLayout llFoodFrag;
    private FoodFragView foodFragView;
    /**
     * Reset to 0 only when a youPin load succeeds. YouPin counts are added there and market counts
     * in parseBasket, and parseBasket stores the final sum as the buy count, so the market load
     * must follow the youPin load.
     */
    private int totalCount ;
    /**
     * parseBasket sets this to 1 when the market basket is empty but youPinList is not, and to 2
     * when both are empty.
     */
    private int emptyState ;
    /**
     * Holds no elements or exactly one, because httpYouPin adds the parsed bean only when its bgcs
     * list is non-empty. This is why noFoodMarket and showNoData inspect only index 0.
     */
    private ArrayList<FoodFragYouPinBean> youPinList = new ArrayList<FoodFragYouPinBean>();

    /**
     * Uses kep_one when every item in nearFoods, beyondFoods and youPinList is chosen, and kep_two
     * otherwise. Empty lists count as all chosen, so an empty basket shows kep_one.
     */
    public void allFoodIsChose() {
        //左右都选了就选中 否则 不选中
        if (isallFoodIsChose(nearFoods, youPinList)) {
            ivAll.setImageResource(R.drawable.kep_one);
        } else {
            ivAll.setImageResource(R.drawable.kep_two);
        }
    }

    /**
     * 计算总共的数量
     *
     * @return
     */
    public int calculationFoodNum() {//点击删除计算总共几个食品
        // Counts youPin goods with isEidtChoose set, then passes the running total through
        // countChosen for nearFoods and beyondFoods. For example, 2 chosen youPin goods, 1 chosen
        // near food and 0 beyond foods give 3. The delete button treats 0 as "nothing selected".
        int i = 0;

        for (int j = 0; j < youPinList.size(); j++) {
            for (int k = 0; k < youPinList.get(j).bgcs.size(); k++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(j).bgcs.get(k).supGoodsList;
                for (int l = 0; l < supGoodsList.size(); l++) {
                    if(supGoodsList.get(l).isEidtChoose){
                        i++;
                    }

                }
            }
        }

        i = countChosen(nearFoods,i);
        i = countChosen(beyondFoods,i);
        return i;
    }

    //全选或者全不选
    public void choseAllOrNo(boolean isAll) {

        // Sets both the group flag (isCheckBox on each bgcs entry, isEditChoose on each Store via
        // setChooseAll) and every item flag, so group checkboxes and item checkboxes stay in
        // agreement.
        for (int l = 0; l < youPinList.size(); l++) {
            for (int i1 = 0; i1 < youPinList.get(l).bgcs.size(); i1++) {
                if(isAll){
                    youPinList.get(l).bgcs.get(i1).isCheckBox = true;
                }else {
                    youPinList.get(l).bgcs.get(i1).isCheckBox = false;

                }
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(l).bgcs.get(i1).supGoodsList;
                for (int z = 0; z < supGoodsList.size(); z++) {

                    if(isAll){
                        supGoodsList.get(z).isEidtChoose = true;
                    }else {
                        supGoodsList.get(z).isEidtChoose = false;

                    }

                }
            }

        }


        setChooseAll(nearFoods, isAll);
        setChooseAll(beyondFoods, isAll);

    }

    /**
     * Exposes the shared Espresso idling counter. httpYouPin increments it and the end of
     * parseBasket decrements it, so the resource is idle only after both loads have been
     * processed.
     */
    public android.support.test.espresso.IdlingResource getCountingIdlingResource() {
        return IdlingCounter.getIdlingResource();
    }

    /**
     * 加载菜篮子信息
     */
    public void httpYouPin() {
        // Counted up here and counted down only in parseBasket, which runs only after both
        // requests succeed.
        IdlingCounter.increment();
        loadingView.setLoadType(2);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("lat", AppPreferences.getLat());//纬度
        params.put("lng", AppPreferences.getLng());
        // The province comes from the sheng field of the saved default address and is sent with
        // the current latitude and longitude.
        String province = AppPreferences.getDefaultAddress().sheng;
        params.put("province", province);//省份
        OkHttpManager.getInstance(this).post(ApiUrls.youPinUrl, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                loadingView.setLoadType(1);
            }

            @Override
            public void onResponse(String response) {
                Logger.e(response);
                // The view is rebuilt on every response and bound to youPinList before the list is
                // cleared and refilled below. It therefore sees the new content when httpBasket
                // later calls foodFragView.update().
                llFoodFrag.removeAllViews();
                foodFragView = new FoodFragView(BasketNewActivity.this,youPinList);
                llFoodFrag.addView(foodFragView);
                FoodFragYouPinBean foodFragYouPinBean = JSON.parseObject(response, FoodFragYouPinBean.class);
                String op_flag = foodFragYouPinBean.op_flag;//判断状态码
                if ("success".equals(op_flag)) {
                    foodFragYouPinBean.isYouPin = true;
                    youPinList.clear();

                    if(foodFragYouPinBean.bgcs.size()>0){
                        youPinList.add(foodFragYouPinBean);
                    }
                    // Rebuilt on every load. The key is supGoodsId with the boolean isYouPin
                    // appended, for example id 123 gives "123true". The lookup with fromSupGoodsId
                    // + true below relies on that form.
                    app.checkFoodMap = new HashMap<>();
                    totalCount = 0;
                    foodFragView.setAblePayStatus(true);
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int m = 0; m < youPinList.get(i).bgcs.size(); m++) {
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList1 = youPinList.get(i).bgcs.get(m).supGoodsList;
                            int u = 0;
                            for (int j = 0; j < supGoodsList1.size(); j++) {


                                FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean =
                                        supGoodsList1.get(j);
                                app.checkFoodMap.put(supGoodsListBean.supGoodsId + youPinList.get(i).isYouPin, new CheckFood(supGoodsListBean.supGoodsId, youPinList.get(i).isYouPin, supGoodsListBean.supGoodsInventory, supGoodsListBean.count));
                                // Adds the smaller of the requested count and the inventory. A
                                // count of 5 with inventory 3 adds 3 to totalCount.
                                totalCount = totalCount + (supGoodsListBean.count > supGoodsListBean.supGoodsInventory ? supGoodsListBean.supGoodsInventory : supGoodsListBean.count);

                                // Expired goods are unticked and counted in u. When u equals the
                                // group size, the whole group is unticked as well. An empty
                                // supGoodsList also gives 0 == 0 and is unticked.
                                if(supGoodsListBean.expiryStatus){//失效
                                    supGoodsListBean.isChecked=false;
                                    u++;
                                }
                                if("0".equals(supGoodsListBean.checkScope)){
                                    foodFragView.setAblePayStatus(true);
                                }

                            }
                            if(u == supGoodsList1.size()){
                                youPinList.get(i).bgcs.get(m).isChecked=false;
                            }

                        }
                        // Runs once per youPin bean inside the outer loop. It copies the number
                        // stored in checkFoodMap for the originating goods id into MyApp params.
                        if(!StringUtils.isEmpty(fromSupGoodsId)){
                            CheckFood checkFood = app.checkFoodMap.get(fromSupGoodsId + true);
                            if (checkFood != null)
                                MyApp.getSingleInstance().params.put(fromSupGoodsId, checkFood.number + "");
                        }
                    }
                   // The market basket is requested only after youPin data is in place.
                   // parseBasket's empty branch depends on youPinList.size(), and totalCount
                   // already holds the youPin counts at that point.
                   httpBasket(true);
                } else {
                    String info=foodFragYouPinBean.info;
                    CommonUtils.Toast(TextUtils.isEmpty(info)?"加载菜篮子失败":info);
                    loadingView.setLoadType(1);
                }
            }
        });

    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_new_basket);
        Intent intent = getIntent();
        // When a "testUserInfo" JSON extra is present, the location helper is destroyed first. The
        // session cookie, token, user id, a buy count of "0", the default address and the login
        // flag are then written from that JSON before any view is set up.
        String testUserInfo = intent.getStringExtra("testUserInfo");
        if(testUserInfo != null){
            app.locationHelper.destroy();
            UserInfo info = CommonUtils.jsonToObject(testUserInfo, UserInfo.class);
            //cookie 处理
            AppPreferences.setAppCookie(("JSESSIONID=" + info.getSessionid()));
            //保存token
            AppPreferences.setToken(info.getToken());
            //保存用户userid
            if (!StringUtils.isBlank(info.getUserId())) {
                AppPreferences.setUserId(info.getUserId());
            }
            AppPreferences.setBuyCount("0");
            AddressOne addAreaInfo = info.getAddrInfo();
            // Copies the address's name and phone into the currentLoginUser fields. setAddreInfo
            // falls back to these fields when the address has no addr_id.
            addAreaInfo.currentLoginUserName = addAreaInfo.trueName;

            addAreaInfo.currentLoginUserTelephone = addAreaInfo.telephone;
            AppPreferences.setDefaultAddress(addAreaInfo);
            MyApp.isDetail = AppPreferences.getIsDetail();

            if ("success".equals(info.getOp_flag())) {
                AppPreferences.setAppLogin(true);
            } else {
                AppPreferences.setAppLogin(false);
            }
        }
        //保存跳转过来时携带的参数fromsupGoodsId
        fromSupGoodsId = intent.getStringExtra("fromsupGoodsId");

        // The enter animation pairs with the reverse transition set in onDestroy.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_no);

        ((TextView) findViewById(R.id.tv_title)).setText("菜篮子");
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        llChoseAll = (LinearLayout) findViewById(R.id.ll_chose_all);//删除所在的布局
        loadingView = (LoadProgressView) findViewById(R.id.loading);

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivOption = (ImageView) findViewById(R.id.iv_option);
        ivOption.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivLeft.setVisibility(View.VISIBLE);

        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvChoseAll = (TextView) findViewById(R.id.tv_chose_all);

        ivAll = (ImageView) findViewById(R.id.iv_all);
        llFoodFrag = (LinearLayout) findViewById(R.id.ll_foodfrag_el);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        ((TextView) findViewById(R.id.duihuan)).setVisibility(View.INVISIBLE);

        rvMarket = (RecyclerView) findViewById(R.id.rv_market);
        ivLeft.setContentDescription("basket");
        llChoseAll.setContentDescription("basket");
        beyondView = (BasketBeyondView) findViewById(R.id.bv_basket_beyound);//超出
    }

    /**
     * Returns false if any Food in any store of the list has isChoose unset, and otherwise returns
     * the incoming b unchanged, so callers can chain several lists. The break leaves only the
     * innermost goods loop, but b stays false once set. An empty list returns b as given.
     */
    public boolean isCheck(List<BuyFood> twoBb, boolean b) {
        for (int i = 0; i < twoBb.size(); i++) {
            for (int i1 = 0; i1 < twoBb.get(i).getStores().size(); i1++) {
                for (int i2 = 0; i2 < twoBb.get(i).getStores().get(i1).getGoods().size(); i2++) {
                    if (!twoBb.get(i).getStores().get(i1).getGoods().get(i2).isChoose) {
                        b = false;
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Starts at true and ANDs in twoBb, then the beyondFoods field, then every youPin item's
     * isEidtChoose. The result is true only if nothing anywhere is left unchosen.
     */
    public boolean isallFoodIsChose(List<BuyFood> twoBb, ArrayList<FoodFragYouPinBean> youPins) {
        boolean numCartout = true;
        numCartout =   isCheck(twoBb,numCartout);
        numCartout =   isCheck(beyondFoods,numCartout);
        for (int i = 0; i < youPins.size(); i++) {
            for (int m = 0; m < youPins.get(i).bgcs.size(); m++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsListBeans = youPins.get(i).bgcs.get(m).supGoodsList;

                for (int j = 0; j < supGoodsListBeans.size(); j++) {

                    if(!supGoodsListBeans.get(j).isEidtChoose){

                        numCartout = false;
                        break;
                    }
                }

            }
        }

        return numCartout;
    }

    /*
    * 登录刷新
    * */
    public void loginRefresh() {
        // Does nothing when logged out. With isDetail set and the "SHOW" key equal to "true", the
        // key is reset to "false" before the dialog appears, so the prompt shows once rather than
        // on every onResume.
        if (AppPreferences.getAppIsLogin()) {

            if (MyApp.isDetail) {//服务器获取过地址

                if ("true".equals(AppPreferences.getValueByKey("SHOW"))) {
                    AppPreferences.setValueWithKey("SHOW", "false");
                    final CustomDialog dialog = new CustomDialog(BasketNewActivity.this, "检测到您的地址没有符合配送范围的地址，是否要新增地址？");
                    dialog.cancelText = "再挑挑";
                    dialog.commitText = "新增地址";

                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {

                        @Override
                        public void clickOk() {
                            dialog.dismiss();
                            // Opens the address editor with isDefault true, from 2 and setDefault
                            // true.
                            startActivity(new Intent(BasketNewActivity.this, AddressActivity.class).putExtra("isDefault", true).putExtra("from", 2).putExtra("setDefault", true));

                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {
                // When "SHOW" is not "other" and "FIRSTOPEN" is "true" or "-1", FIRSTOPEN is set
                // to "false"; nothing else happens in this branch.
                if (!"other".equals(AppPreferences.getValueByKey("SHOW")) && ("true".equals(AppPreferences.getValueByKey("FIRSTOPEN")) || "-1".equals(AppPreferences.getValueByKey("FIRSTOPEN")))) {
                    AppPreferences.setValueWithKey("FIRSTOPEN", "false");

                }
            }


        }
    }

    @Override
    public void noFoodMarket() {//全部是有品没有食品超市
        // A BasketAdapter callback. It switches the loading view to type 3 and re-enables the
        // clear button only when youPinList has no groups and beyondFoods is also empty.
        if (youPinList==null||youPinList.size()==0||youPinList.get(0).bgcs==null||youPinList.get(0).bgcs.size()==0) {
            if (beyondFoods.size()==0){
                loadingView.setLoadType(3);
                ivLeft.setImageResource(R.drawable.clearno);
                ivLeft.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_all:
            case R.id.tv_chose_all:
                // Toggles select-all from the current state: if everything is chosen, all items
                // are unticked, otherwise all are ticked. The new state is also stored through
                // setTestString. Because the flags live in the shared lists, the youPin view, the
                // adapter and beyondView are each refreshed afterwards.
                boolean is = isallFoodIsChose(nearFoods,youPinList);

                choseAllOrNo(!is);
                AppPreferences.setTestString(!is+"");

                if(!is){
                    ivAll.setImageResource(R.drawable.kep_one);
                }else {

                    ivAll.setImageResource(R.drawable.kep_two);
                }
                if (foodFragView != null) {
                    foodFragView.update();
                }
                basketAdapter.notifyDataSetChanged();
                beyondView.setNotify(beyondFoods);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_left:
                // Entering edit mode ticks everything by default, so the delete button targets the
                // whole basket unless the user unticks items.
                llChoseAll.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.GONE);
                tvLeft.setVisibility(View.VISIBLE);
                isEdit = true;
                choseAllOrNo(true);
                if (foodFragView != null) {
                    foodFragView.update();
                }
                basketAdapter.notifyDataSetChanged();
                allFoodIsChose();
                break;
            case R.id.tv_left:
                // Leaving edit mode changes only the visibility and isEdit; the selection flags
                // stay as they were.
                llChoseAll.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                tvLeft.setVisibility(View.GONE);
                isEdit = false;
                if (foodFragView != null) {
                    foodFragView.update();
                }
                basketAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_option:
                if (null == optionPopup)
                    optionPopup = new ShopOptionPopup(this);
                // The popup is created on first use, reused afterwards and shifted 118dp to the
                // left of the option icon.
                optionPopup.showAsDropDown(ivOption, -CommonUtils.dip2px(118.0F), 0);
                break;
            case R.id.rl_foodfrag_dizhi:
                // Ignored when loadingView.isNull() is true. Otherwise a logged-in user with
                // isDetail set goes to the address manager, and everyone else goes to LBSActivity
                // with from 2.
                if (!loadingView.isNull()) {
                    if (AppPreferences.getAppIsLogin()) {
                        if (MyApp.isDetail) {
                            startActivity(new Intent(this, MangeAddressActivity.class));
                        } else {
                            startActivity(new Intent(this, LBSActivity.class).putExtra("from", 2));
                        }
                    } else {
                        startActivity(new Intent(this, LBSActivity.class).putExtra("from", 2));
                    }
                }
                break;
            case R.id.tv_delete://删除按钮
                // With nothing chosen, a prompt appears whose two buttons both just dismiss it,
                // and the method returns before the confirm dialog.
                if (calculationFoodNum() == 0) {
                    final CustomDialog dialog = new CustomDialog(BasketNewActivity.this, "请选择菜品");
                    dialog.show();
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {

                        @Override
                        public void clickOk() {
                            dialog.dismiss();
                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                final CustomDialog dialog = new CustomDialog(BasketNewActivity.this, "确定清空商品吗？");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        // The edit UI is restored at once, while deleteCartGoods finishes
                        // asynchronously and eventually reloads both lists.
                        isEdit = false;
                        deleteCartGoods();
                        llChoseAll.setVisibility(View.GONE);
                        ivLeft.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so onEvent stops receiving after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.activity_no, R.anim.activity_back_exit);
    }

    /**
     * Any AbstractModel posted on the EventBus refreshes the address bar.
     */
    public void onEvent(AbstractModel m) {
        setAddreInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume leaves edit mode, refreshes the address bar and reloads both lists. Changes
        // made on the address screens therefore show up on return.
        ivLeft.setImageResource(R.drawable.clearno);
        llChoseAll.setVisibility(View.GONE);
        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        isEdit = false;
        loginRefresh();
        setAddreInfo();
        httpYouPin();
    }


    @Override
    public void reflshAllChooseImage() {//刷新全选图标
        allFoodIsChose();
    }

    public void setAddreInfo() {//设置顶部地址栏信息
        // The name comes from trueName when the default address has an addr_id, and otherwise from
        // currentLoginUserName, falling back to "鲜集用户". Gender "1" appends " 先生", "2" appends "
        // 女士", and anything else appends nothing. The phone follows the same addr_id rule.
        AddressOne areaInfo = AppPreferences.getDefaultAddress();
        tvAddress.setText(areaInfo.xiaoQu + " " + areaInfo.areaInfo);
        String trueName = "";
        //判断尊称
        if (!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
            trueName = areaInfo.trueName;
        } else {
            trueName = areaInfo.currentLoginUserName;
        }
        if (StringUtils.isEmpty(trueName)) {
            trueName = "鲜集用户";
        }
        String suffix = "";
        if ("1".equals(areaInfo.getGender())) {
            suffix = " 先生";
        } else if ("2".equals(areaInfo.getGender())) {
            suffix = " 女士";
        }
        tvName.setText(trueName + suffix);
        //判断电话
        if (!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
            tvPhone.setText(areaInfo.telephone);
        } else {
            tvPhone.setText(areaInfo.currentLoginUserTelephone);
        }
    }

    @Override
    public void setListener() {
        ivAll.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvChoseAll.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivOption.setOnClickListener(this);
        findViewById(R.id.rl_foodfrag_dizhi).setOnClickListener(this);

        loadingView.setFoodListener(new LoadProgressView.ClickListener() {

            @Override
            public void foodClick() {//逛食品超市
                startActivity(new Intent(BasketNewActivity.this, MainActivity.class).putExtra("clickIndex", "1"));
            }

            @Override
            public void reloadDataClick() {//重新加载

                // Retrying reruns the whole chain from the youPin request.
                httpYouPin();

            }
        });
        //不可纵向滚动的布局管理器
        rvMarket.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //设置适配器
        basketAdapter = new BasketAdapter(nearFoods, this,0);
        rvMarket.setAdapter(basketAdapter);
        basketAdapter.setRefreshListener(this);
        //不获取焦点
        rvMarket.setFocusable(false);


    }


    @Override
    public void setUserLogData() {
        // Sets the page id "cartPage" and derives the logging fields from it through BasicActivity
        // helpers.
        pageId = "cartPage";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);

    }

    public void showNoData() {//展示空布局
        // foodFragView must already exist, which means at least one youPin response has been
        // handled. It is hidden when youPin has no groups, and the loading view switches to type 3
        // only when the market lists are empty too.
        int totals = nearFoods.size() + beyondFoods.size();
        foodFragView.setVisibility(View.VISIBLE);
        if (youPinList==null||youPinList.size()==0||youPinList.get(0).bgcs==null||youPinList.get(0).bgcs.size()==0) {
            foodFragView.setVisibility(View.GONE);
        }
        if (totals == 0) {
            if (youPinList==null||youPinList.size()==0||youPinList.get(0).bgcs==null||youPinList.get(0).bgcs.size()==0) {
                loadingView.setLoadType(3);
            }
        }


    }

    /**
     * 清除购物车(非一品一店)
     */
    private void removeChosenFoods() {
        // Rebuilds nearFoods from the BuyFood entries that still contain an unchosen Food. For
        // each chosen Food with a goods id, it writes "0" into MyApp params. beyondFoods is not
        // touched; the reload that follows refills both lists.
        List<BuyFood> buyFoods = new ArrayList<BuyFood>();

        for (int i = 0; i < nearFoods.size(); i++) {
            for (int i1 = 0; i1 < nearFoods.get(i).getStores().size(); i1++) {
                for (int i2 = 0; i2 < nearFoods.get(i).getStores().get(i1)
                        .getGoods().size(); i2++) {
                    if (!nearFoods.get(i).getStores().get(i1).getGoods()
                            .get(i2).isChoose) {
                        buyFoods.add(nearFoods.get(i));
                    }else{
                        Food food = nearFoods.get(i).getStores().get(i1)
                                .getGoods().get(i2);
                        if(!StringUtils.isEmpty(food.getGoods_id())){
                            MyApp.getSingleInstance().params.put(food.getGoods_id(), 0 + "");
                        }
                    }
                }
            }
        }

        nearFoods.clear();
        nearFoods.addAll(buyFoods);
    }

    /**
     * 清除购物车(有品)
     */
    private void deleteYouPinGoods() {
        // Joins the bgcId of every chosen youPin item with commas, for example "11,12", and sums
        // their counts for the buy-count adjustment. When nothing is chosen, it skips the request
        // and only reloads.
        String cartIds = "";
        int numCartout = 0;
        for (int i = 0; i < youPinList.size(); i++) {

            for (int m = 0; m < youPinList.get(i).bgcs.size(); m++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsListBeen = youPinList.get(i).bgcs.get(m).supGoodsList;
                for (int j = 0; j < supGoodsListBeen.size(); j++) {

                    FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsListBeen.get(j);
                    if(supGoodsListBean.isEidtChoose){
                        numCartout = numCartout + supGoodsListBean.count;
                        if ("".equals(cartIds)) {
                            cartIds = supGoodsListBean.bgcId;
                        } else {
                            cartIds +=
                                    ("," + supGoodsListBean.bgcId);
                        }
                    }

                }
            }
        }

        if("".equals(cartIds)){
            httpYouPin();
            return;
        }
        final int finalNumCartout = numCartout;
        HttpManager.httpPost2(this, ApiUrls.deleteYouPinUrl, "requestmodel", new String[][]{{"bgcId", cartIds}},
                new OkHttpListener() {

                    @Override
                    public void onSuccess(int id, String result) {
                        try {
                            JSONObject jb = new JSONObject(result);
                            String info = jb.optString("info");
                            String flag = jb.optString("op_flag");
                            if ("success".equals(flag)) {
                                // Lowers the stored buy count by the removed quantity: a stored
                                // "7" minus 2 becomes "5". It then reloads both lists and posts
                                // CountBean so other listeners update their counts.
                                AppPreferences.setBuyCount(Integer.parseInt(AppPreferences.getBuyCount()) - finalNumCartout + "");
                                if(!StringUtils.isEmpty(fromSupGoodsId)){
                                    MyApp.getSingleInstance().params.put(fromSupGoodsId, 0 + "");
                                }

                                httpYouPin();
                                EventBus.getDefault().post(new CountBean());
                            } else {
                                info=TextUtils.isEmpty(info)?"删除失败!":info;
                                CommonUtils.Toast(info);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            CommonUtils.Toast("删除失败!数据异常!");
                        }
                    }

                    @Override
                    public void onFail(int id, String result) {
                        super.onFail(id, result);
                    }


                });
    }

    /**
     * 清空菜篮子
     */
    private void deleteCartGoods() {
        // Collects every chosen Food from both nearFoods and beyondFoods. It sums goods_count as
        // an int, records goods_id for the local database and joins the cart ids with commas for
        // the server call.
        List<String> foodIds = new ArrayList<String>();//唯一
        String cartIds = "";//多个 逗号隔开
        int numCartout = 0;
        for (int i = 0; i < nearFoods.size(); i++) {

            for (int i1 = 0; i1 < nearFoods.get(i).getStores().size(); i1++) {
                for (int i2 = 0; i2 < nearFoods.get(i).getStores().get(i1)
                        .getGoods().size(); i2++) {
                    Food food = nearFoods.get(i).getStores().get(i1)
                            .getGoods().get(i2);
                    if (food.isChoose) {
                        numCartout = numCartout + Integer.parseInt(food.getGoods_count());
                        foodIds.add(food.goods_id);
                        if ("".equals(cartIds)) {
                            cartIds = food.getGoods_cart_id();
                        } else {
                            cartIds +=
                                    ("," + food.getGoods_cart_id());
                        }
                    }
                }
            }

        }
        for (int i = 0; i < beyondFoods.size(); i++) {

            for (int i1 = 0; i1 < beyondFoods.get(i).getStores().size(); i1++) {
                for (int i2 = 0; i2 < beyondFoods.get(i).getStores().get(i1)
                        .getGoods().size(); i2++) {
                    Food food = beyondFoods.get(i).getStores().get(i1)
                            .getGoods().get(i2);
                    if (food.isChoose) {
                        numCartout = numCartout + Integer.parseInt(food.getGoods_count());
                        foodIds.add(food.goods_id);
                        if ("".equals(cartIds)) {
                            cartIds = food.getGoods_cart_id();
                        } else {
                            cartIds +=
                                    ("," + food.getGoods_cart_id());
                        }
                    }
                }
            }

        }
        //先删除数据库
        String userId = AppPreferences.getUserId();
        // Local rows are deleted before the server request, using one Good object whose goodId is
        // swapped for each id. Empty ids are skipped.
        GoodsManager gm = new GoodsManager(BasketNewActivity.this);
        Good good = new Good(userId, "");
        for (String s : foodIds) {
            if(!TextUtils.isEmpty(s)){
                good.goodId = s;
                gm.deleteGoodDb(good);
            }
        }

        String deleteCartUrl = ApiUrls.deleteCartUrl;
        Map<String, String> cartList = new HashMap<String, String>();
        cartList.put("goods_cart_id", cartIds);
        HttpHelpImp helper = new HttpHelpImp(app, deleteCartUrl);
        helper.setPostParams("requestmodel", cartList);
        // The loading dialog is dismissed in both the success and the failure callback.
        final Dialog loading = CommonUtils.getLoading(this);
        final int finalNumCartout = numCartout;
        HttpManager.httpPost(helper, this,
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int id, String result) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }

                        // On success, the buy count is reduced and CountBean is posted. The chosen
                        // items are dropped from nearFoods, and the youPin deletion runs next,
                        // ending in a reload. If the request fails, the youPin goods are not
                        // deleted.
                        AppPreferences.setBuyCount((Integer.parseInt(AppPreferences.getBuyCount()) - finalNumCartout) + "");
                        EventBus.getDefault().post(new CountBean());
                        removeChosenFoods();
                        deleteYouPinGoods();

                    }

                    @Override
                    public void onFail(int id, String result) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        super.onFail(id, result);
                    }


                });

    }

    /**
     * Writes the same value to each Store's isEditChoose and each Food's isChoose, matching what
     * choseAllOrNo does for youPin groups.
     */
    private void setChooseAll(List<BuyFood> buyFood, boolean is) {

        for (BuyFood dbb : buyFood) {
            List<Store> stores = dbb.getStores();
            for (Store bu : stores) {
                if(is){
                    bu.isEditChoose = true;
                }else {
                    bu.isEditChoose = false;
                }
                List<Food> foods = bu.getGoods();
                for (Food f : foods) {
                    if(is){
                        f.isChoose = true;
                    }else {
                        f.isChoose = false;

                    }
                }
            }
        }
    }

    private void httpBasket(boolean is) {//true 显示加载中 false 显示加载完成
        if(is){
            loadingView.setLoadType(2);
        }else {
            loadingView.setLoadType(4);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("lat", AppPreferences.getLat());//纬度
        params.put("lng", AppPreferences.getLng());
        // Sends only latitude and longitude. On error the loading view goes to type 1; on response
        // the youPin view created by httpYouPin is refreshed before the basket is parsed.
        OkHttpManager.getInstance(this).post(ApiUrls.basketUrl,
                params, new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        loadingView.setLoadType(1);
                    }

                    @Override
                    public void onResponse(String response) {
                        foodFragView.update();
                        parseBasket(response);
                    }

                });
    }

    private void parseBasket(String response) {
        BuyFoodList bl = JSON.parseObject(response,
                BuyFoodList.class);
        // Both lists are cleared before filling, so entries from the previous load never carry
        // over.
        nearFoods.clear();
        beyondFoods.clear();
        if (bl != null && bl.getList().size() > 0) {
            loadingView.setLoadType(4);
            ivLeft.setEnabled(true);
            ivLeft.setImageResource(R.drawable.clearall);
            nearFoods.addAll(bl.getList());
            try {
                List<BuyFood> cars = new ArrayList<BuyFood>();
                for (BuyFood car : bl.getList()) {
                    // A BuyFood with no stores has its low-price goods converted to Food through
                    // the adapter and deleted on the server, and it is then dropped from
                    // nearFoods. Any exception here is only printed, so the loop below still runs
                    // on whatever nearFoods holds.
                    if (car.getStores().size() == 0) {//表示这个是超出限量的，需要从服务中删除
                        List<Food> foods = new ArrayList<Food>();
                        for (LowPriceActivityGoods goods : car
                                .getLowPriceActivityGoods()) {
                            foods.add(basketAdapter.otherToFood(goods));
                        }
                        if (foods.size() > 0) {
                            deleteOverLimitFoods(foods);
                        }
                        cars.add(car);

                    }
                }
                nearFoods.removeAll(cars);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For each remaining store, goods counts and low-price goods counts are added to
            // totalCount and mirrored into MyApp params by goods id. A store whose goods all have
            // invaidStatus "true" is marked unchecked.
            for (BuyFood buyFood : nearFoods) {
                for (Store store : buyFood.getStores()) {
                    int count = 0;//判断里面是否都是失效
                    for (Food food : store.getGoods()) {

                        if("true".equals(food.getInvaidStatus())){
                            count++;
                        }

                        totalCount = totalCount + Integer.parseInt(food.getGoods_count());
                        MyApp.getSingleInstance().params.put(food.getGoods_id(), food.getGoods_count() + "");


                    }
                    if(count == store.getGoods().size()){
                        store.setIsCheck(false);
                    }
                }
                for (LowPriceActivityGoods lowPriceActivityGoodse : buyFood.getLowPriceActivityGoods()) {
                    totalCount = totalCount + Integer.parseInt(lowPriceActivityGoodse.getGoods_count());
                    MyApp.getSingleInstance().params.put(lowPriceActivityGoodse.getGoods_id(), lowPriceActivityGoodse.getGoods_count() + "");
                }

            }
        } else {//菜篮子清空先显示

            // An empty market basket with youPin data still allows clearing. When both are empty,
            // the clear button is disabled and the loading view shows type 3.
            if (youPinList.size() > 0) {//有品不为空
                emptyState = 1;
                beyondView.showState(false);
                ivLeft.setEnabled(true);
                ivLeft.setImageResource(R.drawable.clearall);//有数据
                loadingView.setLoadType(4);
            } else {//两个都为空
                emptyState = 2;
                beyondView.showState(true);
                loadingView.setLoadType(3);
                ivLeft.setImageResource(R.drawable.clearno);//无数据
                ivLeft.setEnabled(false);
            }
        }
        // totalCount now holds the youPin counts from httpYouPin plus the market counts added
        // above.
        AppPreferences.setBuyCount(totalCount + "");


        //超出配送范围的超市移到单独列表
        for (int i = nearFoods.size() - 1; i >= 0; i--) {
            // Walking from the end lets remove(i) run without shifting unvisited entries. As a
            // side effect, beyondFoods receives the out-of-range markets in reverse response
            // order.
            BuyFood buyFood = nearFoods.get(i);
            if (buyFood.nearMarket.equals("0")) {
                nearFoods.remove(i);
                beyondFoods.add(buyFood);
            }

        }


        if(emptyState==-1){
            beyondView.showState(nearFoods.size()==0?true:false);
        }
        // The adapter and beyondView are refreshed from the now-split lists. beyondView's state is
        // true when no near market remains.
        basketAdapter.notifyDataSetChanged();
        beyondView.setNotify(beyondFoods);
        beyondView.showState(nearFoods.size()==0?true:false);
        // Balances the increment at the start of httpYouPin.
        IdlingCounter.decrement();
    }
    private void deleteOverLimitFoods(List<Food> gsa) {
        // Follows the same local-database-then-server steps as deleteCartGoods but changes no UI
        // and no buy count, and its success callback does nothing.
        int numCartout = gsa.size();
        String cartIds = "";//多个 逗号隔开
        for (Food food : gsa) {
            if ("".equals(cartIds)) {
                cartIds = food.getGoods_cart_id();
            } else {
                cartIds +=
                        ("," + food.getGoods_cart_id());
            }
        }

        //先删除数据库(非一品一店)
        String userId = AppPreferences.getUserId();
        GoodsManager gm = new GoodsManager(BasketNewActivity.this);
        Good good = new Good(userId, "");
        for (Food s : gsa) {
            if(!TextUtils.isEmpty(s.getGoods_id())){
                good.goodId = s.getGoods_id();
                gm.deleteGoodDb(good);
            }
        }

        String deleteCartUrl = ApiUrls.deleteCartUrl;
        Map<String, String> cartList = new HashMap<String, String>();
        cartList.put("goods_cart_id", cartIds);
        HttpHelpImp helper = new HttpHelpImp(app, deleteCartUrl);
        helper.setPostParams("requestmodel", cartList);
        HttpManager.httpPost(helper, this,
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int id, String result) {
                    }

                    @Override
                    public void onFail(int id, String result) {
                        super.onFail(id, result);
                    }


                });

    }

    private int countChosen(List<BuyFood> sb,int i){
        // Adds the number of chosen Foods to the incoming total and returns it: starting from 3
        // with two chosen foods, it returns 5.
        for (int i2 = 0; i2 < sb.size(); i2++) {
            for (int i3 = 0; i3 < sb.get(i2).getStores().size(); i3++) {

                List<Food> foods = sb.get(i2).getStores().get(i3).getGoods();
                for (int i1 = 0; i1 < foods.size(); i1++) {
                    if (foods.get(i1).isChoose) {
                        i++;
                    }
                }


            }
        }
        return i;
    }


}
