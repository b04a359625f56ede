/*
 * Shows the shopping basket: it loads premium-group goods and then normal cart goods, lets the
 * user select and delete entries, and shows the default delivery address in a header. Every
 * onResume calls update(), which leaves edit mode, may show an address prompt, refreshes the
 * header and starts httpYouPin(). That request's response rebuilds FoodFragView over youPinList
 * and then calls httpNormalFood(), whose response goes through handleBuyList() into buyFoods and
 * outOfRangeFoods for BasketAdapter and BasketBeyondView. The three lists hold the selection flags
 * that select-all, counting and deletion walk through. Deleting removes chosen normal goods first,
 * then premium ones, then reloads.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.AbstractModel;
import app.event.CountBean;
import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.GoodsManager;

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
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.BasketBeyondView;
import com.pelrevio.www.view.FoodFragView;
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

/**
 * 购物车界面
 */

public class NewBasketFragment extends BasicFragment implements View.OnClickListener, BasketAdapter.RefreshListener {
    /**
     * Fixed page title; initView writes the same text into the tv_title view.
     */
    @Override
    protected String getPageTitle() {
        return "菜篮子";
    }

    private RecyclerView marketRecycler;
    private BasketAdapter basketAdapter;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;

    private ImageView allChoseImage;
    private TextView choseAllText;
    private TextView deleteText;
    private LinearLayout choseAllLayout;
    private ImageView backImage;
    private ImageView leftImage;
    private TextView leftText;

    /**
     * Receives outOfRangeFoods through setNotify and switches its display with showState after
     * each normal-goods load.
     */
    private BasketBeyondView basketBeyondView;

    /**
     * Holds at most one parsed premium response, added only when its bgcs list is non-empty. Its
     * groups carry isCheckBox flags and its items carry isEidtChoose flags, which the selection
     * and deletion code read and write in place.
     */
    private ArrayList<FoodFragYouPinBean> youPinList = new ArrayList<>();


    /**
     * Replaced by a new instance on every response of httpYouPin, before op_flag is checked, and
     * built over youPinList itself, so later changes to that list reach it. It is null until the
     * first response, which is why the click handlers check it.
     */
    private FoodFragView foodFragView;

    private LoadProgressView loadProgressView;
    private TextView exchangeText;
    private LinearLayout foodFragLayout;

    /**
     * When non-empty, its remembered quantity in MyApp params is synced from checkFoodMap after a
     * premium reload and reset to "0" after a premium deletion.
     */
    private String currentGoodsId;

