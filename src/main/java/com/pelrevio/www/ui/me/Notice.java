/*
 * Shows the signed-in user's notices as a list and lets the user open or delete one. initView
 * builds the views and adapter, and setListener wires the back button and list clicks. Every
 * onResume posts a list request, and parseNotices turns the response into the shared notices list
 * that the adapter displays. A long press asks for confirmation; deleteNotice then posts that
 * notice's id and, on success, removes the row locally instead of reloading. Back and the back
 * button both finish the screen, first starting MainActivity when the screen was opened with from
 * set to 1 and the app holds no live main activity.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.NoticeAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.view.swipelist.SwipeMenu;
import com.pelrevio.www.view.swipelist.SwipeMenuCreator;
import com.pelrevio.www.view.swipelist.SwipeMenuItem;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通知列表
 */
public class Notice extends BasicActivity  {
    private ListView noticeList; //通知列表
    private NoticeAdapter noticeAdapter;
    /**
     * Stays null until the first successful list response. It is the same list object handed to
     * the adapter, so removing from it in deleteNotice changes what the adapter shows once
     * notified.
     */
    private List<com.pelrevio.www.bean.Notice> notices;
    private EmptyLayout emptyLayout;
    private ImageView backButton;
    /**
     * Read from the "from" intent extra, defaulting to 0; only the value 1 changes how closing the
     * screen behaves.
     */
    private  int from = 0;

