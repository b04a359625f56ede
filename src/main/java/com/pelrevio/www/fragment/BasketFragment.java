/*
 * Shows the shopping basket screen from two server lists: the youPin basket, fetched first, and
 * the member basket of markets, stores and goods, fetched only after the youPin request succeeds.
 * The youPin rows are drawn by one FoodFragView, and each member market gets its own FoodMarket
 * view. Both lists carry selection flags (isChecked and isBuy); edit mode, the select-all toggle
 * and the delete dialog rewrite those flags, and refleshView then redraws. Deletion runs as a
 * chain: the member-basket delete request, then local pruning, then the youPin delete, which
 * reloads both lists through httpYouPin. Item counts are written to the AppPreferences buy count
 * and to MyApp params, and a CountBean event is posted after each delete.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.CountBean;
import app.event.AbstractModel;
import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.GoodsManager;

import com.pelrevio.www.R;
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
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.FoodFragView;
import com.pelrevio.www.view.FoodMarket;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.widget.LoadProgressView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BasketFragment extends BasicFragment implements FoodMarket.FoodClearListener, View.OnClickListener {

    /**
     * True from a tap on the edit icon until cancel or a confirmed delete. update() sets it back
     * to false on every resume.
     */
    public boolean editMode = false;
    /**
     * Tag passed to Logger by the delete callbacks and by showBuyFoods.
     */
    private static final String TAG = BasicFragment.class.getClass().getName();
    private FoodFragView foodView;
    private ImageView allChoseIcon;
    private ImageView leftIcon;
    private ImageView backIcon;
    private TextView cancelText;
    private TextView deleteText;
    private TextView exchangeText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView choseAllText;
    /**
     * Member-basket markets. The position of each market matches the string index given to its
     * FoodMarket, and foodClear parses that index back. showBuyFoods replaces this reference with
     * the parsed list instead of refilling it.
     */
    private List<BuyFood> buyFoods = new ArrayList<BuyFood>();
    private LinearLayout marketContainer;
    private LinearLayout choseAllLayout;
    private LinearLayout foodContainer;
    private LoadProgressView loadProgress;
    /**
     * Holds at most one youPin response, added only when its bgcs list is non-empty. FoodFragView
     * is built on this same list instance, so httpYouPin clears and refills it in place.
     */
    private ArrayList<FoodFragYouPinBean> youPinList = new ArrayList<FoodFragYouPinBean>();
    /**
     * Running item total that showBuyFoods stores in AppPreferences. httpYouPin resets it to 0 and
     * adds the youPin quantities, and the member-basket goods counts are added on top of that.
     */
    private int buyCount;
    /**
     * When non-empty, the youPin quantity for this id is copied into MyApp params after a load and
     * reset to "0" after a youPin delete.
     */
    private String marketId;
    /**
     * 全选
     **/
    public boolean allChosen = true;

    @Override
    protected String getPageTitle() {
        return "菜篮子";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container is not used to resolve the root's layout params.
        View view = inflater.inflate(R.layout.fragment_basket, null);
        // initView also registers this fragment on EventBus. The matching unregister is in
        // onDestroy.
        initView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, which pairs with the single register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public List<String> getRequestList() {
        return super.getRequestList();
    }


    /**
     * Sets the select-all icon from the scan in isallFoodIsChose. kep_one means every item in both
     * lists is selected and kep_two means at least one is not, the same pairing the select-all
     * click uses.
     */
    public void allFoodIsChose() {
        if (isallFoodIsChose()) {
            allChoseIcon.setImageResource(R.drawable.kep_one);
        } else {
            allChoseIcon.setImageResource(R.drawable.kep_two);
        }
    }

    /**
     * Counts selected entries, not quantities. Each checked youPin good counts one and each member
     * good with isBuy counts one. As a side effect it sets every bgcs group's isChecked to true.
     * Example: two checked youPin goods plus one bought member good return 3, and the delete
     * dialog then picks the clear-basket message.
     */
    public int calculationFoodNum() {
        int num = 0;
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                youPinList.get(i).bgcs.get(j).isChecked = true;
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int l = 0; l < supGoodsList.size(); l++) {
                    if (supGoodsList.get(l).isChecked) {
                        num++;
                    }

                }
            }
        }
        for (int i = 0; i < buyFoods.size(); i++) {
            for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                    if (buyFoods.get(i).getStores().get(j).getGoods().get(l).isBuy()) {
                        num++;
                    }
                }
            }
        }
        return num;
    }

    /**
     * Called by a FoodMarket with the index string it was given in initData. An index inside
     * buyFoods removes that market from the list and hides its view. Any larger index reloads the
     * youPin basket instead.
     */
    @Override
    public void foodClear(String marketIndex) {
        // The indices handed out in refleshView and showBuyFoods are i + "", so they parse as
        // plain decimals.
        int index = Integer.parseInt(marketIndex);
        if (index < buyFoods.size()) {
            buyFoods.remove(index);
            // The view is hidden rather than removed, so the other children of marketContainer
            // stay where they are.
            marketContainer.getChildAt(index).setVisibility(View.GONE);
            // showNoData switches to the empty state only when the youPin list is empty as well.
            showNoData();
        } else {
            httpYouPin();
        }
    }

    // 查询优品菜篮子
    public void httpYouPin() {
        // Loading type 2 is set before the request. The error paths set type 1, and on success
        // loadBasketData's handlers decide the final state.
        loadProgress.setLoadType(2);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("lat", AppPreferences.getLat());
        map2.put("lng", AppPreferences.getLng());

        // The province comes from the same default address that refreshAddress displays.
        map2.put("province", AppPreferences.getDefaultAddress().sheng);

        // Records the URL in requestList, the inherited list that getRequestList returns.
        requestList.add(ApiUrls.youPinBasketUrl);
        OkHttpManager.getInstance(getContext()).post(ApiUrls.youPinBasketUrl, map2, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                loadProgress.setLoadType(1);
            }

            @Override
            public void onResponse(String response) {
                Logger.info(response);
                // The FoodFragView is rebuilt before the body is parsed, so the container is reset
                // even when op_flag reports a failure.
                foodContainer.removeAllViews();
                foodView = new FoodFragView(getContext(), youPinList);
                foodContainer.addView(foodView);

                FoodFragYouPinBean foodFragYouPinBean = CommonUtils.jsonToObject(response, FoodFragYouPinBean.class);
                if ("success".equals(foodFragYouPinBean.op_flag)) {
                    // With isYouPin true, every checkFoodMap key below ends in "true", and the
                    // marketId lookup further down relies on that suffix.
                    foodFragYouPinBean.isYouPin = true;
                    youPinList.clear();
                    if (foodFragYouPinBean.bgcs.size() > 0) {
                        youPinList.add(foodFragYouPinBean);
                    }
                    // Replaced with a fresh map on each successful load. Keys are supGoodsId
                    // joined to isYouPin, so id 12 becomes "12true".
                    app.checkFoodMap = new HashMap<>();
                    buyCount = 0;
                    foodView.setAblePayStatus(true);
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {

                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                            for (int k = 0; k < supGoodsList.size(); k++) {
                                FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsList.get(k);

                                //添加到集合里
                                app.checkFoodMap.put(supGoodsListBean.supGoodsId + youPinList.get(i).isYouPin, new CheckFood(supGoodsListBean.supGoodsId, youPinList.get(i).isYouPin, supGoodsListBean.supGoodsInventory, supGoodsListBean.count));
                                // Adds the smaller of the requested count and the inventory. For
                                // example, count 5 with inventory 3 adds 3, and count 2 with
                                // inventory 3 adds 2.
                                buyCount += supGoodsListBean.count > supGoodsListBean.supGoodsInventory ? supGoodsListBean.supGoodsInventory : supGoodsListBean.count;

                                // Expired goods start unselected. Unexpired goods keep the
                                // isChecked value the parsed bean carried.
                                if (supGoodsListBean.expiryStatus) {//已过期
                                    supGoodsListBean.isChecked = false;
                                }
                                if ("0".equals(supGoodsListBean.checkScope)) {
                                    foodView.setAblePayStatus(true);
                                }

                            }
                        }
                        // 记录当前市场的商品数量
                        if (!StringUtils.isEmpty(marketId)) {
                            // Matches only when marketId equals a supGoodsId in this response,
                            // because the key is that id plus "true".
                            CheckFood checkFood = app.checkFoodMap.get(marketId + "true");
                            if (checkFood != null) {
                                // Stored as a string. showBuyFoods writes the member goods counts
                                // into the same params map, keyed by goods id.
                                MyApp.getSingleInstance().params.put(marketId, checkFood.number + "");
                            }
                        }
                    }
                    // The member basket is requested only after a successful youPin answer. A
                    // youPin failure therefore leaves the market list as it was last drawn.
                    loadBasketData();
                } else {
                    String info = foodFragYouPinBean.info;
                    CommonUtils.Toast(TextUtils.isEmpty(info) ? "加载菜篮子失败" : info);
                    // A failed op_flag shows the server info, or a fixed message when it is empty,
                    // and then sets loading type 1.
                    loadProgress.setLoadType(1);
                }

            }
        });
    }

    /**
     * Must run before every other method here, because update, refleshView and the HTTP callbacks
     * all dereference the views it assigns. It hides the back icon, shows the edit icon, sets the
     * title, and registers on EventBus so that onEvent can refresh the address.
     */
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        LinearLayout ll_open_close = (LinearLayout) rootView.findViewById(R.id.ll_open_close);
        marketContainer = (LinearLayout) rootView.findViewById(R.id.line_market);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        choseAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_chose_all);
        loadProgress = (LoadProgressView) rootView.findViewById(R.id.loading);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        backIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        LinearLayout llInfo = (LinearLayout) rootView.findViewById(R.id.ll_info);
        TextView tvInfo = (TextView) rootView.findViewById(R.id.tv_info);
        deleteText = (TextView) rootView.findViewById(R.id.tv_delete);
        choseAllText = (TextView) rootView.findViewById(R.id.tv_chose_all);
        allChoseIcon = (ImageView) rootView.findViewById(R.id.iv_all);
        deleteText.setOnClickListener(this);
        choseAllText.setOnClickListener(this);



        foodContainer = (LinearLayout) rootView.findViewById(R.id.ll_foodfrag_el);
        cancelText = (TextView) rootView.findViewById(R.id.tv_left);
        exchangeText = (TextView) rootView.findViewById(R.id.duihuan);
        // The exchange text is hidden here, and nothing else in this class shows it again.
        exchangeText.setVisibility(View.GONE);
        allChoseIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // The address row gets no field of its own; its clicks reach onClick under
        // rl_foodfrag_dizhi.
        rootView.findViewById(R.id.rl_foodfrag_dizhi).setOnClickListener(this);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText("菜篮子");
        leftIcon.setOnClickListener(this);
    }

    /**
     * Returns true only when every member good has isBuy and every youPin good has isChecked, so
     * empty lists return true. Each break leaves only the innermost loop. Scanning goes on after
     * that, but once the result is false it never turns back to true.
     */
    public boolean isallFoodIsChose() {
        boolean b = true;
        for (int i = 0; i < buyFoods.size(); i++) {
            for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                    if (!buyFoods.get(i).getStores().get(j).getGoods().get(l).isBuy()) {
                        b = false;
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int l = 0; l < supGoodsList.size(); l++) {
                    if (!supGoodsList.get(l).isChecked) {
                        b = false;
                        break;
                    }
                }
            }
        }
        return b;
    }

    // 收到事件后刷新地址信息
    public void onEvent(AbstractModel model) {
        // The event's contents are ignored; only the address, name and phone views are refreshed.
        refreshAddress();
    }

    @Override
    public void onClick(View v) {
        // Handles every click target wired in initView.
        switch (v.getId()) {
            case R.id.tv_left: //左上取消
                choseAllLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                // 退出编辑，恢复可购商品的选中状态
                for (int i = 0; i < buyFoods.size(); i++) {
                    for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                        // Stores whose storeDisabled is "1" are skipped, so their goods keep
                        // whatever isBuy value they had during edit mode.
                        if (!"1".equals(buyFoods.get(i).getStores().get(j).storeDisabled)) {//可购
                            for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                                // Only the exact string "false" makes a good selected again. A
                                // null status throws here.
                                if (buyFoods.get(i).getStores().get(j).getGoods().get(l).getInvaidStatus().equals("false")) {
                                    buyFoods.get(i).getStores().get(j).getGoods().get(l).setIsBuy(true);
                                } else {
                                    buyFoods.get(i).getStores().get(j).getGoods().get(l).setIsBuy(false);
                                }
                            }
                        }
                    }
                }

                // YouPin goods are restored from expiryStatus alone: unexpired goods become
                // selected and expired ones do not, whatever the edit left behind.
                for (int i = 0; i < youPinList.size(); i++) {
                    for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                        youPinList.get(i).bgcs.get(j).isChecked = true;
                        ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                        for (int k = 0; k < supGoodsList.size(); k++) {
                            FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsList.get(k);
                            if (!supGoodsListBean.expiryStatus) {//未过期时选中
                                supGoodsListBean.isChecked = true;
                            } else {
                                supGoodsListBean.isChecked = false;
                            }
                        }
                    }
                }
                editMode = false;
                refleshView();
                break;
            case R.id.iv_all:
            case R.id.tv_chose_all:                // 全选 / 取消全选
                // The current on-screen state is recomputed instead of trusting the stored flag.
                // If everything is selected the toggle clears all items; otherwise it selects
                // every item, including expired goods and goods in disabled stores.
                allChosen = isallFoodIsChose();
                if (allChosen) {
                    allChoseIcon.setImageResource(R.drawable.kep_two);
                    for (int i = 0; i < buyFoods.size(); i++) {
                        for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                            for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                                buyFoods.get(i).getStores().get(j).getGoods().get(l).setIsBuy(false);
                            }
                        }
                    }
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            youPinList.get(i).bgcs.get(j).isChecked = false;
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                            for (int l = 0; l < supGoodsList.size(); l++) {
                                supGoodsList.get(l).isChecked = false;
                            }
                        }
                    }
                    allChosen = false;

                } else {
                    allChoseIcon.setImageResource(R.drawable.kep_one);
                    for (int i = 0; i < buyFoods.size(); i++) {
                        for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                            for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                                buyFoods.get(i).getStores().get(j).getGoods().get(l).setIsBuy(true);
                            }
                        }
                    }
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            youPinList.get(i).bgcs.get(j).isChecked = true;
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                            for (int l = 0; l < supGoodsList.size(); l++) {
                                supGoodsList.get(l).isChecked = true;
                            }
                        }
                    }
                    allChosen = true;
                }
                // The selection change reaches the screen only through this redraw.
                refleshView();

                break;
            case R.id.iv_left:                // 编辑

                choseAllLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                // Entering edit mode selects every item in both lists, so a delete confirmed with
                // no other change targets the whole basket.
                editMode = true;
                // 默认全选中，正常（非编辑）、编辑模式的显示切换
                for (int i = 0; i < youPinList.size(); i++) {
                    for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                        youPinList.get(i).bgcs.get(j).isChecked = true;
                        ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                        for (int l = 0; l < supGoodsList.size(); l++) {
                            supGoodsList.get(l).isChecked = true;
                        }
                    }
                }


                for (int i = 0; i < buyFoods.size(); i++) {
                    for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                        for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                            buyFoods.get(i).getStores().get(j).getGoods().get(l).setIsBuy(true);
                        }
                    }
                }
                allChosen = true;
                refleshView();
                // Runs after the redraw so the select-all icon shows the all-selected image that
                // matches the flags set above.
                allFoodIsChose();
                break;
            case R.id.rl_foodfrag_dizhi:        // 地址

                // Ignored while loadProgress reports isNull. Logged-in users with MyApp.isDetail
                // go to address management; every other case opens LBSActivity with from=2.
                if (!loadProgress.isNull()) {
                    if (AppPreferences.getAppIsLogin()) {
                        if (MyApp.isDetail) {
                            startActivity(new Intent(getActivity(), MangeAddressActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from", 2));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from", 2));
                    }
                }
                break;
            case R.id.tv_delete:
                // Calls calculationFoodNum twice. A count of 0 only shows a prompt, 1 asks to
                // delete one item, and 2 or more asks to clear the basket.
                if (calculationFoodNum() == 0) {
                    final CustomDialog dialog = new CustomDialog(getContext(), "请选择菜品");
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
                } else {
                    String s;
                    if (calculationFoodNum() == 1) {
                        s = "确定删除商品吗?";
                    } else {
                        s = "确定清空菜篮子吗?";
                    }
                    final CustomDialog dialog = new CustomDialog(getContext(), s);
                    dialog.show();
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {

                        @Override
                        public void clickOk() {
                            // Leaves edit mode and restores the normal header at once, before the
                            // delete requests have answered.
                            editMode = false;
                            deleteCartFoods();
                            choseAllLayout.setVisibility(View.GONE);
                            leftIcon.setVisibility(View.VISIBLE);
                            cancelText.setVisibility(View.GONE);
                            dialog.dismiss();
                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets edit mode and reloads both baskets, so changes made on other screens
        // show up here.
        update();
    }

    /**
     * Redraws from the lists in memory without any network call. FoodFragView refreshes, and every
     * market in buyFoods gets a new FoodMarket with index i, including markets that have no
     * stores.
     */
    public void refleshView() {
        foodView.update();
        marketContainer.removeAllViews();
        for (int i = 0; i < buyFoods.size(); i++) {
            BuyFood buyFood = buyFoods.get(i);

            FoodMarket foodMarket = new FoodMarket(getContext());
            foodMarket.initData(buyFood, i + "");
            foodMarket.setListener(this);
            LinearLayout.LayoutParams mparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mparms.setMargins(0, CommonUtils.dip2px(5), 0, CommonUtils.dip2px(10));
            marketContainer.addView(foodMarket, mparms);
        }
    }

    /**
     * Hides FoodFragView when the first youPin entry has no groups. It shows loading type 3, with
     * browse and reload actions, only when buyFoods is empty as well; otherwise loadProgress is
     * left as it is.
     */
    public void showNoData() {
        int buyFoodSize = buyFoods.size();
        foodView.setVisibility(View.VISIBLE);
        if (youPinList == null || youPinList.size() == 0 || youPinList.get(0).bgcs == null || youPinList.get(0).bgcs.size() == 0) {
            foodView.setVisibility(View.GONE);
        }
        if (buyFoodSize == 0) {
            if (youPinList == null || youPinList.size() == 0 || youPinList.get(0).bgcs == null || youPinList.get(0).bgcs.size() == 0) {
                loadProgress.setLoadType(3);
                loadProgress.setFoodListener(new LoadProgressView.ClickListener() {
                    @Override
                    public void foodClick() {
                        startActivity(new Intent(getContext(), QualityMarketCaishiActivity.class).putExtra("marketId", ""));
                    }

                    @Override
                    public void reloadDataClick() {
                        // Reload restarts the whole chain at httpYouPin, which then reaches
                        // loadBasketData.
                        httpYouPin();
                    }
                });
            }
        }
    }

    /**
     * Resets the header to non-edit mode with the clearno icon, shows the address prompt if one is
     * due, refreshes the address text and starts the load chain. showBuyFoods later changes the
     * icon to clearall when there is content.
     */
    public void update() {

        leftIcon.setImageResource(R.drawable.clearno);
        choseAllLayout.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        editMode = false;
        showAddressTip();
        refreshAddress();
        httpYouPin();
        MyApp.isOnline = false;
    }

    // 删除采购的食物
    private void removeUnbuyFoods() {
        // Builds the list of markets that still hold unbought goods, then copies it back into
        // buyFoods so the same list object is kept. Each bought good with an id gets "0" in MyApp
        // params.
        List<BuyFood> mBuyFoods = new ArrayList<BuyFood>();
        for (int i = 0; i < buyFoods.size(); i++) {
            for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                    Food food = buyFoods.get(i).getStores().get(j).getGoods().get(l);
                    if (!food.isBuy()) {
                        mBuyFoods.add(buyFoods.get(i));
                    } else {
                        if (!StringUtils.isEmpty(food.getGoods_id())) {
                            MyApp.getSingleInstance().params.put(food.getGoods_id(), 0 + "");
                        }
                    }
                }
            }
        }
        buyFoods.clear();
        buyFoods.addAll(mBuyFoods);

    }

    // 删除选中的优品，bgcId 多个以,号分割
    private void deleteCheckedYouPin() {
        // Collects the checked youPin goods. Their bgcIds are joined with commas and their counts
        // summed; for example, bgcIds a and b with counts 2 and 1 give "a,b" and 3.
        String selectedSupGoodsCardId = "";
        int selectdeCount = 0;
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                // Sets each bgcs group's isChecked to true as it goes, the same side effect
                // calculationFoodNum has.
                youPinList.get(i).bgcs.get(j).isChecked = true;
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int l = 0; l < supGoodsList.size(); l++) {
                    FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsList.get(l);
                    if (supGoodsListBean.isChecked) {
                        selectdeCount += supGoodsListBean.count;
                        if ("".equals(selectedSupGoodsCardId)) {
                            selectedSupGoodsCardId = supGoodsListBean.bgcId;
                        } else {
                            selectedSupGoodsCardId += "," + supGoodsListBean.bgcId;
                        }
                    }
                }
            }
        }
        // When nothing is checked, no delete is sent; the basket is simply reloaded, and that
        // reload still reaches loadBasketData.
        if ("".equals(selectedSupGoodsCardId)) {
            httpYouPin();
        } else {
            String url = ApiUrls.deleteYouPinGoodsUrl;
            // Copied into a final local so the callback can subtract it.
            final int count = selectdeCount;
            HttpManager.httpPost2(getActivity(), url, "requestmodel", new String[][]{{"bgcId", selectedSupGoodsCardId}}, new OkHttpListener() {

                @Override
                public void onFail(int cmd, String exception) {
                    // A failure only delegates to the base listener; the lists are neither
                    // reloaded nor changed.
                    super.onFail(cmd, exception);
                }

                @Override
                public void onSuccess(int cmd, String json) {
                    try {
                        JSONObject js = new JSONObject(json);
                        String op_flag = js.optString("op_flag");
                        if ("success".equals(op_flag)) {
                            // Subtracts the summed youPin quantities from the stored buy count. It
                            // then reloads and posts CountBean.
                            AppPreferences.setBuyCount((Integer.parseInt(AppPreferences.getBuyCount()) - count) + "");
                            if (!StringUtils.isEmpty(marketId)) {
                                MyApp.getSingleInstance().params.put(marketId, 0 + "");
                            }
                            httpYouPin();
                            EventBus.getDefault().post(new CountBean());
                        } else {
                            String info = js.optString("info");
                            CommonUtils.Toast(TextUtils.isEmpty(info) ? "删除失败!" : info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.Toast("删除失败!数据异常!");
                    }
                }
            });
        }
    }

    //删除具体的某个商品  goods_cart_id  多个以,号分割      菜篮子集合的删除
    private void deleteCartFoods() {

        // Gathers the selected member goods: quantities summed from goods_count, goods ids for the
        // local GoodsManager cleanup, and cart ids joined with commas (for example "7,9").
        List<String> goodsIdLists = new ArrayList<String>();
        String goodsCartIds = "";
        int num = 0;
        for (int i = 0; i < buyFoods.size(); i++) {
            for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                for (int l = 0; l < buyFoods.get(i).getStores().get(j).getGoods().size(); l++) {
                    Food food = buyFoods.get(i).getStores().get(j).getGoods().get(l);
                    if (food.isBuy()) {
                        num += Integer.parseInt(food.getGoods_count());
                        goodsIdLists.add(food.goods_id);
                        if ("".equals(goodsCartIds)) {
                            goodsCartIds = food.getGoods_cart_id();
                        } else {
                            goodsCartIds += "," + food.getGoods_cart_id();
                        }
                    }
                }
            }
        }

        String id = AppPreferences.getUserId();
        // Local records are deleted before the server request is sent, keyed by the user id and
        // each non-empty goods id, whatever the server later answers.
        GoodsManager manager = new GoodsManager(getContext());
        Good good = new Good(id, "");
        for (String goodIdList : goodsIdLists) {
            if (!TextUtils.isEmpty(goodIdList)) {
                good.goodId = goodIdList;
                manager.deleteGoodDb(good);
            }
        }
        String url = ApiUrls.deleteCartGoodsUrl;
        requestList.add(url);
        Map<String, String> map = new HashMap<String, String>();
        // When no member good is selected, the joined id string stays empty and is sent as is.
        map.put("goods_cart_id", goodsCartIds);
        HttpHelpImp httpImp = new HttpHelpImp(app, url);
        httpImp.setPostParams("requestmodel", map);
        // Both callbacks dismiss this dialog if it is showing.
        final Dialog loadingDialog = CommonUtils.getLoading(getContext());
        final int goodsNumber = num;
        HttpManager.httpPost(httpImp, getActivity(), new OkHttpListener() {

            @Override
            public void onFail(int cmd, String errorMsg) {
                Logger.info(TAG, "delete response-->" + errorMsg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(cmd, errorMsg);
            }

            @Override
            public void onSuccess(int cmd, String json) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Logger.info(TAG, "delete response-->" + json);
                // Only after the server answers are the buy count reduced, CountBean posted,
                // buyFoods pruned and the youPin delete started. That delete ends in httpYouPin,
                // which reloads both baskets.
                AppPreferences.setBuyCount((Integer.parseInt(AppPreferences.getBuyCount()) - goodsNumber) + "");
                EventBus.getDefault().post(new CountBean());
                removeUnbuyFoods();
                //删除已选中的优品
                deleteCheckedYouPin();
            }
        });
    }

    // 查询会员菜篮子列表
    private void loadBasketData() {
        String url = ApiUrls.basketListUrl;
        // Built from the same URL, but the request below goes through OkHttpManager with the
        // location map.
        HttpHelpImp httpImp = new HttpHelpImp(app, url);
        Map<String, Object> map = new HashMap<>();
        map.put("lat", AppPreferences.getLat());
        map.put("lng", AppPreferences.getLng());

        requestList.add(ApiUrls.basketListUrl);
        OkHttpManager.getInstance(getContext()).post(ApiUrls.basketListUrl, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                loadProgress.setLoadType(1);
            }

            @Override
            public void onResponse(String response) {
                // parseBasketResponse rebuilds the market views, then FoodFragView is refreshed so
                // its rows match this load.
                parseBasketResponse(response);
                foodView.update();
            }
        });
    }

    /**
     * For logged-in users with MyApp.isDetail, the add-address prompt shows once: SHOW "true" is
     * flipped to "false" before the dialog opens. For other logged-in users, FIRSTOPEN "true" or
     * "-1" is reset to "false" unless SHOW is "other". Logged-out users get nothing.
     */
    private void showAddressTip() {
        if (AppPreferences.getAppIsLogin()) {
            if (MyApp.isDetail) {
                if ("true".equals(AppPreferences.getValueByKey("SHOW"))) {
                    AppPreferences.setValueWithKey("SHOW", "false");
                    final CustomDialog dialog = new CustomDialog(getContext(), "检测到您的地址没有符合配送范围的地址，是否要新增地址？");
                    dialog.cancelText = "再挑挑";
                    dialog.commitText = "新增地址";
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {

                        @Override
                        public void clickOk() {
                            dialog.dismiss();
                            // Opens AddressActivity asking for a default address, with the same
                            // from=2 that the address row uses.
                            startActivity(new Intent(getContext(), AddressActivity.class).putExtra("isDefault", true).putExtra("from", 2).putExtra("setDefault", true));
                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            } else {
                if (!"other".equals(AppPreferences.getValueByKey("SHOW"))) {//未提醒过
                    if ("true".equals(AppPreferences.getValueByKey("FIRSTOPEN")) || "-1".equals(AppPreferences.getValueByKey("FIRSTOPEN"))) {
                        AppPreferences.setValueWithKey("FIRSTOPEN", "false");
                    }
                }
            }
        }

    }

    /**
     * Fills the address, name and phone from the default address. With an addr_id, the address's
     * own name and telephone are used; without one, the current login user's are. An empty name
     * falls back to a fixed display name.
     */
    private void refreshAddress() {
        AddressOne defaultAddress = AppPreferences.getDefaultAddress();
        addressText.setText(defaultAddress.xiaoQu + " " + defaultAddress.areaInfo);

        String nameTextString;
        if (!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
            nameTextString = defaultAddress.trueName;
        } else {
            nameTextString = defaultAddress.currentLoginUserName;
        }

        if (StringUtils.isEmpty(nameTextString)) {
            nameTextString = "淘菜猫用户";
        }

        // Gender "1" and "2" each append a title; any other value, including null, appends
        // nothing.
        String s = "1".equals(defaultAddress.getGender()) ? " 先生" : (("2".equals(defaultAddress.getGender())) ? " 女士" : "");
        nameText.setText(nameTextString + s);
        if (!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
            phoneText.setText(defaultAddress.telephone);
        } else {
            phoneText.setText(defaultAddress.currentLoginUserTelephone);
        }
    }

    /**
     * Parses the member basket. For each market with no stores, its low-price goods are deleted
     * from the cart one by one and the market is dropped before display. That pruning has its own
     * catch, so a failure there still lets the op_flag check run. The outer catch covers parse
     * errors and sets loading type 1.
     */
    private void parseBasketResponse(String json) {
        try {
            BuyFoodList buyFoodList = CommonUtils.jsonToObject(json, BuyFoodList.class);
            // 没有店铺的市场：删除其低价商品并移出列表
            try {
                List<BuyFood> removes = new ArrayList<BuyFood>();
                for (BuyFood bf : buyFoodList.getList()) {
                    if (bf.getStores().size() == 0) {
                        for (LowPriceActivityGoods lpag : bf.getLowPriceActivityGoods()) {
                            Food f = toFood(lpag);
                            deleteCartFood(f);
                        }
                        removes.add(bf);

                    }
                }
                // Removes the pruned markets from the parsed list, so showBuyFoods never sees
                // them.
                buyFoodList.getList().removeAll(removes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (buyFoodList.getOp_flag().equals("success")) {
                showBuyFoods(buyFoodList);
            } else {
                if (StringUtils.isBlank(buyFoodList.getInfo())) {
                    loadProgress.setLoadType(1);
                } else {
                    CommonUtils.Toast(buyFoodList.getInfo());
                }
                // When the member load fails but youPin content exists, type 4 replaces the
                // earlier state; this is the same type showBuyFoods sets when it has content.
                if (this.youPinList.size() > 0) {
                    loadProgress.setLoadType(4);
                }
            }
        } catch (Exception e) {
            e.toString();
            loadProgress.setLoadType(1);
        }
    }

    /**
     * Replaces buyFoods with the parsed list and adds a FoodMarket for each market that has
     * stores. Every good's count is added to buyCount and written to MyApp params by goods id.
     * With no markets, existing youPin content keeps the edit icon enabled; otherwise the empty
     * state appears and editing is disabled. The total is stored at the end.
     */
    private void showBuyFoods(BuyFoodList buyFoodList) {
        marketContainer.removeAllViews();

        if (buyFoodList != null && buyFoodList.getList().size() > 0) {
            loadProgress.setLoadType(4);
            leftIcon.setEnabled(true);
            leftIcon.setImageResource(R.drawable.clearall);
            buyFoods.clear();
            // Replaces the reference instead of copying, so later changes to buyFoods change the
            // parsed list itself.
            buyFoods = buyFoodList.getList();
            for (int i = 0; i < buyFoods.size(); i++) {
                Logger.info(TAG, "buy food size:" + buyFoodList.getList().size());
                BuyFood buyFood = buyFoods.get(i);
                FoodMarket foodMarket = new FoodMarket(getContext());
                foodMarket.initData(buyFood, i + "");
                foodMarket.setListener(this);
                LinearLayout.LayoutParams mparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mparms.setMargins(0, CommonUtils.dip2px(5), 0, CommonUtils.dip2px(10));
                if (buyFood.getStores().size() != 0) {
                    marketContainer.addView(foodMarket, mparms);
                }

                for (Store ms : buyFood.getStores()) {
                    for (Food g : ms.getGoods()) {
                        // Uses parseInt on goods_count. A non-numeric count throws,
                        // parseBasketResponse catches it, and loading type 1 is set with the
                        // markets drawn so far left on screen.
                        buyCount += (Integer.parseInt(g.getGoods_count()));
                        MyApp.getSingleInstance().params.put(g.getGoods_id(), g.getGoods_count() + "");
                    }
                }

            }
        } else {
            if (youPinList.size() > 0) {
                leftIcon.setEnabled(true);
                leftIcon.setImageResource(R.drawable.clearall);
                loadProgress.setLoadType(4);
            } else {
                loadProgress.setLoadType(3);
                leftIcon.setImageResource(R.drawable.clearno);
                leftIcon.setEnabled(false);
                loadProgress.setFoodListener(new LoadProgressView.ClickListener() {
                    @Override
                    public void foodClick() {
                        startActivity(new Intent(getContext(), QualityMarketCaishiActivity.class).putExtra("marketId", ""));// 随便逛逛
                    }

                    @Override
                    public void reloadDataClick() {
                        httpYouPin();
                    }

                });
            }

        }
        // At this point buyCount holds the capped youPin total plus the member goods counts, e.g.
        // 3 + 4 stores "7".
        AppPreferences.setBuyCount(String.valueOf(buyCount));
    }

    /**
     * Sends a delete for the single cart id of one low-price good. The result is only logged: no
     * count, list or event is updated.
     */
    private void deleteCartFood(final Food f) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_cart_id", f.getGoods_cart_id());
        HttpHelpImp httpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.deleteCartGoodsUrl);
        httpImp.setPostParams("requestmodel", map);
        final Dialog loadingDialog = CommonUtils.getLoading(getContext());
        HttpManager.httpPost(httpImp, getActivity(), new OkHttpListener() {

            @Override
            public void onFail(int cmd, String errorMsg) {
                Logger.info(TAG, "delete response-->" + errorMsg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(cmd, errorMsg);
            }

            @Override
            public void onSuccess(int cmd, String json) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Logger.info(TAG, "delete response-->" + json);
            }
        });
    }

    /**
     * Copies a LowPriceActivityGoods into a Food with goodsType 1 and isBuy true, mapping
     * goods_price onto the original-price field. deleteCartFood only reads its cart id.
     */
    private Food toFood(LowPriceActivityGoods lpag) {
        Food f = new Food();
        f.setGoods_id(lpag.getGoods_id());
        f.setGoodsType(1);
        f.setCategoryId(lpag.getCategoryId());
        f.setGoods_inventory(lpag.getGoods_inventory());
        f.setGoods_cart_id(lpag.getGoods_cart_id());
        f.setInvaidStatus(lpag.getInvaidStatus());
        f.setGoods_name(lpag.getGoods_name());
        f.setStandard_description(lpag.getStandard_description());
        f.setGoods_current_price(lpag.getGoods_current_price());
        f.setGoods_count(lpag.getGoods_count());
        f.setIsBuy(true);
        f.setImg(lpag.getImg());
        f.setGoods_original_price(lpag.getGoods_price());
        f.setActivityContent(lpag.getActivityContent());
        return f;
    }
}