    /**
     * initView must run here, before onResume, because update() and the click handler use the view
     * fields it assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_basket, null);
        initView(view);
        return view;
    }

    /**
     * Registration here is paired with unregistration in onDestroy, so onEvent can be delivered
     * for the whole fragment lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化界面
     *
     * @param v
     */
    private void initView(View v) {
        TextView titleText = (TextView) v.findViewById(R.id.tv_title);
        titleText.setText("菜篮子");
        deleteText = (TextView) v.findViewById(R.id.tv_delete);
        choseAllText = (TextView) v.findViewById(R.id.tv_chose_all);
        allChoseImage = (ImageView) v.findViewById(R.id.iv_all);
        addressText = (TextView) v.findViewById(R.id.tv_address);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        phoneText = (TextView) v.findViewById(R.id.tv_phone);


        deleteText.setOnClickListener(this);
        allChoseImage.setOnClickListener(this);
        choseAllText.setOnClickListener(this);
        choseAllLayout = (LinearLayout) v.findViewById(R.id.ll_chose_all);
        leftImage = (ImageView) v.findViewById(R.id.iv_left);
        backImage = (ImageView) v.findViewById(R.id.iv_back);

        // The left icon is the entry into edit mode (iv_left in onClick), so it starts visible
        // while the back icon is hidden.
        backImage.setVisibility(View.INVISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        foodFragLayout = (LinearLayout)v.findViewById(R.id.ll_foodfrag_el);

        leftText = (TextView) v.findViewById(R.id.tv_left);
        exchangeText = (TextView) v.findViewById(R.id.duihuan);
        exchangeText.setVisibility(View.GONE);
        marketRecycler = (RecyclerView) v.findViewById(R.id.rv_market);

        loadProgressView = (LoadProgressView) v.findViewById(R.id.loading);
        basketBeyondView = (BasketBeyondView) v.findViewById(R.id.bv_basket_beyound);

        // foodClick casts the host to MainActivity and switches it to fragment index 1, so this
        // fragment only works hosted there. reloadDataClick restarts the whole load chain from the
        // premium request.
        loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {
            @Override
            public void foodClick() {
                ((MainActivity) getActivity()).showFrag(1);
            }

            @Override
            public void reloadDataClick() {
                httpYouPin();
            }
        });

        // The layout manager refuses vertical scrolling, so the list does not scroll by itself.
        marketRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter gets the buyFoods list object itself. handleBuyList and keepUnchosenFoods
        // therefore change that list in place with clear and addAll instead of assigning a new
        // one, and then call notifyDataSetChanged.
        basketAdapter = new BasketAdapter(buyFoods, getActivity(), 0);
        marketRecycler.setAdapter(basketAdapter);

        // Lets the adapter call back into noFoodMarket and reflshAllChooseImage when its rows
        // change.
        basketAdapter.setRefreshListener(this);
        marketRecycler.setFocusable(false);

        v.findViewById(R.id.rl_foodfrag_dizhi).setOnClickListener(this);
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every return to the page resets edit mode and reloads both kinds of goods through update().
     */
    @Override
    public void onResume() {
        super.onResume();
        update();
    }


    /**
     * Adapter callback for when its normal list has emptied. It switches to the no-data load type
     * 3 only when there is no premium group and no out-of-range goods remain; buyFoods itself is
     * not checked here.
     */
    @Override
    public void noFoodMarket() {
        if ((youPinList == null || youPinList.size() == 0 || youPinList.get(0).bgcs == null || youPinList.get(0).bgcs.size() == 0) && outOfRangeFoods.size() == 0) {
            loadProgressView.setLoadType(3);
            leftImage.setImageResource(R.drawable.clearno);
            leftImage.setEnabled(true);

        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_all:
            case R.id.tv_chose_all:
                // The select-all state is read before anything changes. If any entry is
                // unselected, everything gets selected and the icon becomes kep_one (the
                // all-chosen image, as in allFoodIsChose); otherwise everything is deselected and
                // the icon becomes kep_two.
                boolean isallFoodIsChose = isallFoodIsChose();
                if (!isallFoodIsChose) {
                    choseAllOrNo(true);
                } else {
                    choseAllOrNo(false);
                }
                if (!isallFoodIsChose) {
                    allChoseImage.setImageResource(R.drawable.kep_one);
                } else {
                    allChoseImage.setImageResource(R.drawable.kep_two);
                }
                // foodFragView is created only after the first successful selected-goods response.
                if (foodFragView != null) {
                    foodFragView.update();
                }
                // Redraws both lists from the flags choseAllOrNo just changed.
                basketAdapter.notifyDataSetChanged();
                basketBeyondView.setNotify(outOfRangeFoods);
                break;
            case R.id.tv_delete:
                // calculationFoodNum counts chosen entries, not quantities, and is used here only
                // to tell zero from non-zero. With nothing chosen, an info dialog whose two
                // buttons both just dismiss is shown.
                final int num = calculationFoodNum();
                if (num == 0) {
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
                    // OK leaves edit mode and restores the header at once, while
                    // deleteSelectedFoods continues asynchronously and refreshes the lists when
                    // its requests answer.
                    final CustomDialog dialog = new CustomDialog(getContext(), "确定清空商品吗？");
                    dialog.show();
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                        @Override
                        public void clickOk() {
                            editMode = false;
                            deleteSelectedFoods();
                            choseAllLayout.setVisibility(View.GONE);
                            leftImage.setVisibility(View.VISIBLE);
                            leftText.setVisibility(View.GONE);
                            dialog.dismiss();

                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });

                }

                break;
            // Entering edit mode preselects every entry, so allFoodIsChose then normally shows the
            // all-chosen icon.
            case R.id.iv_left:
                choseAllLayout.setVisibility(View.VISIBLE);
                leftImage.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                editMode = true;
                choseAllOrNo(true);
                if (foodFragView != null) {
                    foodFragView.update();
                }
                basketAdapter.notifyDataSetChanged();
                allFoodIsChose();
                break;
            // Leaving edit mode restores the header but does not clear the selection flags; the
            // next reload replaces them.
            case R.id.tv_left:
                choseAllLayout.setVisibility(View.GONE);
                leftImage.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                editMode = false;
                if (foodFragView != null) {
                    foodFragView.update();
                }
                basketAdapter.notifyDataSetChanged();
                break;
            // Taps are ignored while loadProgressView.isNull() is true. A logged-in user with
            // MyApp.isDetail set goes to address management; every other case opens LBSActivity
            // with from=2.
            case R.id.rl_foodfrag_dizhi:
                if(!loadProgressView.isNull()){
                    if(AppPreferences.getAppIsLogin()){
                        if(MyApp.isDetail){
                            startActivity(new Intent(getContext(),  MangeAddressActivity.class));
                        }else{
                            startActivity(new Intent(getContext(), LBSActivity.class).putExtra("from",2));
                        }
                    }else{
                        startActivity(new Intent(getContext(), LBSActivity.class).putExtra("from",2));//跳LBSActivity
                    }
                }

                break;

        }
    }

