/*
 * Lists the user's followed shops, dishes and information articles in three XListView tabs, with
 * one visible at a time, chosen by a radio group or by the refresh helpers. Each tab has its own
 * backing list, adapter and page counter. A request method fetches a page, and its callback passes
 * the JSON to a handle method, which replaces the list on refresh or appends on load-more before
 * notifying the adapter. Long-pressing a row asks for confirmation and sends a delete request;
 * shops and dishes then reload, while information removes the row locally. One ReloadView shows
 * empty tips and a retry button for the visible tab.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CookbarAdapter;
import com.pelrevio.www.adapter.MenuCollectAdapter;
import com.pelrevio.www.adapter.StoreAdapter2;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.CollectMessageList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.MenuCollectListBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.ZiXunXiongQing;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.InformationActivity;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen of followed items; fillData opens it on the shop tab. The three lists share one
 * ReloadView, so its state is whatever the most recent handler or helper set.
 */
public class Collect extends BasicActivity {
    private XListView menuList;
    private MenuCollectAdapter menuAdapter;
    /**
     * Backing rows for the dish adapter, passed to its constructor. handleMenuList clears and
     * refills this same instance rather than replacing it, and click handlers index it by list
     * position minus one.
     */
    private ArrayList<MenuCollectListBean.ObjsBean> menus;
    private ReloadView reloadView;
    private XListView shopList;
    /**
     * Backing rows for the shop adapter, set once in initView and mutated in place by
     * handleShopList; click handlers index it by list position minus one.
     */
    private List<Store> stores;
    private XListView stateList;
    /**
     * Backing rows for the information adapter; besides being refilled by handleStateList, single
     * entries are removed by index after a successful delete.
     */
    private ArrayList<ZiXunXiongQing> informations;
    private CookbarAdapter stateAdapter;
    private RadioButton shopRadio;
    private StoreAdapter2 shopAdapter;
    private RadioGroup collectGroup;
    /**
     * Per-tab page counters, starting at 1; refresh paths reset them to 1 and load-more increments
     * them before requesting.
     */
    private int shopPage = 1;
    private int statePage = 1;
    private int menuPage = 1;
    /**
     * Total page counts from the last successful response; the handlers compare the page counter
     * against them to detect paging past the end.
     */
    private int stateTotalPage = 1;
    private int menuTotalPage = 1;
    private ImageView backIcon;

    @Override
    public void fillData() {
        // Opening the screen and a successful shop deletion both come through here, showing the
        // shop list and reloading its first page.
        refreshShops();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_collect);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的关注");
        backIcon = findViewById(R.id.iv_left);
        collectGroup = (RadioGroup) findViewById(R.id.rg_collect);
        shopRadio = (RadioButton) findViewById(R.id.rb_shop);
        RadioButton rb_state = (RadioButton) findViewById(R.id.rb_state);
        RadioButton rb_menu = (RadioButton) findViewById(R.id.rb_menu);

        shopList = (XListView) findViewById(R.id.list_collect);
        menuList = (XListView) findViewById(R.id.list_menu);
        stateList = (XListView) findViewById(R.id.list_state);
        reloadView = (ReloadView) findViewById(R.id.rv_collectact_reload);

        // 初始化数据
        stores = new ArrayList<Store>();
        shopAdapter = new StoreAdapter2(this);
        shopAdapter.setList(stores);
        // Shops and dishes allow only pull-to-refresh, since pull-load is turned off for them; the
        // information list below turns on both.
        shopList.setAutoLoadEnable(false);
        shopList.setPullLoadEnable(false);
        shopList.setPullRefreshEnable(true);
        shopList.setAdapter(shopAdapter);

        menus = new ArrayList<MenuCollectListBean.ObjsBean>();
        menuAdapter = new MenuCollectAdapter(this, menus);
        menuList.setAutoLoadEnable(false);
        menuList.setPullLoadEnable(false);
        menuList.setPullRefreshEnable(true);
        menuList.setAdapter(menuAdapter);

