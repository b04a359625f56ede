/*
 * Lets the buyer confirm partial receipt of an order. fillData posts the orderId to fetch the
 * goods list, and showOrderInfo shows the market name and adds one SelectOrderMarket view per
 * store. The Food objects in stores carry each good's isBuy flag. That stores field is the state
 * shared by the id builders and removeStoreIds, so showOrderInfo must have run before
 * getNoBuyGoodsIds or getSomeGoodsId, neither of which checks for null. submitReceive sends the
 * unchecked ids, and handleGoodsInfo turns the reply into a dialog with a code image, a refund
 * amount and a pay type.
 */
package com.pelrevio.www.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.ImageCode;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.SelectOrderMarket;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SelectGoods extends BasicActivity {

    private ImageView backImage;
    private TextView marketName;
    private LinearLayout marketContainer;
    private TextView okButton;
    /**
     * Receipt summary left by getNoBuyGoodsIds: 0 when no good is checked, 2 when all are, 1
     * otherwise.
     */
    int checkState = 0;
    private List<Store> stores;
    /**
     * Order id from the "orderId" extra. It keys the goods request, the receipt submission and the
     * TalkingData event names.
     */
    String orderId;
    /**
     * Dialog built by showGoodsDialog after a successful receipt reply.
     */
    private Dialog goodsDialog;

    @Override public void initView() {
        setActivity(this);
        orderId = getIntent().getStringExtra("orderId");
        setContentView(R.layout.activity_selectgoods);
        backImage = (ImageView) findViewById(R.id.image_back);
        marketName = (TextView) findViewById(R.id.tv_market_name);
        ((TextView) findViewById(R.id.tv_title)).setText("部分收货");
        marketContainer = (LinearLayout) findViewById(R.id.line_order_market);
        okButton = (TextView) findViewById(R.id.tv_ok);
        // The same id string, built from the user id and the order id, is reused for onPageStart
        // and onPageEnd below, so the event and the page timing share one key.
        TCAgent.onEvent(this, "U_receivepart" + AppSession.getUserIdToTalkData() + "_" + orderId);

    }

   @Override protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "U_receivepart" + AppSession.getUserIdToTalkData() + "_" + orderId);

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "U_receivepart" + AppSession.getUserIdToTalkData() + "_" + orderId);
    }

    @Override public void setListener() {
        backImage.setOnClickListener(new BackClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
    }

    /**
     * noBuyGoodsIds is the comma list from getNoBuyGoodsIds. It is sent as goodsIds, with the
     * order id as id, in a form-encoded POST, and ReceiveCallback receives the loading dialog.
     */
    void submitReceive(String noBuyGoodsIds) {
        String url = ApiUrls.RECEIVE_PART_GOODS_URL;
        RequestBody requestBody = new FormEncodingBuilder().add("id", orderId).add("goodsIds", noBuyGoodsIds).build();
        HttpHelpImp httpHelp = new HttpHelpImp(activity,url);
        Dialog dialog = ViewUtils.getLoading(this);
        HttpManager.httpPost(httpHelp, this, requestBody, new ReceiveCallback(this,dialog));

    }

    /**
     * 处理提交收货请求的返回数据
     */
    final void handleGoodsInfo(String response) {
        try {
            // A parse failure, or a reply without op_flag (the equals call then throws), lands in
            // the catch below, which only prints the stack trace.
            ImageCode imageCode = JSON.parseObject(response,ImageCode.class);
            String op_flag = imageCode.getOp_flag();
            if(op_flag.equals("success")){
                goodsDialog = showGoodsDialog(imageCode);
            }else {
                //服务器错误
                String info = imageCode.getInfo();
                // A failed reply shows the server's info text as a toast, or a fixed message when
                // info is blank.
                if(StringUtils.isBlank(info)){
                    ViewUtils.showMessage(this,"获取数据失败");
                }else {
                    ViewUtils.Toast(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 展示收货之后的商品二维码信息
     */
    private AlertDialog showGoodsDialog(ImageCode imageCode) {
        AlertDialog goodsDialog = new AlertDialog.Builder(this).create();
        //给dialog设置同意收货的内容
        View childView = LayoutInflater.from(this).inflate(R.layout.select_some_goods_dialog, null);
        //设置内容
        fillDialogView(childView, imageCode);

        //显示dialog
        goodsDialog.show();
        // AlertDialog builds its own layout when first shown, so the custom view is set on the
        // window after show() to replace that layout instead of being overwritten by it.
        Window window = goodsDialog.getWindow();
        window.setContentView(childView);

        return goodsDialog;
    }

    /**
     * 填充收货之后secelctgoods的dialog
     */
    private void fillDialogView(View childView, ImageCode imageCode) {
        ImageView imageCodeIv = (ImageView) childView.findViewById(R.id.image_code);
        TextView backTv = (TextView) childView.findViewById(R.id.tv_back_money);
        TextView payTypeTv = (TextView) childView.findViewById(R.id.tv_pay_type);
        // The code image is requested at 120dp square, converted to pixels by dip2px.
        ImageLoader.loadPicSizeImage(this, imageCodeIv, imageCode.getImgURL(), ViewUtils.dip2px(120.0F), ViewUtils.dip2px(120.0F));
        // back_money is formatted by getNumWithTwo and prefixed with the yuan sign.
        backTv.setText("￥"+ViewUtils.getNumWithTwo(imageCode.getBack_money()));
        String payType = imageCode.getPayType();
        payTypeTv.setText(payType);
    }

    /**
     * 获取没有选中的商品id
     */
    final String getNoBuyGoodsIds() {
        // Each unchecked id is put in front of the result with a comma after it, so unchecked ids
        // 1 then 2 give "2,1,". An order with no unchecked goods gives an empty string.
        String result = "";
        int good_cont = 0;
        int buyConut = 0;
        //遍历所有商店的商品,拿到所有没有被选中的商品的id
        for (int i = 0; i < stores.size(); i++) {

            Store store = stores.get(i);
            List<Food> foods = store.getStoreGoods();
            //累计商品总数
            good_cont += foods.size();
            for (int j = 0; j < foods.size(); j++) {
                Food food = foods.get(j);
                LogUtils.i("SelectGoods", "check buy:" + food.isBuy());
                if (!food.isBuy()) {
                    result = food.getGoods_id() + "," + result;
                } else {
                    buyConut++;
                }
            }

            // buyConut and good_cont both accumulate across stores, so the value left after the
            // last store reflects the whole order; for example, 3 checked out of 5 goods gives 1.
            // An empty store list leaves checkState unchanged.
            if (buyConut == 0) {
                checkState = 0;
            } else if (buyConut == good_cont) {
                checkState = 2;
            } else {
                checkState = 1;
            }
        }
        LogUtils.i("SelectGoods", "NO BUY GOODIDS:" + result);
        return result;
    }


    @Override public void fillData() {
        // Posts orderId to the order goods list URL. GoodsListCallback receives the activity and
        // the loading dialog.
        String url = ApiUrls.ORDER_GOODS_LIST_URL;
        HttpHelpImp httpHelp = new HttpHelpImp(activity,url);
        Dialog dialog = ViewUtils.getLoading(this);
        RequestBody requestBody = new FormEncodingBuilder().add("orderId",orderId).build();
        HttpManager.httpPost(httpHelp, this, requestBody, new GoodsListCallback(this,dialog));
    }

    /**
     * 显示收货订单的详细信息
     */
    void showOrderInfo(BeanList request_model_body) {
        AddreInfo orderInfo = request_model_body.getBuyerOrderInfo();
        String market_name = orderInfo.getAreaName();
        marketName.setText(market_name);
        // Kept for the id builders and removeStoreIds. One SelectOrderMarket view per store is
        // appended to marketContainer below.
        stores = orderInfo.getStoreGoodsList();

        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            SelectOrderMarket smv = new SelectOrderMarket(this);
            smv.setActivity(this);
            smv.setData(store);
            marketContainer.addView(smv);
        }
    }

    /** 勾选（或取消）一件商品的收货状态 */
    public void addSingleGood(Food food, boolean checked) {
        food.setIsBuy(checked);
    }

    /** 取消一件商品的收货 */
    public void removeSingleGood(Food food) {
        food.setIsBuy(false);
    }

    /** 取消整个店铺的收货：该店铺（按id和名称匹配）的商品全部记为未收到 */
    public void removeStoreIds(String storeId, String storeName) {
        // Before the goods list has arrived there is nothing to clear.
        if (stores == null) {
            return;
        }
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            // A null storeId matches no store. A null storeName matches any store with that id.
            if (storeId != null && storeId.equals(store.getStore_id())
                    && (storeName == null || storeName.equals(store.getStore_name()))) {
                List<Food> foods = store.getStoreGoods();
                for (int j = 0; foods != null && j < foods.size(); j++) {
                    foods.get(j).setIsBuy(false);
                }
            }
        }
    }

     /**
      * Collects the checked ids in store and list order. It is the complement of getNoBuyGoodsIds,
      * but the ids are not reversed and there is no trailing comma.
      */
     public String getSomeGoodsId() {
        StringBuffer stringBuffer = new StringBuffer();
        //遍历所有商店的商品,拿到所有被选中的商品的id
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            for (int j = 0; j < store.getStoreGoods().size(); j++) {
                Food food = store.getStoreGoods().get(j);
                if (food.isBuy()) {
                    // Ids are joined with commas, so "12" then "3" gives "12,3".
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(food.getGoods_id());
                }
            }
        }
        LogUtils.i("SelectGoods", "Some Goods:" + stringBuffer.toString());
        return stringBuffer.toString();
    }

}