    /**
     * 当前是否是编辑状态
     */
    public  boolean editMode =false;

    /**
     * Sets the group isCheckBox flags and item isEidtChoose flags for premium goods, then the
     * store and food flags of both normal lists. When deselecting, expired premium items
     * (expiryStatus) keep isEidtChoose true. Example: a group with expired A and fresh B,
     * deselected, ends with A true and B false, so A still counts in calculationFoodNum and is
     * still sent by deleteYouPinGoods.
     */
    public void choseAllOrNo(boolean isChose) {
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                if (isChose) {
                    youPinList.get(i).bgcs.get(j).isCheckBox = true;
                } else {
                    youPinList.get(i).bgcs.get(j).isCheckBox = false;
                }
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;

                for (int k = 0; k < supGoodsList.size(); k++) {
                    FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean = supGoodsList.get(k);
                    if (isChose == true) {
                        bean.isEidtChoose = true;
                    } else {
                        if (bean.expiryStatus) {
                            bean.isEidtChoose = true;
                        } else {
                            bean.isEidtChoose = false;
                        }
                    }

                }
            }
        }


        setListChoose(buyFoods, isChose);
        setListChoose(outOfRangeFoods, isChose);

    }


    /**
     * Adapter callback after a single row toggles; recomputes the select-all icon.
     */
    @Override
    public void reflshAllChooseImage() {
        allFoodIsChose();
    }



    /**
     * True only when every Food in buyFoods and outOfRangeFoods has isChoose and every premium
     * item has isEidtChoose. With all lists empty it returns true. Each break leaves only the
     * innermost loop, but res is never set back to true, so the result is unaffected.
     */
    public boolean isallFoodIsChose() {
        boolean res = true;
        res = isCheck(buyFoods, res);
        res = isCheck(outOfRangeFoods, res);

        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int k = 0; k < supGoodsList.size(); k++) {
                    if (!supGoodsList.get(k).isEidtChoose) {
                        res = false;
                        break;
                    }
                }
            }

        }
        return res;
    }


    /**
     * res is threaded through and can only turn from true to false, so two calls in a row combine
     * the two lists with AND.
     */
    public boolean isCheck(List<BuyFood> list, boolean res) {

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getStores().size(); j++) {
                for (int k = 0; k < list.get(i).getStores().get(j).getGoods().size(); k++) {
                    if (!list.get(i).getStores().get(j).getGoods().get(k).isChoose) {
                        res = false;
                        break;
                    }
                }
            }
        }



        return res;
    }

    /**
     * Only updates the select-all icon; kep_one for all chosen, kep_two otherwise.
     */
    public void allFoodIsChose() {
        boolean res = isallFoodIsChose();

        if (res) {
            allChoseImage.setImageResource(R.drawable.kep_one);
        } else {
            if (!res) {
                allChoseImage.setImageResource(R.drawable.kep_two);
            }
        }
    }


    /**
     * Any AbstractModel event posted on the default EventBus only redraws the address header from
     * stored preferences.
     */
    public void onEvent(AbstractModel event) {
        refreshAddress();
    }


    /**
     * Order matters: the header is put back into non-edit state, the address prompt may show, the
     * header address is refreshed, and only then does the reload chain start. Selection flags are
     * not cleared here; the reload replaces the lists that hold them.
     */
    public void update() {
        try {
            leftImage.setImageResource(R.drawable.clearno);
            choseAllLayout.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        leftText.setVisibility(View.GONE);
        editMode = false;
        showAddressDialog();
        refreshAddress();
        httpYouPin();
        MyApp.isOnline = false;
    }

    /**
     * Collects every premium item with isEidtChoose, joining their bgcId values with commas and
     * summing their count. Example: items a (count 2) and b (count 3) give "a,b" and 5. With
     * nothing chosen it only reloads, so a deletion always ends with a reload whether or not
     * premium items were chosen.
     */
    private void deleteYouPinGoods() {
        int deleteCounts = 0;
        String deleteGoods = "";
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int k = 0; k < supGoodsList.size(); k++) {
                    FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean = supGoodsList.get(k);
                    if (bean.isEidtChoose) {
                        deleteCounts += bean.count;
                        if ("".equals(deleteGoods)) {
                            deleteGoods = bean.bgcId;
                        } else {
                            deleteGoods = deleteGoods + "," + bean.bgcId;
                        }
                    }
                }
            }

        }
        if ("".equals(deleteGoods)) {
            httpYouPin();
            return;
        }

        final int deletedCount = deleteCounts;
        HttpManager.httpPost2(getActivity(), ApiUrls.deleteYouPinGoodsUrl, "requestmodel", new String[][]{{"bgcId", deleteGoods}}, new OkHttpListener() {
            @Override
            public void onFail(int reqCode, String failMsg) {
                super.onFail(reqCode, failMsg);
            }

            @Override
            public void onSuccess(int reqCode, String resultStr) {
                try {
                    JSONObject object = new JSONObject(resultStr);
                    // Only op_flag "success" changes state; any other answer shows the server's
                    // info text or a fallback message. Example: a stored buy count of "10" with 5
                    // deleted is saved as "5".
                    if ("success".equals(object.optString("op_flag"))) {
                        int buyCount = Integer.parseInt(AppPreferences.getBuyCount());
                        AppPreferences.setBuyCount((buyCount - deletedCount) + "");
                        if (!StringUtils.isEmpty(currentGoodsId)) {
                            MyApp.getSingleInstance().params.put(currentGoodsId, "0");
                        }
                        // The reload rebuilds youPinList and both normal lists, and the CountBean
                        // event below notifies subscribers that the buy count changed.
                        httpYouPin();

                        //通知购物数量已变化
                        EventBus.getDefault().post(new CountBean());

                    } else {
                        String info = object.optString("info");
                        CommonUtils.Toast(TextUtils.isEmpty(info) ? "删除失败!" : info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.Toast("删除失败!数据异常!");
                }
            }
        });

    }

    /**
     * Walks both normal lists for Foods with isChoose, summing their goods_count, collecting
     * goods_id for the local database and joining goods_cart_id with commas. Example: chosen foods
     * with counts "2" and "1" and cart ids 7 and 9 give num 3 and ids "7,9". The ids string is
     * empty when only premium items were chosen, and the request below is still sent.
     */
    private void deleteSelectedFoods() {
        List<String> list = new ArrayList<>();
        String ids = "";
        int num = 0; //记录删除的商品数量
        for (int i = 0; i < this.buyFoods.size(); i++) {
            for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                for (int k = 0; k < buyFoods.get(i).getStores().get(j).getGoods().size(); k++) {
                    Food food = buyFoods.get(i).getStores().get(j).getGoods().get(k);
                    if (food.isChoose) {
                        num += Integer.parseInt(food.getGoods_count());
                        list.add(food.goods_id);
                        if ("".equals(ids)) {
                            ids = food.getGoods_cart_id();
                        } else {
                            ids = ids + "," + food.getGoods_cart_id();
                        }

                    }

                }
            }
        }

        for (int i = 0; i < outOfRangeFoods.size(); i++) {
            for (int j = 0; j < outOfRangeFoods.get(i).getStores().size(); j++) {
                for (int k = 0; k < outOfRangeFoods.get(i).getStores().get(j).getGoods().size(); k++) {
                    Food food = outOfRangeFoods.get(i).getStores().get(j).getGoods().get(k);
                    if (food.isChoose) {
                        num += Integer.parseInt(food.getGoods_count());
                        list.add(food.goods_id);
                        if ("".equals(ids)) {
                            ids = food.getGoods_cart_id();
                        } else {
                            ids = ids + "," + food.getGoods_cart_id();
                        }

                    }
                }
            }
        }

        // 删除本地数据
        String userId = AppPreferences.getUserId();
        GoodsManager goodsManager = new GoodsManager(getContext());

        Good good = new Good(userId, "");
        String id;
        for(String g:list){
            id  = g;
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            good.goodId = id;
            goodsManager.deleteGoodDb(good);
        }

        //删除购物车
        String urlStr = ApiUrls.DELETE_CART_GOODS;
        requestList.add(urlStr);
        Map<String, String> map = new HashMap<>();
        map.put("goods_cart_id", ids);
        HttpHelpImp httpHelp = new HttpHelpImp(app, urlStr);
        httpHelp.setPostParams("requestmodel", map);
        // The loading dialog is dismissed in both callbacks, but only if it is still showing.
        final Dialog loading = CommonUtils.getLoading(getContext());
        final int deletedCount = num;
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int reqCode, String failMsg) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(reqCode, failMsg);
            }

            @Override
            public void onSuccess(int reqCode, String resultStr) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Subtracts the summed quantities, not the number of entries, from the stored buy
                // count.
                int buyCount = Integer.parseInt(AppPreferences.getBuyCount());
                AppPreferences.setBuyCount((buyCount - deletedCount) + "");


                //通知购物数量已变化
                EventBus.getDefault().post(new CountBean());

                // Only buyFoods is pruned here; outOfRangeFoods is refreshed by the reload that
                // deleteYouPinGoods always leads to.
                keepUnchosenFoods();
                deleteYouPinGoods();
            }
        });
    }

    /**
     * The same list object the adapter was built with; after handleBuyList it holds only the
     * in-range groups.
     */
    private List<BuyFood> buyFoods = new ArrayList<>(); //整合后的数据
    private List<BuyFood> outOfRangeFoods = new ArrayList<>(); //nearMarket 为 "0" 的数据

    /**
     * Removes chosen Foods in place and keeps only groups that still have an unchosen Food.
     * remove(k--) steps the index back so the element that shifts into slot k is not skipped: with
     * [A chosen, B not], A is removed at k=0, k becomes -1, and the loop goes on with B at 0.
     * Low-price goods are not looked at.
     */
    private void keepUnchosenFoods() {
        List<BuyFood> list = new ArrayList<>();
        for (int i = 0; i < this.buyFoods.size(); i++) {
            boolean keep = false;
            for (int j = 0; j < buyFoods.get(i).getStores().size(); j++) {
                for (int k = 0; k < buyFoods.get(i).getStores().get(j).getGoods().size(); k++) {
                    // Chosen goods have their remembered quantity in params reset to "0" and are
                    // taken out. Groups with unchosen goods are kept, once each.
                    Food food = buyFoods.get(i).getStores().get(j).getGoods().get(k);
                    if (!food.isChoose) {
                        keep = true;
                    } else {
                        if (!StringUtils.isEmpty(food.getGoods_id())) {
                            MyApp.getSingleInstance().params.put(food.getGoods_id(), "0");
                        }
                        buyFoods.get(i).getStores().get(j).getGoods().remove(k--);
                    }
                }
            }
            if (keep) {
                list.add(buyFoods.get(i));
            }
        }
        // clear and addAll keep the list reference the adapter holds.
        this.buyFoods.clear();
        this.buyFoods.addAll(list);
    }

    /**
     * Running buy count, reset to 0 in the premium response and then increased by handleBuyList.
     * The normal-goods part is therefore only right when the premium response has just run, which
     * the request chain guarantees.
     */
    private int totalCount;

    /**
     * Counts entries: premium items with isEidtChoose plus normal Foods with isChoose, regardless
     * of their quantities.
     */
    public int calculationFoodNum() {
        int foodNum = 0;
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int k = 0; k < supGoodsList.size(); k++) {
                    if (supGoodsList.get(k).isEidtChoose == true) {
                        foodNum++;
                    }
                }
            }
        }

        foodNum = countChosenFoods(buyFoods, foodNum);
        foodNum = countChosenFoods(outOfRangeFoods, foodNum);

        return foodNum;
    }

    /**
     * Adds to the running foodNum passed in, so calls can be chained over several lists.
     */
    private int countChosenFoods(List<BuyFood> list, int foodNum) {

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getStores().size(); j++) {
                for (int k = 0; k < list.get(i).getStores().get(j).getGoods().size(); k++) {
                    if (list.get(i).getStores().get(j).getGoods().get(k).isChoose == true) {
                        foodNum++;
                    }
                }
            }
        }


        return foodNum;
    }


    /**
     * 判断是否显示添加地址弹窗
     */
    private void showAddressDialog() {
        // Only logged-in users are affected. With MyApp.isDetail set and the SHOW preference
        // "true", SHOW is turned to "false" before the dialog shows, so the prompt appears at most
        // once for each time SHOW is "true".
        if (AppPreferences.getAppIsLogin()) {
            if (MyApp.isDetail) {
                if("true".equals(AppPreferences.getValueByKey("SHOW"))){
                    AppPreferences.setValueWithKey("SHOW", "false");
                    final CustomDialog dialog = new CustomDialog(getContext(), "检测到您的地址没有符合配送范围的地址，是否要新增地址？");
                    dialog.cancelText="再挑挑";
                    dialog.commitText="新增地址";
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                        @Override
                        public void clickOk() {
                            dialog.dismiss();
                            // The confirm button opens AddressActivity asking for a new default
                            // address, with from=2 as in the header row click.
                            startActivity(new Intent(getContext(), AddressActivity.class).putExtra("isDefault", true).putExtra("from",2).putExtra("setDefault",true));

                        }
                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else if (!"other".equals(AppPreferences.getValueByKey("SHOW"))
                    && ("true".equals(AppPreferences.getValueByKey("FIRSTOPEN")) || "-1".equals(AppPreferences.getValueByKey("FIRSTOPEN")))) {
                // In this branch no dialog is shown; a FIRSTOPEN of "true" or "-1" is only reset
                // to "false", and only when SHOW is not "other".
                AppPreferences.setValueWithKey("FIRSTOPEN", "false");
            }
        }
    }

    /**
     * First request of the load chain. It sends lat, lng and the province of the default address.
     * onError sets load type 1 and stops the chain, so normal goods are not loaded either. On a
     * successful response it calls httpNormalFood, which depends on the foodFragView created here.
     */
    public void httpYouPin() {
        loadProgressView.setLoadType(2);

        Map<String, Object> params = new HashMap<>();
        params.put("lat", AppPreferences.getLat());
        params.put("lng", AppPreferences.getLng());
        AddressOne addr = AppPreferences.getDefaultAddress();
        params.put("province", addr.sheng);
        requestList.add(ApiUrls.YOUPIN_CART_LIST);
        OkHttpManager.getInstance(getContext()).post(ApiUrls.YOUPIN_CART_LIST, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                loadProgressView.setLoadType(1);
                Logger.error("basketError", "优品数据访问失败");
            }

            @Override
            public void onResponse(String response) {
                Logger.info(response);
                foodFragLayout.removeAllViews();
                foodFragView = new FoodFragView(getContext(), youPinList);
                foodFragLayout.addView(foodFragView);
                FoodFragYouPinBean bean = JSON.parseObject(response, FoodFragYouPinBean.class);
                // On success youPinList is replaced by this one response, and app.checkFoodMap and
                // totalCount restart from empty and zero.
                if ("success".equals(bean.op_flag)) {
                    bean.isYouPin = true;
                    youPinList.clear();
                    if (bean.bgcs.size() > 0) {
                        youPinList.add(bean);
                    }
                    app.checkFoodMap = new HashMap<>();
                    totalCount = 0;
                    foodFragView.setAblePayStatus(true);
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                            int num11 = 0;
                            for (int k = 0; k < supGoodsList.size(); k++) {
                                FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean2 = supGoodsList.get(k);
                                //将优品货物加入map集合
                                app.checkFoodMap.put(bean2.supGoodsId + youPinList.get(i).isYouPin, new CheckFood(bean2.supGoodsId, youPinList.get(i).isYouPin, bean2.supGoodsInventory, bean2.count));
                                // Each item adds its count capped at its inventory: count 5 with
                                // inventory 3 adds 3.
                                totalCount += bean2.count > bean2.supGoodsInventory ? bean2.supGoodsInventory : bean2.count;
                                if (bean2.expiryStatus) {
                                    bean2.isChecked = false;
                                    num11++;
                                }
                                if ("0".equals(bean2.checkScope)) {
                                    foodFragView.setAblePayStatus(true);
                                }
                            }
                            // A group is unchecked when every item is expired. Example: two items,
                            // both expired, give num11 2, which equals the size. A group with no
                            // items also matches, since 0 equals 0.
                            if (num11 == supGoodsList.size()) {  //商家过期
                                youPinList.get(i).bgcs.get(j).isChecked = false;
                            }
                        }
                        // Runs once per premium response entry and copies the reloaded quantity of
                        // currentGoodsId into MyApp params.
                        if (!StringUtils.isEmpty(currentGoodsId)) {
                            CheckFood checkFood = app.checkFoodMap.get(currentGoodsId + "true");
                            if (checkFood != null) {
                                MyApp.getSingleInstance().params.put(currentGoodsId, "" + checkFood.number);
                            }
                        }
                    }

                    httpNormalFood(true);

                } else {
                    // Failure shows the server's info or a fallback message and sets load type 1,
                    // and normal goods are not requested.
                    String msg  = bean.info;
                    CommonUtils.Toast(TextUtils.isEmpty(msg)?"加载菜篮子失败":msg);
                    loadProgressView.setLoadType(1);///显示加载失败

                }
            }
        });

    }
    /**
     * 1 when the normal list came back empty but premium groups exist, 2 when both are empty;
     * starts at -1.
     */
    private int emptyState = -1;

    /**
     * Needs foodFragView to exist. It hides that view when there is no premium group, and sets
     * load type 3 only when both normal lists are empty as well.
     */
    public void showNoData() {
        int num = buyFoods.size() + this.outOfRangeFoods.size();
        foodFragView.setVisibility(View.VISIBLE);
        if(youPinList==null||youPinList.size()==0||youPinList.get(0).bgcs==null||youPinList.get(0).bgcs.size()==0){
            foodFragView.setVisibility(View.GONE);
        }

        if (num == 0) {
            if(youPinList==null||youPinList.size()==0||youPinList.get(0).bgcs==null||youPinList.get(0).bgcs.size()==0){
                loadProgressView.setLoadType(3);
            }
        }
    }

    /**
     * 拉取普通商品数据
     */
    private void httpNormalFood(final boolean isShowLoading) {
        // isShowLoading chooses load type 2 or 4 before the request; the premium response passes
        // true.
        if(isShowLoading){
            loadProgressView.setLoadType(2);
        }else{
            loadProgressView.setLoadType(4);
        }

        String url = ApiUrls.basketListUrl;
        HttpHelpImp help = new HttpHelpImp(app, url);
        Map<String, Object> params = new HashMap<>();
        params.put("lat", AppPreferences.getLat());
        params.put("lng", AppPreferences.getLng());
        requestList.add(ApiUrls.basketListUrl);
        OkHttpManager.getInstance(getContext()).post(ApiUrls.basketListUrl, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                loadProgressView.setLoadType(1);
                Logger.error("basketError", "普通商品");
            }

            // foodFragView is refreshed first, then the response rebuilds the normal lists.
            @Override
            public void onResponse(String response) {
                foodFragView.update();
                handleBuyList(response);
            }
        });
    }



    /**
     * Both lists are cleared in place, even when parsing yields nothing. For a non-empty result,
     * groups with no stores are treated as low-price-only: their goods are converted with
     * otherToFood, removed from the cart through deleteFoods and dropped from buyFoods. If that
     * step throws, the exception is only printed and the groups stay as already added.
     */
    private void handleBuyList(String response) {

        Logger.error("basketData", response);
        BuyFoodList buyFoodList = JSON.parseObject(response, BuyFoodList.class);
        buyFoods.clear();
        outOfRangeFoods.clear();
        if (buyFoodList != null && buyFoodList.getList().size() > 0) {
            loadProgressView.setLoadType(4);
            leftImage.setEnabled(true);
            leftImage.setImageResource(R.drawable.clearall);
            buyFoods.addAll(buyFoodList.getList());
            try {
                List<BuyFood> new_buy = new ArrayList<>();
                for (BuyFood buyFood : buyFoodList.getList()) {
                    if (buyFood.getStores().size() == 0) {
                        List<Food> foods = new ArrayList<>();
                        for (LowPriceActivityGoods good : buyFood.getLowPriceActivityGoods()) {
                            foods.add(basketAdapter.otherToFood(good));
                        }
                        if (foods.size() > 0) {
                            deleteFoods(foods);
                        }
                        new_buy.add(buyFood);
                    }
                }
                buyFoods.removeAll(new_buy);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only the remaining groups add to totalCount and to MyApp params (goods_id to its
            // count), so removed low-price-only groups add nothing. A store is unchecked when all
            // of its goods have invaidStatus "true"; an empty store matches too, since 0 equals
            // the size.
            for (BuyFood bean : buyFoods) {
                for (Store store2 : bean.getStores()) {
                    int count11 = 0;
                    for (Food food : store2.getGoods()) {
                        if ("true".equals(food.getInvaidStatus())) {
                            count11++;
                        }
                        totalCount += Integer.parseInt(food.getGoods_count());
                        MyApp.getSingleInstance().params.put(food.getGoods_id(), food.getGoods_count() + "");
                    }
                    if (count11 == store2.getGoods().size()) {  //商家过期
                        store2.setIsCheck(false);
                    }
                }


                // Every low-price entry adds its own goods_count to the total.
                for (LowPriceActivityGoods good : bean.getLowPriceActivityGoods()) {
                    totalCount += Integer.parseInt(good.getGoods_count());
                    MyApp.getSingleInstance().params.put(good.getGoods_id(), good.getGoods_count() + "");
                }
            }

        } else {
            // Empty normal result: with premium groups the page stays in content mode with
            // clearing enabled; without them it shows no data and disables the left icon.
            if (youPinList.size() > 0) {
                emptyState = 1;
                basketBeyondView.showState(false);
                leftImage.setEnabled(true);
                leftImage.setImageResource(R.drawable.clearall);
                loadProgressView.setLoadType(4);
            } else {
                emptyState = 2;
                basketBeyondView.showState(true);
                loadProgressView.setLoadType(3); ///显示没有数据
                leftImage.setImageResource(R.drawable.clearno);
                leftImage.setEnabled(false);
            }
        }
        // Stored buy count = capped premium quantities + normal and low-price quantities. Example:
        // premium 3, normal goods "2" and "1" give "6".
        AppPreferences.setBuyCount(String.valueOf(totalCount));

        // Walks backwards so remove(i) only shifts entries already visited. Groups with nearMarket
        // "0" move to outOfRangeFoods; since each is added at the end, their order in
        // outOfRangeFoods is the reverse of the response order.
        for (int i = buyFoods.size() - 1; i >= 0; i--) {
            BuyFood buyFood = buyFoods.get(i);
            if (buyFood.nearMarket.equals("0")) {
                buyFoods.remove(i);
                outOfRangeFoods.add(buyFood);
            }
        }
        if(emptyState==-1){
            basketBeyondView.showState(buyFoods.size() == 0&&true);
        }
        basketBeyondView.showState(true);
        // The adapter and the beyond view redraw from the lists just rebuilt, and the last
        // showState call sets the beyond view to true whenever no in-range group is left.
        basketAdapter.notifyDataSetChanged();
        basketBeyondView.setNotify(outOfRangeFoods);
        basketBeyondView.showState(buyFoods.size() == 0 ? true : false);


    }


    /**
     * Sets every store's isEditChoose and every food's isChoose to the flag. Unlike the premium
     * part of choseAllOrNo, expired goods get no exception here, and low-price goods are not
     * touched.
     */
    private void setListChoose(List<BuyFood> list, boolean isAllChose) {
        for (BuyFood buyFood : list) {
            for (Store store : buyFood.getStores()) {
                if (isAllChose)
                    store.isEditChoose = true;
                else
                    store.isEditChoose = false;
                for (Food food : store.getGoods()) {
                    if (isAllChose)
                        food.isChoose = true;
                    else
                        food.isChoose = false;
                }
            }
        }
    }

    /**
     * The header text comes from the stored default address. A non-empty addr_id selects the
     * address's own name and telephone; otherwise the logged-in user's name and telephone are
     * used. An empty name falls back to a fixed default, and gender "1" or "2" appends a title
     * while any other value appends nothing.
     */
    private void refreshAddress() {
        AddressOne nearAddr = AppPreferences.getDefaultAddress();
        addressText.setText(nearAddr.xiaoQu + " " + nearAddr.areaInfo);

        String name;
        if(!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)){
            name = nearAddr.trueName;
        }else{
            name = nearAddr.currentLoginUserName;
        }

        if (StringUtils.isEmpty(name))
            name = "绿园用户";

        String detail = "1".equals(nearAddr.getGender()) ? " 先生" : "2".equals(nearAddr.getGender()) ? " 女士" : "";

        nameText.setText(name + detail);

        if(!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)){
            phoneText.setText(nearAddr.telephone);
        }else{
            phoneText.setText( nearAddr.currentLoginUserTelephone);
        }
    }

    /**
     * Joins the goods_cart_id values with commas, deletes local rows for each non-empty goods_id,
     * then posts the removal. The callbacks add nothing to the default failure handling, and the
     * stored buy count is not changed here.
     */
    private void deleteFoods(List<Food> foods) {
        int num = foods.size();
        String ids = "";
        for (Food food : foods) {
            if ("".equals(ids)) {
                ids = food.getGoods_cart_id();
            } else {
                ids = ids + "," + food.getGoods_cart_id();
            }

        }

        // 删除本地数据
        String userId = AppPreferences.getUserId();
        GoodsManager goodsManager = new GoodsManager(getContext());

        Good good = new Good(userId, "");
        for (Food food : foods) {
            if (TextUtils.isEmpty(food.getGoods_id())) {
                continue;
            }
            good.goodId = food.getGoods_id();
            goodsManager.deleteGoodDb(good);
        }

        String urlStr = ApiUrls.DELETE_CART_GOODS;
        requestList.add(urlStr);
        Map<String, String> map = new HashMap<>();
        map.put("goods_cart_id", ids);
        HttpHelpImp httpHelp = new HttpHelpImp(app, urlStr);
        httpHelp.setPostParams("requestmodel", map);
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int reqCode, String failMsg) {
                super.onFail(reqCode, failMsg);
            }

            @Override
            public void onSuccess(int reqCode, String resultStr) {

            }
        });
    }


}