        // The information list has automatic load-more enabled; its onLoadMore listener advances
        // statePage.
        stateList.setAutoLoadEnable(true);
        stateList.setPullLoadEnable(true);
        stateList.setPullRefreshEnable(true);
        informations = new ArrayList<ZiXunXiongQing>();
        stateAdapter = new CookbarAdapter(this);
        stateAdapter.setList(informations);
        stateList.setAdapter(stateAdapter);
        // Marks the shop tab as selected, matching fillData, which opens on the shop list.
        shopRadio.setChecked(true);
    }

    @Override
    public void setListener() {

        // Each tab change shows one list, hides the other two, and fetches the chosen tab with
        // refresh status, which replaces its rows rather than appending.
        collectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_shop:

                        shopList.setVisibility(View.VISIBLE);
                        stateList.setVisibility(View.GONE);
                        menuList.setVisibility(View.GONE);
                        shopPage = 1;
                        requestShops(shopPage, LoadDataStatus.RESRESH);
                        break;
                    case R.id.rb_menu:
                        shopList.setVisibility(View.GONE);
                        stateList.setVisibility(View.GONE);
                        menuList.setVisibility(View.VISIBLE);
                        // requestMenus takes no page argument and reads the menuPage field itself,
                        // so this request uses the value that field currently holds.
                        requestMenus(LoadDataStatus.RESRESH);
                        break;
                    case R.id.rb_state:
                        shopList.setVisibility(View.GONE);
                        stateList.setVisibility(View.VISIBLE);
                        menuList.setVisibility(View.GONE);
                        // Switching to the information tab requests page one and resets
                        // statePage, so a later load-more continues from page one.
                        statePage = 1;
                        requestStates(1, LoadDataStatus.RESRESH);
                        break;

                }
            }
        });

        // 返回监听
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shopList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the list header; returning false leaves the long press unhandled,
                // so no dialog appears.
                if (position == 0) {
                    return false;
                }
                final CustomDialog dialog = new CustomDialog(Collect.this, "确定取消该店铺的关注吗？");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {

                    @Override
                    public void clickOk() {
                        dialog.dismiss();
                        // XListView counts its header as row 0, so list row n maps to stores.get(n
                        // - 1); the header row returns before the dialog opens.
                        deleteShopCollect(stores.get(position - 1).getStore_id());
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press once the confirmation dialog is up.
                return true;
            }
        });

        menuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Dish rows start at position 1, so position 0 opens no dialog, yet this handler
                // still returns true below.
                if (position > 0) {
                    final CustomDialog dialog = new CustomDialog(Collect.this, "是否删除该菜品？");
                    dialog.show();
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                        @Override
                        public void clickOk() {
                            // 取消收藏
                            cancelMenuCollect(menus.get(position - 1).variety_id);
                            // The cancel request is sent before the dialog closes; on success the
                            // dish list is reloaded from the server rather than edited locally.
                            dialog.dismiss();
                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        // 菜品详情
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the header row and opens dish details with the dish id and name taken from
                // the backing list.
                if (position > 0) {
                    MenuCollectListBean.ObjsBean objsBean = menus.get(position - 1);
                    Intent intent = new Intent(Collect.this, MenuFoodDeailsActivity.class);
                    intent.putExtra("varietyId", objsBean.variety_id);
                    intent.putExtra("varietyName", objsBean.name);
                    startActivity(intent);
                }
            }
        });

        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the store id, area id and store name of the tapped row to ShopActivity.
                if (position > 0) {
                    Store store = stores.get(position - 1);
                    Intent intent = new Intent(Collect.this, ShopActivity.class);
                    intent.putExtra("storeId", store.getStore_id());
                    intent.putExtra("areaId", store.getStore_area_id());
                    intent.putExtra("shopName", store.getStore_name());
                    startActivity(intent);
                }
            }
        });

        // 刷新
        shopList.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through refreshShops, which also resets shopPage and forces
                // the shop list visible.
                refreshShops();
            }

            // Left empty because the shop list has pull-load turned off and no page-advance logic.
            @Override
            public void onLoadMore() {
            }
        });

        //  状态点击事件
        stateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the header, then maps the row to informations by position minus one.
                if (position == 0) return;
                ZiXunXiongQing ziXunXiongQing = informations.get(position - 1);
                //跳转到详情页
                Intent intent = new Intent(Collect.this, InformationActivity.class);
                intent.putExtra("informationId", ziXunXiongQing.getId());
                Logger.e("Collect", "ziXunXiongQing" + ziXunXiongQing.getId() + "");
                startActivity(intent);

            }
        });

        stateList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The header row is left unhandled, as in the shop list.
                if (position == 0) {
                    return false;
                }
                //进行删除操作
                final ZiXunXiongQing info = informations.get(position - 1);
                final CustomDialog dialog = new CustomDialog(Collect.this, "确定删除该资讯的关注吗？");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        // Passes the zero-based index so the success callback can drop exactly
                        // this entry without refetching. The delete uses the favorite id, while
                        // the detail screen uses the article id.
                        deleteStateCollect(info.getFavorite_id(), position - 1);
                        dialog.dismiss();
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });

                return true;
            }
        });

        // 刷新
        stateList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // Advances before requesting; if the request fails, onFail in requestStates
                // decrements statePage again. Example: at page 2, load-more asks for page 3, and
                // on failure statePage goes back to 2, so the next pull retries page 3.
                statePage += 1;
                requestStates(statePage, LoadDataStatus.LOADMORE);
            }

            @Override
            public void onRefresh() {
                refreshStates();
            }
        });

        menuList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // Advances menuPage, which requestMenus reads directly because it takes no page
                // argument.
                menuPage += 1;
                requestMenus(LoadDataStatus.LOADMORE);
            }

            @Override
            public void onRefresh() {
                refreshMenus();
            }
        });

        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button reloads whichever of shops, menus or information is visible;
                // information is the fallback.
                if (shopList.getVisibility() == View.VISIBLE) {
                    refreshShops();
                } else if (menuList.getVisibility() == View.VISIBLE) {
                    refreshMenus();
                } else {
                    refreshStates();
                }
            }
        });
    }

    /**
     * 完成门店的刷新
     */
    private void finishShopRefresh() {
        // Shared end step for shop requests: stops both the refresh and the load-more animations,
        // whichever was running, and stamps the list with the current time.
        shopList.stopRefresh();
        shopList.stopLoadMore();
        shopList.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * Same end step for the dish list, run after both success and failure.
     */
    private void finishMenuRefresh() {
        menuList.stopRefresh();
        menuList.stopLoadMore();
        menuList.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * 完成了关注状态的刷新
     */
    private void finishStateRefresh() {
        // Same end step for the information list; requestStates calls it after every response,
        // success or failure.
        stateList.stopRefresh();
        stateList.stopLoadMore();
        stateList.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * 刷新门店
     */
    private void refreshShops() {
        // Setting visibility here lets the reload button and pull-to-refresh restore the shop tab
        // without going through the radio group's listener.
        shopList.setVisibility(View.VISIBLE);
        stateList.setVisibility(View.GONE);
        menuList.setVisibility(View.GONE);
        shopPage = 1;
        requestShops(1, LoadDataStatus.RESRESH);

    }

    /**
     * Resets menuPage to 1 before requesting, since requestMenus reads that field for the page to
     * fetch.
     */
    private void refreshMenus() {
        shopList.setVisibility(View.GONE);
        stateList.setVisibility(View.GONE);
        menuList.setVisibility(View.VISIBLE);
        menuPage = 1;
        requestMenus(LoadDataStatus.RESRESH);
    }

    /**
     * Resets statePage to 1 so a later load-more continues from page two.
     */
    private void refreshStates() {
        shopList.setVisibility(View.GONE);
        menuList.setVisibility(View.GONE);
        stateList.setVisibility(View.VISIBLE);
        statePage = 1;
        requestStates(1, LoadDataStatus.RESRESH);
    }

    /**
     * 当没有收藏的店铺的时候显示
     */
    private void showNoShopTip() {
        // The message is the first of four text slots, with the other three left null, then
        // ReloadView is switched to that message view.
        reloadView.setOhterData(0, new String[]{"您还未关注任何店铺，赶紧去添加吧", null, null, null});
        reloadView.showOhter();
    }

    private void showNoMenuTip() {
        reloadView.setOhterData(0, new String[]{"您暂时还没有关注的菜品哦", null, null, null});
        reloadView.showOhter();
    }

    private void showNoStateTip() {
        reloadView.setOhterData(0, new String[]{"您暂时还没有关注资讯哦", null, null, null});
        reloadView.showOhter();
    }

    /**
     * 处理状态列表
     */
    private void handleStateList(String response, LoadDataStatus status) {
        // Any parse, null or number-format exception is caught here and only printed, leaving the
        // list and ReloadView as they were.
        try {
            CollectMessageList messageList = JSON.parseObject(response, CollectMessageList.class);
            if (messageList.getOp_flag().equals("success")) {
                // Page counts arrive as strings and are parsed; a null or non-numeric value throws
                // into the catch below.
                stateTotalPage = Integer.parseInt(messageList.getTotalPage());
                int currentPage = Integer.parseInt(messageList.getCurrentPage());
                // A total of zero means nothing is followed, so the empty tip is shown and the
                // refresh header stopped.
                if (stateTotalPage == 0) {
                    showNoStateTip();
                    finishStateRefresh();
                    return;
                }
                final ArrayList<ZiXunXiongQing> infos = messageList.getTcmInfos();
                // Uses the local statePage, not the response's currentPage, to detect paging past
                // the end. Example: with stateTotalPage 3 and load-more raising statePage to 4,
                // the toast appears and the rows stay unchanged.
                if (infos == null || infos.size() == 0 || statePage > stateTotalPage) {
                    CommonUtils.Toast("已没有更多数据");
                    return;
                }
                // Hides any empty tip or retry button left from an earlier response before rows
                // are shown.
                reloadView.setVisibility(View.GONE);
                // Load-more appends the new page; a refresh replaces the whole list with the
                // fetched page.
                if (status == LoadDataStatus.LOADMORE) {
                    informations.addAll(infos);
                } else {
                    informations.clear();
                    informations.addAll(infos);
                }
                stateAdapter.notifyDataSetChanged();
            } else {
                CommonUtils.Toast("获取数据失败");
                // A non-success op_flag shows the retry button, whose listener reloads the visible
                // tab.
                reloadView.showReload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求我收藏的门店
     */
    private void requestShops(int shopPage, final LoadDataStatus status) {
        String url = ApiUrls.COLLECTED_STORES_URL;
        // Unlike the dish and information requests, the shop page number goes in the query string
        // of a GET.
        url = url + "?currentPage=" + shopPage;
        HttpHelpImp imp = new HttpHelpImp(c, url);

        HttpManager.httpGet(imp, this, new OkHttpListener() {

            @Override
            public void onSuccess(int code, String response) {
                try {
                    Logger.i("Collect", "shoucang-->" + response);
                    // finishShopRefresh runs before parsing, so the refresh header stops even if
                    // handleShopList throws; such exceptions end in the empty catch below.
                    finishShopRefresh();
                    handleShopList(response, status);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int code, String message) {
                Logger.i("Collect", "collect error:" + message);
                // A network failure shows the retry button, and the shop rows keep their previous
                // contents.
                reloadView.showReload();
                finishShopRefresh();
                super.onFail(code, message);
            }
        });
    }


    /**
     * 取消关注菜品
     */
    private void cancelMenuCollect(String id) {
        String url = ApiUrls.CANCEL_VARIETY_COLLECT_URL;
        Map<String, String> model = new HashMap<>();
        // The dish id is posted inside a map under the requestmodel key, the same shape the
        // information requests use.
        model.put("variety_id", id);
        HttpHelpImp httpHelpImp = new HttpHelpImp(c, url);
        httpHelpImp.setPostParams("requestmodel", model);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                ABaseBean aBaseBean = JSON.parseObject(response, ABaseBean.class);
                // Comparing from the literal side avoids a NullPointerException when op_flag is
                // absent; any other result only leaves the list as it is.
                if ("success".equals(aBaseBean.op_flag)) {
                    //成功
                    CommonUtils.Toast("已取消关注");
                    // Reloads with refresh status, so the list is replaced by a fetch that no
                    // longer contains the cancelled dish.
                    requestMenus(LoadDataStatus.RESRESH);

                }
            }

            @Override
            public void onFail(int code, String message) {

                super.onFail(code, message);
            }
        });

    }

    /**
     * 删除店铺关注
     */
    private void deleteShopCollect(String id) {
        String url = ApiUrls.DELETE_STORE_COLLECT_URL;
        // The store id is sent as a plain form field named id, not inside a requestmodel map.
        FormBody body = new FormBody.Builder().add("id", id).build();
        HttpHelpImp imp = new HttpHelpImp(c, url);
        // The loading dialog is dismissed in both callbacks, each guarded by null and isShowing
        // checks.
        final Dialog loading = CommonUtils.getLoading(this, "正在删除");
        HttpManager.httpPost(imp, this, body, new OkHttpListener() {

            @Override
            public void onSuccess(int code, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String op_flag = jsonObject.optString("op_flag");
                    // optString returns a non-null value for a missing field, so this comparison
                    // cannot throw and a missing flag counts as failure; on success fillData
                    // reloads page one of the shops.
                    if (op_flag.equals("success")) {
                        CommonUtils.Toast("删除成功");
                        fillData();
                    } else {
                        CommonUtils.Toast("删除失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(code, message);
            }
        });

    }

    private void handleMenuList(String response, LoadDataStatus status) {
        try {
            MenuCollectListBean temp = JSON.parseObject(response, MenuCollectListBean.class);
            // A missing op_flag fails this literal-first check and takes the error branch instead
            // of throwing.
            if ("success".equals(temp.op_flag)) {
                //success
                menuTotalPage = temp.totalPage;
                // Zero pages means no followed dishes: the empty tip replaces the list and the
                // refresh header is stopped.
                if (menuTotalPage == 0) {
                    //更改显示
                    showNoMenuTip();
                    finishMenuRefresh();
                    return;
                }
                final ArrayList<MenuCollectListBean.ObjsBean> infos = temp.objs;
                // menuPage beyond menuTotalPage, or an empty page, only shows a toast and keeps
                // the current rows.
                if (infos == null || infos.size() == 0 || menuPage > menuTotalPage) {
                    CommonUtils.Toast("已没有更多数据");
                    return;
                }
                reloadView.setVisibility(View.GONE);
                // Load-more appends; a refresh replaces the dish rows with the fetched page.
                if (status == LoadDataStatus.LOADMORE) {
                    menus.addAll(infos);
                } else {
                    menus.clear();
                    menus.addAll(infos);
                }
                menuAdapter.notifyDataSetChanged();
            } else {
                //错误
                CommonUtils.Toast("获取数据失败");
                // A non-success flag shows the retry button, which reloads the dish tab while it
                // is visible.
                reloadView.showReload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除资讯关注
     */
    private void deleteStateCollect(String favoriteId, final int position) {
        String url = ApiUrls.DELETE_INFO_COLLECT_URL;
        HttpHelpImp imp = new HttpHelpImp(c, url);
        Map<String, String> model = new HashMap<>();
        model.put("favorite_id", favoriteId);
        // The favorite id travels in a requestmodel map, matching the other information requests.
        imp.setPostParams("requestmodel", model);
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                Logger.e("Collect", "delete-->" + response);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // CollectMessageList is reused here only to read op_flag from the delete reply.
                CollectMessageList messageList = JSON.parseObject(response, CollectMessageList.class);
                //得到 op_flag
                String op_flag = messageList.getOp_flag();
                if (op_flag.equals("success")) {
                    CommonUtils.Toast("删除成功");
                    // Removes by the zero-based index captured at long-press time instead of
                    // refetching, then shows the empty tip once the last entry is gone.
                    informations.remove(position);
                    stateAdapter.notifyDataSetChanged();
                    if (informations.size() == 0) {
                        showNoStateTip();
                    }
                } else {
                    CommonUtils.Toast("删除失败");
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(code, message);
            }
        });
    }

    /**
     * 请求关注的状态列表
     */
    private void requestStates(int index, final LoadDataStatus status) {
        String url = ApiUrls.COLLECTED_INFOS_URL;
        HttpHelpImp imp = new HttpHelpImp(c, url);
        Map<String, String> model = new HashMap<>();
        // The page number is sent as a string inside the requestmodel map.
        model.put("currentPage", "" + index);
        imp.setPostParams("requestmodel", model);
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                Logger.i("Collect", "@@@@@listresponse" + response);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                handleStateList(response, status);
                // Called after the handler, so the header also stops when the handler returns
                // early on an empty or past-the-end page.
                finishStateRefresh();
            }

            @Override
            public void onFail(int code, String message) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(code, message);
                // Undoes the increment made in onLoadMore, so statePage stays on the last page
                // that loaded.
                if (status == LoadDataStatus.LOADMORE) {
                    statePage--;
                }
                finishStateRefresh();
            }
        });
    }

    /**
     * 获取关注的菜品
     */
    private void requestMenus(final LoadDataStatus status) {
        String url = ApiUrls.COLLECTED_VARIETIES_URL;
        HttpHelpImp imp = new HttpHelpImp(c, url);
        Map<String, String> model = new HashMap<>();
        // Reads the menuPage field directly; refreshMenus resets it and onLoadMore advances it
        // before calling.
        model.put("currentPage", "" + menuPage);
        imp.setPostParams("requestmodel", model);
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                try {
                    // handleMenuList catches its own exceptions, so finishMenuRefresh runs after
                    // it even when the response cannot be parsed.
                    handleMenuList(response, status);
                    finishMenuRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(" 崩溃了 ");
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(code, message);
                // Stops the refresh header after a failure; the dish rows stay as they were.
                finishMenuRefresh();
            }
        });
    }

    /**
     * 处理店铺关注列表
     */
    private void handleShopList(String response, LoadDataStatus status) {
        // There is no try here; exceptions from parsing or the page numbers reach the onSuccess
        // callback in requestShops, which swallows them.
        BeanList list = JSON.parseObject(response, BeanList.class);
        // 判断请求结果
        if (list.getOp_flag().equals("success")) {
            int curPage = Integer.parseInt(list.getCurrentPage());
            int totalPage = Integer.parseInt(list.getTotalPage());
            // 判断列表数据是否为空
            if (curPage > totalPage || curPage == 0) {
                stores.clear();
                showNoShopTip();
                shopAdapter.notifyDataSetChanged();
                return;
            }
            // A valid page with no rows only shows a toast and keeps the current rows.
            if (list.getList() == null || list.getList().size() == 0) {
                CommonUtils.Toast("已没有更多数据");
                return;
            }
            reloadView.setVisibility(View.GONE);
            // A refresh replaces all rows; any other status appends the page.
            if (status == LoadDataStatus.RESRESH) {
                stores.clear();
                stores.addAll(list.getList());
            } else {
                stores.addAll(list.getList());
            }
            shopAdapter.notifyDataSetChanged();
        } else {
            String info = list.getInfo();
            // Shows the server's info text when it is not blank, otherwise a generic failure
            // message, and then the retry button.
            CommonUtils.Toast(StringUtils.isBlank(info) ? "获取网络数据失败" : info);
            reloadView.showReload();
        }
    }
}
