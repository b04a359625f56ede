/*
 * Shows a market screen whose list holds each market as a header row followed by its stores, built
 * from one market-list request keyed on the saved area and coordinates. initView reads the launch
 * extras and wires the views. It then calls fillData, which requests the markets, and
 * loadWuDingUrl, which fetches the address for a web view placed above the list only when
 * isQuality is "true". The shared stores list is rebuilt by loadMarkets and read by the adapter,
 * the item click handler and updateMarketHeader. While the list scrolls, XListView reports a
 * market store, and updateMarketHeader redraws the pinned market header from that market's row.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.StoreAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Market;
import com.pelrevio.www.bean.MarketTotal;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.WuDingUrlBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QualityMarketCaishiActivityT extends BasicActivity implements View.OnClickListener {
  /** True until the first market answer arrives: only that first load shows the loading dialog. */
  private boolean isLoading2 = true;
  /**
   * Flat list backing the adapter: each market row (isMarket true) is followed by its own stores,
   * e.g. a market with two stores gives [market, store level 1, store level 2]; loadMarkets clears
   * and rebuilds it on each successful answer.
   */
  private ArrayList<Store> stores = new ArrayList<>();
  private StoreAdapter adapter;
  private TopBuyView topBuyView;
  private RelativeLayout scopeLayout;
  private XListView listView;
  private TextView marketNameView, sellNumberView, deliveryView, timeView;
  private ImageView marketImage;
  ImageView badgeImage;

  private LinearLayout rootLayout;
  /**
   * Store last passed to the scroll callback; changeTitle compares its market_name so the header
   * is not redrawn for the same market.
   */
  Store currentStore;

  private WebView webView;
  /**
   * Coordinates seen at the previous onResume; they stay null until the first resume, which keeps
   * that resume from repeating the load already started in initView.
   */
  private String lastLng, lastLat;
  /**
   * Starts empty and is replaced by loadWuDingUrl once the server returns the address.
   */
  private String webUrl = "";//webView的链接
  public String isQuality="";//true 精品
  /**
   * Optional filter from the launch intent: when empty, loadMarkets keeps every market, otherwise
   * only the market with this id.
   */
  public String marketId;
  /**
   * Equal to "fromCart" when opened from the cart; buyOk then just finishes instead of running the
   * user-state check.
   */
  String from;
  private MarketTotal marketTotal;

  @Override
  public void initView() {
    super.initView();
    app = MyApp.getSingleInstance();
    Intent intent=getIntent();
    if (intent != null) {
      marketId = intent.getStringExtra("marketId");
      intent.getStringExtra("url");
      intent.getStringExtra("marketname");
      isQuality = intent.getStringExtra("isQuality");
      from=intent.getStringExtra("from");
    }
    setContentView(R.layout.ac_caishi_quality_market);
    listView = (XListView) findViewById(R.id.list_market_shop);
    topBuyView = (TopBuyView) findViewById(R.id.tb_buy);

    topBuyView.visiblityPosition();

    topBuyView.setTitle("菜市");
    topBuyView.setSearchIcon(R.drawable.search_black, "#ff0000");

    scopeLayout = (RelativeLayout) findViewById(R.id.rl_coockmarketfrag_fanwei);
    marketNameView = (TextView) findViewById(R.id.tv_name_market);
    marketImage = (ImageView) findViewById(R.id.image_circle_market);
    badgeImage = (ImageView) findViewById(R.id.iv_neworgood_market);
    deliveryView = (TextView) findViewById(R.id.tv_qisong_market);
    timeView = (TextView) findViewById(R.id.tv_time_market);
    sellNumberView = (TextView) findViewById(R.id.tv_sell_number_market);
    rootLayout = (LinearLayout) findViewById(R.id.ll_item_root_market);


    // The adapter reads the same stores list, so loadMarkets only has to refill it and call
    // notifyDataSetChanged.
    adapter = new StoreAdapter(stores, this);
    listView.setFocusable(true);
    listView.setAutoLoadEnable(false);
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(true);
    listView.setAdapter(adapter);
    // Called by XListView with a market flag and a store; a false flag hides the pinned header,
    // otherwise the header follows the given store's market.
    listView.setTitleCaishiChangeListener(new XListView.TitleCaishiChangeListener() {
      @Override
      public void changeTitle(boolean isMarket, Store store, String itemMarketNum) {
        if (isMarket) {
          if (store == null) return;
          if (currentStore != null) {
            // Same market while the header is already shown means nothing to redraw; a different
            // market name, or the same one while the header is hidden, redraws it.
            if (currentStore.market_name.equals(store.market_name) && rootLayout.getVisibility() == View.VISIBLE) {
              return;
            } else {
              updateMarketHeader(store,itemMarketNum);
              currentStore = store;
            }

          } else if (currentStore == null) {
            currentStore = store;
          } else if (currentStore != null && currentStore.getStore_name() != store.getStore_name()) {
            currentStore = null;
          }


        } else {
          rootLayout.setVisibility(View.GONE);
        }
      }
    });
    // Built in code so it can be inserted as a list header; it is configured and loaded in every
    // mode but only added to the list when isQuality is "true".
    webView = new WebView(this);
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
      AbsListView.LayoutParams.MATCH_PARENT,
      AbsListView.LayoutParams.WRAP_CONTENT);
    webView.setLayoutParams(params);
    if("true".equals(isQuality)){
      listView.addHeaderView(webView);
      topBuyView.setTitle("精品菜市场");
    }
    // setupWebView runs before loadWuDingUrl, so its first loadUrl uses the still-empty webUrl;
    // the real page loads when the URL request succeeds.
    setupWebView();
    setlistener();
    fillData();
    loadWuDingUrl();
  }

  private void setlistener() {

    // Setting even an empty listener makes the header clickable, so taps on it are consumed
    // instead of reaching the views beneath it.
    rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {}
    });

    findViewById(R.id.bt_coockmarketfrag_youpin).setOnClickListener(this);
    topBuyView.getSearchIconView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The search screen gets this activity's marketId so it can limit results to the market
        // shown here.
        startActivity(
          new Intent(QualityMarketCaishiActivityT.this, QuanChangSouSuoActivity.class).putExtra("qualityMarketId",marketId));
      }
    });
    topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
      @Override public void showSharePop() {

      }

      @Override
      public void buyOk() {
        if("fromCart".equals(from))
        finish();
        else
        CommonUtils.judgeUserState(QualityMarketCaishiActivityT.this, MyApp.isDetail);
      }
      @Override public void onBack() {
        finish();
      }
    });
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onRefresh() {
        // Pull-to-refresh only ends the indicator and updates its time; it does not reload the
        // markets.
        listView.stopRefresh();
        listView.setRefreshTime(CommonUtils.getTime());
      }

      @Override
      public void onLoadMore() {}
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows before the stores: in quality mode the web view
        // adds one more row, so the offset is 2 instead of 1, e.g. position 5 in quality mode
        // reads stores index 3. Market rows are skipped so only store rows open a shop.
        if("true".equals(isQuality)){
          if (position > 2 && !(stores.get(position - 2).isMarket)) {
            String store_id = stores.get(position - 2).getStore_id();
            String store_name = stores.get(position - 2).getStore_name();
            String marketInfo = stores.get(position - 2).getMarketInfo();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("店铺id", store_id);
            map.put("店铺名称", store_name);
            AnalyticsUtils.onEvent("店铺", map);
            Intent intent = new Intent(QualityMarketCaishiActivityT.this, ShopActivity.class);
            intent.putExtra("storeId", store_id);
            intent.putExtra("shopName", store_name);
            // addMarketStores sets marketInfo only for markets that use market delivery.
            intent.putExtra("marketInfo", marketInfo);
            startActivity(intent);

          }
        }else{
          if (position > 1 && !(stores.get(position - 1).isMarket)) {
            String store_id = stores.get(position - 1).getStore_id();
            String store_name = stores.get(position - 1).getStore_name();
            String marketInfo = stores.get(position - 1).getMarketInfo();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("店铺id", store_id);
            map.put("店铺名称", store_name);
            AnalyticsUtils.onEvent("店铺", map);
            Intent intent = new Intent(QualityMarketCaishiActivityT.this, ShopActivity.class);
            intent.putExtra("storeId", store_id);
            intent.putExtra("shopName", store_name);
            intent.putExtra("marketInfo", marketInfo);
            startActivity(intent);

          }
        }
      }
    });
  }



  @Override
  public void onClick(View v) {
    if (v != null) {
      switch (v.getId()) {
        // Only the youpin button is registered with this listener; any other id is ignored.
        case R.id.bt_coockmarketfrag_youpin:
          // 跳转到优品首页
          Intent intent = new Intent(this, MainWeexActivity.class);
          startActivity(intent);
          break;

        default:
          break;
      }

    }

  }

  @Override
  public void fillData() {
    loadMarkets();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    String lng = AppPreferences.getLng();
    String lat = AppPreferences.getLat();
    // lastLng is null on the first resume, so no reload happens there; later resumes reload only
    // when both stored longitude and latitude differ from the last ones seen.
    if (lastLng != null && !lastLng.equals(lng) && !lastLat.equals(lat)) {
      fillData();
    }
    // Refreshed on every resume so a buy count changed on another screen shows here.
    topBuyView.setBuyNumber(AppPreferences.getBuyCount());
    lastLng = lng;
    lastLat = lat;
  }

  @Override
  public void setUserLogData() {
    // pageId is set first because the three lookups below are keyed on it.
    pageId = "marketPage";
    isLoading = isNeedUpLoadUserLog(pageId);
    hasLoggedUser = isAtOnce(pageId);
    pageTitle = getPageName(pageId);
  }

  @Override
  protected String getPageIdentifier() {
    return "菜市";
  }

  /*******************************************************************************
   **************************************WebView********************************************
   ******************************************************************************/
  private void loadWuDingUrl() {
    // Asks the parameter endpoint for the value named "marketOfWuDingLuMap"; when op_flag is
    // "success" the result becomes webUrl and is loaded into the header web view. Any other answer
    // leaves the web view on its earlier URL, and only onSuccess is overridden.
    HttpManager.httpPost2(this, ApiUrls.PARAM_URL, "requestmodel", new String[][]{{"param","marketOfWuDingLuMap"}}, new OkHttpListener() {
      @Override
      public void onSuccess(int type, String result) {
        WuDingUrlBean fromJson = JSON.parseObject(result, WuDingUrlBean.class);

        if ("success".equals(fromJson.op_flag)) {
          webUrl = fromJson.result;
          webView.loadUrl(webUrl);
        }
      }
    });

  }

  private void setupWebView() {
    Intent intent = getIntent();
    if (intent != null) {
      intent.getStringExtra("url");
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      webView.getSettings().setUseWideViewPort(true);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
        // Every link tapped inside the header page opens QualityMarketWebActivity instead;
        // returning true keeps the header web view on its current page, and the tapped URL is not
        // passed on.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Uri.parse(url);
          // 这里进入QualityMarketWebActivity
          startActivity(new Intent(QualityMarketCaishiActivityT.this, QualityMarketWebActivity.class));
          return true;
        }
      });
      webView.loadUrl(webUrl);
    }
  }

  /*******************************************************************************
   **************************************网络请求********************************************
   ******************************************************************************/
  private void loadMarkets() {

    // The saved default address supplies the area id, and the saved coordinates are sent with it.
    String cityId = AppPreferences.getDefaultAddress().xiaoQuId;
    String lat = AppPreferences.getLat();
    String lng = AppPreferences.getLng();
    String requestUrl = ApiUrls.MARKET_LIST_URL;
    Map<String, String> requestParam = new HashMap<>();
    requestParam.put("plotarea_id", cityId);
    requestParam.put("orderBy","store_recommend_order");//排序字段
    requestParam.put("orderType","desc");//排序规则
    requestParam.put("plotarea_lat", lat);
    requestParam.put("plotarea_lng", lng);
    HttpHelpImp helpImp = new HttpHelpImp(app, requestUrl);
    helpImp.setPostParams("requestmodel", requestParam);
    Dialog loadDialog = null;
    if (isLoading2) loadDialog = CommonUtils.getLoading(this);
    // Held in a final local so the callback can dismiss it; it stays null on every load after the
    // first.
    final Dialog finalLoadDialog = loadDialog;
    HttpManager.httpPost(helpImp, this, new OkHttpListener() {
      @Override
      public void onSuccess(int type, String result) {
        // Cleared on both success and failure so later loads, such as one after a location change
        // in onResume, run without the dialog.
        isLoading2 = false;
        if (finalLoadDialog != null && finalLoadDialog.isShowing()) finalLoadDialog.dismiss();
        marketTotal = JSON.parseObject(result, MarketTotal.class);
        if ("success".equals(marketTotal.op_flag)) {
          // Clearing first makes each reload replace the rows rather than append to them.
          stores.clear();
          // State 1 shows the list; 0 shows the scope layout.
          setContentState(marketTotal.getMarkets().size() > 0 ? 1 : 0);
          for (int index = 0; index < marketTotal.getMarkets().size(); index++) {
            Market market = marketTotal.getMarkets().get(index);
            Store store = new Store();
            // With no marketId every market is added; with one, only the matching market and its
            // stores, so the list then holds a single market block.
            if (StringUtils.isEmpty(marketId)) {
              fillStoreFromMarket(store, market);
              stores.add(store);
              addMarketStores(market);
            } else if (marketId.equals(market.getMarket_id())) {
              fillStoreFromMarket(store, market);
              stores.add(store);
              addMarketStores(market);
            }
          }
          adapter.notifyDataSetChanged();

        } else {
          // Falls back to a fixed message when the server sends no info text.
          CommonUtils.Toast(TextUtils.isEmpty(marketTotal.info) ? "菜市数据加载失败!" : marketTotal.info);
          setContentState(-1);
        }
      }

      @Override
      public void onFail(int type, String error_msg) {
        isLoading2 = false;
        if (finalLoadDialog != null && finalLoadDialog.isShowing()) finalLoadDialog.dismiss();
        // A failed request shows the same scope layout as an empty answer.
        setContentState(0);
        super.onFail(type, error_msg);
      }
    });
  }

  /**
   * Draws the pinned header. The loop swaps the given store for the market row with the same
   * market_name in stores, so send time, order count, image and badge come from the market row
   * even when a store row is passed in; with no match the passed store is used as is.
   */
  private void updateMarketHeader(Store store,String itemMarketNum) {
    if (store == null) {
      rootLayout.setVisibility(View.GONE);
      return;
    } else rootLayout.setVisibility(View.VISIBLE);
    for (int i = 0; i < this.stores.size(); i++) {
      if (store.market_name != null && store.market_name.equals(this.stores.get(i).market_name) && stores.get(i).isMarket) {
        store = this.stores.get(i);
      }
    }

    marketNameView.setText(store.market_name);
    timeView.setText(store.marketAvgSendTime + "分钟送达");
    String marketOrderNum = store.marketOrderNum;
    sellNumberView.setVisibility(View.VISIBLE);
    sellNumberView.setText("已售" + marketOrderNum);
    // Hidden first, then shown when deliveryInfo exists and either the store uses market delivery
    // or the store does not use the store-level market delivery; both checks write the same text.
    deliveryView.setVisibility(View.GONE);
    if (store.deliveryInfo != null && store.useMarketDelivery) {
      deliveryView.setVisibility(View.VISIBLE);
      deliveryView.setText(store.deliveryInfo + "");
    }

    if (store.deliveryInfo != null && !store.storeUseMarketDelivery) {
      deliveryView.setVisibility(View.VISIBLE);
      deliveryView.setText(store.deliveryInfo + "");
    }
    //isAsia精选  isNewMarket精品
    if ("true".equals(store.isAsia)) {
      badgeImage.setVisibility(View.VISIBLE);
      badgeImage.setImageResource(R.drawable.market_good);////精选
    } else if ("true".equals(store.isNewMarket)){
      badgeImage.setVisibility(View.VISIBLE);
      badgeImage.setImageResource(R.drawable.market_new);////精品
    }  else badgeImage.setVisibility(View.GONE);
    GlideUtils.LoadGlideBitmap(this, store.marketImgUrl, marketImage);
  }

  private void setContentState(int state) {
    switch (state) {
      case 1:
        scopeLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        break;
      // -1 falls through to 0, so an error answer and an empty answer both hide the list and show
      // the scope layout; any other value changes nothing.
      case -1:

      case 0:
        scopeLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Copies market-level fields into a new Store so the market can sit in the same list as its
   * stores, marked with isMarket true.
   */
  private void fillStoreFromMarket(Store store, Market market) {
    store.market_name = market.getMarket_name();
    store.isAsia = market.isAsia;
    store.isNewMarket = market.isNewMarket;
    store.deliveryInfo = market.deliveryInfo;
    store.market_id = market.getMarket_id();
    store.isMarket = true;
    store.marketAvgSendTime = market.isNewMarket;
    store.marketAvgSendTime = market.marketAvgSendTime;
    store.marketOrderNum = market.marketOrderNum;
    store.marketImgUrl = market.marketImgUrl;
  }

  /**
   * Appends a market's stores right after its row, tags each with the market name so
   * updateMarketHeader can find the market row, and numbers them from 1 in level.
   */
  private void addMarketStores(Market market) {
    for (int j = 0; j < market.getStores().size(); j++) {
      Store store = market.getStores().get(j);
      store.market_name = market.getMarket_name();
      store.isMarket = false;
      store.level = (j + 1);
      // marketInfo is filled only when the market uses its own delivery; the item click passes it
      // on to ShopActivity.
      if (market.useMarketDelivery) {
        store.marketInfo = market.deliveryInfo;
      }
      stores.add(store);
    }
  }

}
