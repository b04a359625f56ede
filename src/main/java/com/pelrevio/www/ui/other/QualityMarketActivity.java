/*
 * Builds a market screen with two panels: a pull-to-refresh list of stores, with a web page as its
 * header row, and a category/goods panel, which a 3D flip swaps. initView wires the views and
 * listeners, then fillData requests the store list and the category list, and loadWuDingUrl
 * fetches the header page address. Picking a category, either in the left list or through an
 * EventBus event, loads that category's goods into the right list. Horizontal swipes, or the
 * switch row, call switchPanel, which starts the rotation and posts a delayed handler message that
 * finishes it. The shared state is marketId, which the store response can overwrite and later
 * requests send, and the stores list, whose rows sit two places below their list positions.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;
import app.event.NullModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CaiShiRightAdapter;
import com.pelrevio.www.adapter.CategoryCheckAdapter;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.bean.CookMarketHeaderBean;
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
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CardLayout;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.CaiShi2ListView;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优选菜市页面
 */
public class QualityMarketActivity extends BasicActivity implements View.OnClickListener {
  private static final String PLOTAREA_LAT = "plotarea_lat";
  private static final String PLOTAREA_LNG = "plotarea_lng";
  private static final String REQUESTMODEL = "requestmodel";
  private ReloadView marketReload, goodsReload;
  public String marketId;// 默认市场id
  public String pendingMarketId;// 等待跳转的市场id
  private String currentClassId;
  private TextView foodCountView;
  private ImageView caiLanZiView;
  private XListView storeList;
  private ArrayList<Store> stores = new ArrayList<Store>();
  private MarketTotal marketTotal;
  private StoreAdapter storeAdapter = new StoreAdapter();
  private RelativeLayout rangeLayout;
  private CheckBox switchCheck;
  private View goodsLayout;
  private ListView categoryList;
  private CaiShi2ListView goodsList;
  private ArrayList<CookMarketHeaderBean.ObjsBean> categories;
  private CategoryCheckAdapter categoryAdapter;
  private ArrayList<CaiShi2RightBean.ObjsBean> rightItems;
  private CaiShiRightAdapter rightAdapter;
  /**
   * Chooses the flip direction: true turns the incoming panel from -90 degrees, false from +90.
   */
  private boolean reverseFlip = true;
  /**
   * -1 means no press has been recorded yet; ACTION_DOWN overwrites it with the press position.
   */
  private float touchDownX = -1;
  private float touchDownY = -1;
  /**
   * Flip time in milliseconds; switchPanel also derives its double-trigger guard window from it (2
   * * 200 + 50 = 450 ms).
   */
  private int flipDuration = 200;
  private WebView webView;// 列表头部
  private String wuDingUrl = "";