    @Override
    public void initView() {
        // Sets the stored login flag from whether a saved cookie exists, before any request is
        // made.
        syncAppCookie();
        from = getIntent().getIntExtra("from",0);
        setContentView(R.layout.activity_notice);
        backButton = (ImageView) this.findViewById(R.id.image_back);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        titleTextView.setText("通知");
        noticeList = (ListView) findViewById(R.id.listView);
        noticeAdapter = new NoticeAdapter(this);
        noticeList.setAdapter(noticeAdapter);
        new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建删除图标菜单
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#bb010b")));
                deleteItem.setWidth(CommonUtils.dip2px(70));
                deleteItem.setIcon(R.drawable.delete);
                menu.addMenuItem(deleteItem);
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void fillData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(from ==1){
                // When the app-wide main-activity reference is null or finishing, a new
                // MainActivity is started so that finishing this screen still leaves the main
                // screen behind.
                if(MyApp.getSingleInstance().mainActivity==null||MyApp.getSingleInstance().mainActivity.isFinishing()){
                    Intent intent =new Intent(this,MainActivity.class);
                    this.startActivity(intent);
                }
            }
            // Returning true consumes BACK so the default handling does not finish the activity a
            // second time.
            finish();
            return true;
        }
        // Keys other than BACK go on to default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen re-requests and redraws the
        // whole list.
        loadNotices(1, LoadDataStatus.RESRESH);
    }


    @Override
    public void setListener() {
        /**点击关闭页面*/
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(from ==1){
                    if(MyApp.getSingleInstance().mainActivity==null||MyApp.getSingleInstance().mainActivity.isFinishing()){
                        Intent intent =new Intent(Notice.this,MainActivity.class);
                        Notice.this.startActivity(intent);
                    }
                }
                finish();
            }
        });
        noticeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final CustomDialog dialog = new CustomDialog(Notice.this,"确定删除这条通知吗？");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        dialog.dismiss();
                        // position is the row index captured at long-press time. It indexes
                        // notices, which matches the adapter rows because both hold the same list.
                        deleteNotice(position);
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press so the item click listener does not also
                // open the detail screen.
                return true;
            }
        });
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after parseNotices has set notices, so this list is non-null by
                // the time a row can be clicked.
                String id_s =notices.get(position).getId();
                Intent intent=new Intent(Notice.this, DetailNotice.class);
                intent.putExtra("id",id_s);
                startActivity(intent);
            }
        });
    }


    /**
     * A non-blank cookie turns the login flag on, and a blank one turns it off; the cookie is also
     * logged and returned.
     */
    private String syncAppCookie() {
        String cookie = AppPreferences.getAppCookie();
        Logger.i("Notice", "sd cookie:" + cookie);
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return cookie;
    }

    /**
     * 删除通知
     */
    private void deleteNotice( final int position)
    {
        String id = notices.get(position).getId();
        String url = ApiUrls.DELETE_NOTICE_URL;
        Map<String,String> params = new HashMap<String,String>();
        params.put("id",id);

        HttpHelpImp httpHelpImp = new HttpHelpImp(myApp, url);
        // The id map is sent under the "requestmodel" key, the same wrapping loadNotices uses.
        httpHelpImp.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(this, "正在删除");
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int type, String info) {
                Logger.i("Notice", "notice response delete:" + info);
                // The loading dialog is dismissed in both the success and failure callbacks, so it
                // does not stay up after the request ends.
                if (loading != null && loading.isShowing())
                {
                    loading.dismiss();
                }
                try{
                    JSONObject jsonObject = new JSONObject(info);
                    String op_flag = jsonObject.optString("op_flag");

                    if(op_flag.equals("success"))
                    {
                        CommonUtils.Toast("删除成功");
                        // The row is removed locally rather than by reloading. When the last one
                        // goes, the empty layout switches to type 3 with the no-notices text, the
                        // same state parseNotices uses for an empty result.
                        notices.remove(position);
                        noticeAdapter.notifyDataSetChanged();
                        if(notices.size() == 0)
                        {
                            emptyLayout.setErrorText("您暂时还没有通知哦");
                            emptyLayout.setErrorType(3);
                        }
                    }
                    else
                    {
                        CommonUtils.Toast("删除失败");
                    }
                }
                catch(Exception e)
                {
                    // A malformed response is only printed; the loading dialog is already gone and
                    // no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int type, String msg) {
                if (loading != null && loading.isShowing())
                {
                    loading.dismiss();
                }
                super.onFail(type, msg);
            }

        });
    }

    /**
     * 加载通知列表
     */
    private void loadNotices(int page, LoadDataStatus pullDown) {
        String url = ApiUrls.NOTICE_LIST_URL;
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("currentPage", "1");
        HttpHelpImp httpHelpImp = new HttpHelpImp(myApp, url);
        httpHelpImp.setPostParams("requestmodel", paramMap);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int type, String info) {
                Logger.i("Notice", "notice response:" + info);

                parseNotices(info);
            }

            @Override
            public void onFail(int type, String msg) {
                super.onFail(type, msg);
                // On a failed request the empty layout is set to type 1 instead of showing the
                // list.
                emptyLayout.setErrorType(1);
            }

        });
    }

    /**
     * 解析通知数据
     */
    private void parseNotices(String info) {
        OrderList orderList = null;
        try {
            // The response is read into the OrderList bean, which carries op_flag, the page
            // counters, the item list and an info message.
            orderList = JSON.parseObject(info, OrderList.class);


            if (orderList.getOp_flag().equals("success")) {
                int currentPage = Integer.valueOf(orderList.getCurrentPage());
                int totalPage = Integer.valueOf(orderList.getTotalPage());


                // Example: currentPage "0" with totalPage "0" takes this branch and shows the
                // empty state, while currentPage "1" with totalPage "3" falls through and fills
                // the list.
                if (currentPage == 0 || currentPage > totalPage) {
                    emptyLayout.setErrorText("您暂时还没有通知哦");
                    emptyLayout.setErrorType(3);
                    return;
                }
                emptyLayout.setErrorType(4);
                // The parsed list replaces the previous one, so a reload never appends to stale
                // rows.
                this.notices = orderList.getList();

                noticeAdapter.setList(notices);
                noticeAdapter.notifyDataSetChanged();

            } else {
                // On a non-success flag the server's info text is toasted, with a generic failure
                // message used when that text is blank.
                String orderListJson = orderList.getInfo();
                if (!StringUtils.isBlank(orderListJson))
                    CommonUtils.Toast(orderListJson);
                else CommonUtils.Toast("获取数据失败");
            }
        } catch (Exception e) {
            // Any parse error, including a non-numeric page count or a null bean, ends here with
            // nothing changed on screen.
            e.printStackTrace();
        }
    }


}