  /**
   * Completes a flip that switchPanel started: message 3 finishes the turn to the goods panel and
   * message 4 the turn back to the stores panel. Each snaps the incoming panel to 0 degrees and
   * hides the outgoing one.
   */
  private Handler flipHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Delayed flip messages can arrive after the activity has begun finishing, so they are
      // dropped then.
      if (QualityMarketActivity.this == null || QualityMarketActivity.this.isFinishing()) {
        return;
      }
      switch (msg.what) {
        case 3:
          goodsLayout.animate().rotationY(0).setDuration(flipDuration);
          storeList.setVisibility(View.INVISIBLE);
          resetListHeaders();
          break;
        case 4:
          storeList.animate().rotationY(0).setDuration(flipDuration);
          goodsLayout.setVisibility(View.INVISIBLE);
          // The header page is hidden when a flip to goods starts and shown again only here, once
          // the flip back to stores has ended.
          webView.setVisibility(View.VISIBLE);
          resetListHeaders();
          break;
        default:
          break;
      }
    }
  };

  /**
   * UI内容初始化
   */
  @Override
  public void initView() {
    super.initView();
    app = MyApp.getSingleInstance();
    // Registration lets the onEvent methods below receive posted beans; onDestroy unregisters it.
    EventBus.getDefault().register(this);
    Intent intent = getIntent();
    if (intent != null) {
      marketId = intent.getStringExtra("marketId");
      String mUrl = intent.getStringExtra("url");
    }
    setContentView(R.layout.ac_quality_market);
    storeList = (XListView) findViewById(R.id.list_market_shop);
    foodCountView = (TextView) findViewById(R.id.tv_food_count);
    caiLanZiView = (ImageView) findViewById(R.id.iv_cailanzi);
    rangeLayout = (RelativeLayout) findViewById(R.id.rl_coockmarketfrag_fanwei);
    switchCheck = (CheckBox) findViewById(R.id.cb_cookmarketfrag_qiehuan);
    goodsLayout = findViewById(R.id.ll_cookmarket_caishi2);
    categoryList = (ListView) findViewById(R.id.lv_cookmarket_caishi2left);
    goodsList = (CaiShi2ListView) findViewById(R.id.lv_cookmarket_caishi2right);
    marketReload = (ReloadView) findViewById(R.id.view_cookmarket_reload);
    goodsReload = (ReloadView) findViewById(R.id.view_cookmarket_caishi2reload);

    storeList.setFocusable(true);// 获取焦点
    storeList.setAutoLoadEnable(false);
    storeList.setPullLoadEnable(false);// 没用到加载更多,隐藏
    storeList.setPullRefreshEnable(true);
    storeList.setAdapter(storeAdapter);

    // The WebView becomes a list header, so it scrolls with the stores and occupies one of the two
    // rows ahead of the adapter rows.
    webView = new WebView(this);
    AbsListView.LayoutParams cParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    webView.setLayoutParams(cParams);
    storeList.addHeaderView(webView);

    categories = new ArrayList<>();
    categoryAdapter = new CategoryCheckAdapter(this, categories, new OkListener<CategoryCheckAdapter, Integer>() {
      @Override
      public void clickOk(CategoryCheckAdapter object, Integer obj) {
        // The callback passes the tapped row index, which also indexes the filtered categories
        // list.
        loadGoods(categories.get(obj).calssId);
      }
    });
    categoryList.setAdapter(categoryAdapter);

    rightItems = new ArrayList<>();
    rightAdapter = new CaiShiRightAdapter(this, rightItems);
    // The goods adapter receives the marketId from the intent, which loadMarketData may replace
    // later.
    rightAdapter.setQualityMarketId(marketId);
    goodsList.setAdapter(rightAdapter);
    goodsList.setPullRefreshEnable(true);

    // Listeners are attached before any request starts, so the reload views and the refresh
    // headers already respond when results come back.
    setlistener();

    initWebView();//列表头部

    // 填充数据,获取商铺信息
    fillData();

    //获取无定等URL
    loadWuDingUrl();
  }

  /**
   * Scrolls the store list to the first market header row whose market_id matches. List positions
   * are the stores index plus 2 because two header rows come first. With no match it falls back to
   * the last row: with 5 rows and no match, defaultPos becomes 4 + 2 = 6. An empty list leaves the
   * scroll unchanged.
   */
  public void goMarket(String marketId) {
    if (stores.size() > 0) {
      int index = -1;
      int defaultPos = 0;
      for (int i = 0; i < stores.size(); i++) {
        String mId = stores.get(i).market_id;
        if (!StringUtils.isBlank(mId) && mId.equals(marketId)) {
          index = i + 2;
          break;
        }
        if (stores.size() - 1 == i) {
          defaultPos = i + 2;
        }
      }
      if (index != -1) {
        storeList.setSelection(index);
      } else {
        storeList.setSelection(defaultPos);
      }
    }
  }

  public void setlistener() {
    caiLanZiView.setOnClickListener(this);
    findViewById(R.id.bt_coockmarketfrag_youpin).setOnClickListener(this);
    findViewById(R.id.ll_cookmarketfrag_qiehuanbuju).setOnClickListener(this);
    findViewById(R.id.iv_cookmarket_search).setOnClickListener(this);
    findViewById(R.id.iv_back).setOnClickListener(this);

    // A failed store load shows marketReload, and a tap on it repeats the store request.
    marketReload.setOnReloadClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        QualityMarketActivity.this.loadMarketData();
      }
    });
    goodsList.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onRefresh() {
        // The refresh header is stopped right after the request is sent, not when the response
        // arrives.
        QualityMarketActivity.this.loadGoods(currentClassId);
        goodsList.stopRefresh();
        goodsList.setRefreshTime(CommonUtils.getTime());
      }

      @Override
      public void onLoadMore() {
      }
    });
    storeList.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onRefresh() {
        QualityMarketActivity.this.loadMarketData();
        storeList.stopRefresh();
        storeList.setRefreshTime(CommonUtils.getTime());
      }

      @Override
      public void onLoadMore() {
      }
    });
    goodsReload.setOnReloadClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        loadGoods(currentClassId);
      }
    });
    storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are header rows and market title rows are not shops, so only shop rows
        // open ShopActivity. Each open also logs an analytics event with the shop id and name.
        if (position > 1 && !stores.get(position - 2).isMarket) {
          String id1 = stores.get(position - 2).getStore_id();
          String storeName = stores.get(position - 2).getStore_name();
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("店铺id", id1);
          map.put("店铺名称", storeName);
          AnalyticsUtils.onEvent("店铺", map);
          Intent intent = new Intent(QualityMarketActivity.this, ShopActivity.class);
          intent.putExtra("storeId", id1);
          intent.putExtra("shopName", storeName);
          startActivity(intent);
        }
      }
    });
    // A single touch handler is shared by all four content views, so a swipe over any of them
    // flips the panels.
    View.OnTouchListener t = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
          // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
          case 0:
            touchDownX = event.getX();
            touchDownY = event.getY();
            break;
          case 1:
            float movedX = event.getX() - touchDownX;
            // The ratio of horizontal to vertical travel must exceed 3 for the gesture to count as
            // a swipe. A purely horizontal move divides by zero and yields infinity, so it passes.
            // Example: dx 400 and dy 100 give a ratio of 4.
            float rotate = Math.abs((event.getX() - touchDownX) / (event.getY() - touchDownY));
            if (touchDownX != -1 && rotate > 3) {
              // The swipe must also cover a third of the screen width: with screenWidth 1080, more
              // than 360 px to the right flips forward and less than -360 px flips in reverse.
              if (movedX > app.screenWidth / 3) {
                reverseFlip = true;
                switchPanel(!switchCheck.isChecked());
                return true;// 手势动作完成屏蔽点击
              } else if (movedX < -app.screenWidth / 3) {
                reverseFlip = false;
                switchPanel(!switchCheck.isChecked());
                return true;// 手势动作完成屏蔽点击
              }
            }
            break;
          default:
            break;
        }
        return false;
      }
    };
    storeList.setOnTouchListener(t);
    categoryList.setOnTouchListener(t);
    goodsList.setOnTouchListener(t);
    goodsReload.setOnTouchListener(t);
  }

  //获取无定等URL
  private void loadWuDingUrl() {
    // Fetches the address of the header web page; it is loaded into the WebView only when op_flag
    // is "success".
    HttpManager.httpPost2(this, ApiUrls.URL_WUDING_MAP, REQUESTMODEL, new String[][]{{"param", "marketOfWuDingLuMap"}}, new OkHttpListener() {
      @Override
      public void onSuccess(int code, String backData) {
        WuDingUrlBean model = JSON.parseObject(backData, WuDingUrlBean.class);
        if ("success".equals(model.op_flag)) {
          wuDingUrl = model.result;//存取无定等url地址数据
          webView.loadUrl(wuDingUrl);
        }
      }
    });
  }

  /**
   * 获取子目录
   */
  private void loadCategories() {
    String lat = AppPreferences.getLat();
    String lng = AppPreferences.getLng();
    String url = ApiUrls.URL_MARKET_CLASSES;
    HttpManager.httpPost2(this, url, REQUESTMODEL, new String[][]{{PLOTAREA_LAT, lat}, {PLOTAREA_LNG, lng}, {"marketId", marketId}}, new OkHttpListener() {
      @Override
      public void onFail(int code, String message) {
        super.onFail(code, message);
      }

      @Override
      public void onSuccess(int code, String backData) {
        CookMarketHeaderBean model = JSON.parseObject(backData, CookMarketHeaderBean.class);
        if ("success".equals(model.op_flag)) {
          // Subscribers receive the raw list before the filter below, so they can see entries
          // without a calssId.
          EventBus.getDefault().post(model.objs);

          categories.clear();
          categories.addAll(model.objs);
          // The scan runs backwards so that removing an entry does not shift indexes not yet
          // visited. Dropping blank calssId values keeps selectCategory's equals call off null
          // ids.
          for (int i = categories.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(categories.get(i).calssId)) {
              categories.remove(i);
            }
          }
          categoryAdapter.notifyDataSetChanged();
          if (categories.size() > 0) {
            // The first remaining category is checked; an empty result leaves nothing selected.
            categoryAdapter.setCheckedNotify(0);// 选择第一个
          }
        } else {
          CommonUtils.Toast(TextUtils.isEmpty(model.info) ? "数据加载失败!" : model.info);
        }
      }
    });
  }

  /**
   * Sets up the header WebView. Its client opens QualityMarketWebActivity for any link and returns
   * true, so the header itself never navigates away.
   */
  private void initWebView() {
    Intent intent = getIntent();
    if (null != intent) {
      String mUrl = intent.getStringExtra("url");
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      webView.getSettings().setUseWideViewPort(true);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Uri uri = Uri.parse(url);
          startActivity(new Intent(QualityMarketActivity.this, QualityMarketWebActivity.class));
          return true;
        }
      });
      // This runs before loadWuDingUrl's response can arrive, so the address shown later is loaded
      // by that response's success branch.
      webView.loadUrl(wuDingUrl);
    }

  }

  /**
   * Requests the markets and shops for the default address and location, then flattens them into
   * stores. Each market whose isAsia is "true" contributes a title row (isMarket true) followed by
   * its shops, and markets that fail that check add nothing. The view state reflects the number of
   * markets returned, not the number of rows kept.
   */
  private void loadMarketData() {
    String plotareaId = AppPreferences.getDefaultAddress().xiaoQuId;
    String lat = AppPreferences.getLat();
    String lng = AppPreferences.getLng();
    String url = ApiUrls.URL_MARKET_STORES;
    Map<String, String> params = new HashMap<String, String>();
    params.put("plotarea_id", plotareaId);
    params.put("orderBy", "store_recommend_order");
    params.put("orderType", "desc");
    params.put(PLOTAREA_LAT, lat);
    params.put(PLOTAREA_LNG, lng);
    HttpHelpImp o = new HttpHelpImp(app, url);
    o.setPostParams(REQUESTMODEL, params);

    // The loading dialog is dismissed in both callbacks before the view state changes.
    final Dialog loadingDialog = CommonUtils.getLoading(this);
    HttpManager.httpPost(o, this, new OkHttpListener() {
      @Override
      public void onFail(int code, String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        updateStoreState(-1);
        super.onFail(code, message);
      }

      @Override
      public void onSuccess(int code, String backData) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        marketTotal = JSON.parseObject(backData, MarketTotal.class);
        if ("success".equals(marketTotal.op_flag)) {
          stores.clear();
          // Any returned market shows the list, and zero markets shows the coverage-range layout;
          // the rows are filled in after this call.
          updateStoreState(marketTotal.getMarkets().size() > 0 ? 1 : 0);
          for (int i = 0; i < marketTotal.getMarkets().size(); i++) {
            Market market = marketTotal.getMarkets().get(i);
            Store marketInfo = new Store();
            marketInfo.market_name = market.getMarket_name();
            marketInfo.marketInfo = market.deliveryInfo;
            marketInfo.market_id = market.getMarket_id();
            marketInfo.isMarket = true;
            if ("true".equals(market.isAsia)) {
              stores.add(marketInfo);
              // With several qualifying markets, marketId ends as the id of the last one, and
              // later category and goods requests send it.
              marketId = market.getMarket_id();
            }
            for (int j = 0; j < market.getStores().size(); j++) {
              Store s = market.getStores().get(j);
              s.isMarket = false;
              // level is the shop's 1-based place inside its market, counted over all of that
              // market's shops.
              s.level = j + 1;
              // 设置配送类型
              if (market.useMarketDelivery) {
                s.marketInfo = market.deliveryInfo;
              }
              if ("true".equals(market.isAsia)) {
                stores.add(s);
              }
            }
          }
          storeAdapter.notifyDataSetChanged();
          // A pending jump can only be resolved once rows exist, so it is consumed here and then
          // cleared to avoid repeating it on the next refresh.
          if (!StringUtils.isBlank(pendingMarketId)) {
            goMarket(pendingMarketId);
            pendingMarketId = "";
          }
        } else {
          CommonUtils.Toast(TextUtils.isEmpty(marketTotal.info) ? "菜市数据加载失败!" : marketTotal.info);
          updateStoreState(-1);
        }
      }
    });
  }

  /**
   * Resets the pull header only for a list that is scrolled to its top row.
   */
  private void resetListHeaders() {
    if (storeList.getFirstVisiblePosition() == 0)
      storeList.resetHeaderHeight();
    if (goodsList.getFirstVisiblePosition() == 0)
      goodsList.resetHeaderHeight();
  }

  /**
   * Selecting a category from another screen also flips to the goods panel, through
   * selectCategory.
   */
  public void onEvent(CookMarketHeaderBean.ObjsBean bean) {
    String type = bean.calssId;
    selectCategory(type);
  }

  public void onEvent(CountBean o) {
    setBuyNumber(AppPreferences.getBuyCount());
  }

  /**
   * A NullModel event triggers a reload of the store list.
   */
  public void onEvent(NullModel model) {
    loadMarketData();
  }

  @Override
  public void onResume() {
    super.onResume();
    // 更新购物车数量
    setBuyNumber(AppPreferences.getBuyCount());

    // 检测地址变化
    String lng = AppPreferences.getLng(), lat = AppPreferences.getLat();
    // lastLng is null on the first resume, so the initView load is not repeated. Later, the data
    // reloads only when both longitude and latitude differ from the previous resume.
    if (lastLng != null && !lastLng.equals(lng) && !lastLat.equals(lat)) {
      fillData();
    }
    lastLng = lng;
    lastLat = lat;
  }

  private String lastLng, lastLat;

  @Override
  public void fillData() {
    loadMarketData();
    loadCategories();
  }

  @Override
  public void onClick(View v) {
    if (v == null)
      return;
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_cailanzi:
        CommonUtils.judgeUserState(QualityMarketActivity.this, MyApp.isDetail);
        break;
      case R.id.iv_cookmarket_search:
        startActivity(new Intent(this, QuanChangSouSuoActivity.class).putExtra("qualityMarketId", marketId));
        break;
      case R.id.bt_coockmarketfrag_youpin:
        startActivity(new Intent(this, MainWeexActivity.class));
        break;
      case R.id.ll_cookmarketfrag_qiehuanbuju:
        // For the switch row, the direction follows the current checkbox state: going from stores
        // (unchecked) to goods flips with reverseFlip false.
        reverseFlip = switchCheck.isChecked();
        switchPanel(!switchCheck.isChecked());
        break;
      default:
        break;
    }
  }

  /**
   * Hides the badge for a blank or "0" count; otherwise it shows the text from getShowBuyCount,
   * not the count argument.
   */
  public void setBuyNumber(String count) {
    if (StringUtils.isBlank(count) || "0".equals(count)) {
      foodCountView.setVisibility(View.INVISIBLE);
    } else {
      foodCountView.setVisibility(View.VISIBLE);
      foodCountView.setText(AppPreferences.getShowBuyCount());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 1 shows the store list, 0 shows the out-of-range layout, and -1 shows the reload view.
   */
  private void updateStoreState(int visible) {
    switch (visible) {
      case 1:
        // 显示商铺信息
        marketReload.setVisibility(View.GONE);
        rangeLayout.setVisibility(View.GONE);
        storeList.setVisibility(View.VISIBLE);
        break;
      case 0:
        // 覆盖范围不包含此处，显示覆盖范围布局
        marketReload.setVisibility(View.GONE);
        rangeLayout.setVisibility(View.VISIBLE);
        storeList.setVisibility(View.GONE);
        break;
      case -1:
        // 商铺加载失败显示重新加载布局
        marketReload.setVisibility(View.VISIBLE);
        rangeLayout.setVisibility(View.GONE);
        storeList.setVisibility(View.GONE);
        break;
      default:
        // 程序不会执行到这里
        break;
    }
  }

  // true:显示分类商品，false:显示商铺列表
  private boolean switchPanel(boolean visible) {
    // A second request within 450 ms is ignored and reported by returning true, so the panels and
    // the checkbox stay as they are.
    if (CommonUtils.isFastClick(flipDuration * 2 + 50)) {
      return true;
    }
    // The incoming panel is first set edge-on at ±90 degrees with no animation, while the outgoing
    // panel turns edge-on over flipDuration. The delayed message then turns the incoming panel to
    // face the user.
    if (visible) {
      goodsLayout.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
      if (reverseFlip) {
        goodsLayout.animate().rotationY(-90).setDuration(0);
        storeList.animate().rotationY(90).setDuration(flipDuration);
        flipHandler.sendEmptyMessageDelayed(3, flipDuration);
      } else {
        goodsLayout.animate().rotationY(90).setDuration(0);
        storeList.animate().rotationY(-90).setDuration(flipDuration);
        flipHandler.sendEmptyMessageDelayed(3, flipDuration);
      }
      AnalyticsUtils.onEvent("菜市分类");
    } else {
      storeList.setVisibility(View.VISIBLE);
      if (reverseFlip) {
        storeList.animate().rotationY(-90).setDuration(0);
        goodsLayout.animate().rotationY(90).setDuration(flipDuration);
        flipHandler.sendEmptyMessageDelayed(4, flipDuration);
      } else {
        storeList.animate().rotationY(90).setDuration(0);
        goodsLayout.animate().rotationY(-90).setDuration(flipDuration);
        flipHandler.sendEmptyMessageDelayed(4, flipDuration);
      }
    }
    // The checkbox records the current panel (checked means goods), and the toggle and swipe paths
    // negate it to choose the next panel.
    switchCheck.setChecked(visible);
    return false;
  }

  /**
   * Loads the goods of one category for the current marketId.
   */
  private void loadGoods(String calssId) {
    // The id is stored even when no request is made, so pull-to-refresh and the reload view repeat
    // the last chosen category.
    currentClassId = calssId;
    if (!isFinishing()) {
      final Dialog loadingDialog = CommonUtils.getLoading(this);
      String lng = AppPreferences.getLng();
      String lat = AppPreferences.getLat();
      String url = ApiUrls.URL_CLASS_GOODS;
      HttpManager.httpPost2(this, url, REQUESTMODEL, new String[][]{{PLOTAREA_LNG, lng}, {PLOTAREA_LAT, lat}, {"goodsClassId", calssId}, {"marketId", marketId}},
          new OkHttpListener() {
            @Override
            public void onFail(int code, String message) {
              super.onFail(code, message);
              if (loadingDialog != null) {
                loadingDialog.dismiss();
              }
              showGoodsState(-1);
            }

            @Override
            public void onSuccess(int code, String backData) {
              if (loadingDialog != null) {
                loadingDialog.dismiss();
              }
              CaiShi2RightBean bean = JSON.parseObject(backData, CaiShi2RightBean.class);
              if ("success".equals(bean.op_flag)) {
                showGoodsState(1);
                rightItems.clear();
                for (CaiShi2RightBean.ObjsBean o : bean.objs) {
                  // Groups whose spuList is empty are dropped, so only groups with goods get a
                  // section.
                  if (o.spuList.size() > 0) {
                    rightItems.add(o);
                  }
                }
                rightAdapter.notifyDataSetChanged();
              } else {
                showGoodsState(-1);
                CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "数据加载失败!" : bean.info);
              }
            }
          });
    }
  }

  /**
   * Every category whose id matches is checked and scrolled into view and triggers a flip to
   * goods. An id that matches nothing leaves the panels unchanged.
   */
  private void selectCategory(String calssId) {
    for (int i = 0; i < categories.size(); i++) {
      if (categories.get(i).calssId.equals(calssId)) {
        categoryAdapter.setCheckedNotify(i);
        categoryList.setSelection(i);
        // 显示左侧目录
        switchPanel(true);
      }
    }
  }

  /**
   * 根据lable显示对应的状态
   *
   * @param lable
   */
  private void showGoodsState(int lable) {
    // 1 shows the goods list and -1 shows the goods reload view; any other value changes nothing.
    switch (lable) {
      case 1:
        // 显示菜市数据
        goodsReload.setVisibility(View.GONE);
        goodsList.setVisibility(View.VISIBLE);
        break;
      case -1:
        // 加载失败
        goodsReload.setVisibility(View.VISIBLE);
        goodsList.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  protected String getPageIdentifier() {
    return "菜市";
  }

  /**
   * Provides the rows of the store list: type 2 rows are market titles and type 1 rows are shop
   * cards.
   */
  class StoreAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return stores.size();
    }

    @Override
    public int getViewTypeCount() {
      // View type values must lie in 0..count-1, so a count of 3 covers the types 1 and 2 actually
      // returned.
      return 3;
    }

    @Override
    public int getItemViewType(int position) {
      return stores.get(position).isMarket ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      View item = convertView;
      MarketNameHolder marketNameHolder = null;
      Updater shopHolder = null;
      int type = getItemViewType(position);
      Store object = stores.get(position);
      if (convertView == null) {
        // Shop rows use a CardLayout as both the row view and its Updater, so a recycled view is
        // cast back to Updater rather than read from a tag. Title rows keep their holder in the
        // tag.
        if (type == 1) {
          shopHolder = new CardLayout(QualityMarketActivity.this);
          item = (CardLayout) shopHolder;
        } else if (type == 2) {
          marketNameHolder = new MarketNameHolder();
          item = View.inflate(QualityMarketActivity.this, R.layout.list_marketname, null);
          marketNameHolder.marketName = (TextView) item.findViewById(R.id.marketname);
          item.setTag(marketNameHolder);
        }
      } else {
        if (type == 1) {
          shopHolder = (Updater) convertView;
        } else if (type == 2) {
          marketNameHolder = (MarketNameHolder) convertView.getTag();
        }
      }
      switch (type) {
        case 1:
          shopHolder.update(object);
          item = (View) shopHolder;
          break;
        case 2:
          marketNameHolder.marketName.setText(object.market_name);
          break;
        default:
          return null;
      }
      return item;
    }

    @Override
    public Store getItem(int arg0) {
      return stores.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

  }

  /**
   * Holds the title TextView of a market row, so a recycled row need not search for it again.
   */
  class MarketNameHolder {
    private TextView marketName;
  }
}
