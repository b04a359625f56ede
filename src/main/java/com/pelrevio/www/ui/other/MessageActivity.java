/*
 * Shows a paged list of messages fetched by POST, with pull-to-refresh, loading of the next page
 * when scrolling stops on the last row, and an edit mode in which rows show checkboxes and
 * selected messages can be deleted or marked read. The messages list is the same instance the
 * adapter displays, so every change to it is followed by a notify call. fillData sends currentPage
 * and hands successful responses to onMessageListLoaded, which replaces or appends rows depending
 * on loadMode and advances the page. setListener works on views that initView looks up, so
 * initView has to run first.
 */
package com.pelrevio.www.ui.other;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MessageListAdapter;
import com.pelrevio.www.bean.MessageBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.RefreshHead;

import app.config.ApiUrls;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表
 */
public class MessageActivity extends BasicActivity {

    /**
     * Pull-to-refresh frame; refreshComplete is called on it after both a successful and a failed
     * fillData, so the header never stays open.
     */
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Bottom bar holding select-all, read and delete; it is hidden by shifting it 45dp down and
     * shown at translation 0.
     */
    private LinearLayout llBottom;
    private CheckBox cbAll;
    private TextView tvRead;
    private TextView tvDelete;
    private LinearLayout llCheck;
    private TextView tvNoData;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageListAdapter adapter;
    private ImageView ivShare;
    /**
     * Handed to the adapter in initView, so the adapter shows whatever this list holds; each
     * bean's select flag is the row's checkbox state.
     */
    private List<MessageBean.ListBean> messages = new ArrayList<>();
    /**
     * "REFRESH" makes onMessageListLoaded clear the list before adding results; "LOAD" appends to
     * it.
     */
    private String loadMode = "REFRESH";
    /**
     * The next page to request; it starts at 1 and becomes 2 after page 1 loads successfully.
     */
    private int currentPage = 1;
    /**
     * Holds currentPage as it was when a pull refresh began, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * True from the start of a pull refresh until its response arrives; while set, the recycler's
     * touch listener consumes every touch.
     */
    private boolean refreshing = false;
    /**
     * Page count as a string from the server, set only by a successful load and parsed when the
     * end of the list is reached.
     */
    private String totalPage;
    /**
     * Refreshed on every scroll; it detects reaching the end and is the upper bound of the rows
     * animated when edit mode is toggled.
     */
    private int lastVisiblePosition;

    @Override
    public void fillData() {
        super.fillData();
        String url = ApiUrls.messageListUrl;
        //请求参数
        HashMap<String, String> params = new HashMap<>();
        // Sends the page still to be fetched, for example 1 right after a pull refresh resets it.
        params.put("currentPage", currentPage + "");
        //加载动画
        Dialog dialog = CommonUtils.getLoading(this);
        HttpHelpImp request = new HttpHelpImp(app, url);
        request.setPostParams("requestmodel", params);
        HttpManager.httpPost(request, this, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String body) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // The list is updated before refreshing is cleared, so touches stay blocked until
                // the new rows are in place.
                onMessageListLoaded(body);
                refreshing = false;
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFail(int id, String error) {
                super.onFail(id, error);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // A failure on the first page shows the no-data text.
                if (currentPage == 1) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // A failed refresh keeps the old rows, so the page counter goes back to match them.
                if (loadMode.equals("REFRESH"))
                    currentPage = pageBeforeRefresh;
                refreshing = false;
                refreshLayout.refreshComplete();

            }
        });
    }

    @Override
    public void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        // The toolbar's right icon is used as the edit-mode toggle; loading an empty list or
        // deleting every message hides it again.
        ivShare.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profit_edit));
        ivShare.setVisibility(View.VISIBLE);

        titleView.setText(title);
        setSupportActionBar(toolbar);
        // The built-in title is turned off because the centred TextView above shows it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.supermarkets_fh);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_message);
        initToolbar("通知");
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        cbAll = (CheckBox) findViewById(R.id.cb_all);
        tvRead = (TextView) findViewById(R.id.tv_read);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvNoData = (TextView) findViewById(R.id.tv_nodata);
        llCheck = (LinearLayout) findViewById(R.id.ll_check);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessageListAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        // Starts with the list hidden and the empty text shown; only a refresh that returns rows
        // swaps them.
        recyclerView.setVisibility(View.INVISIBLE);
        tvNoData.setVisibility(View.VISIBLE);

        // Posted so it runs after the bar is laid out; the 45dp offset matches the one
        // hideSelectMode uses, so the screen opens outside edit mode.
        llBottom.post(new Runnable() {
            @Override
            public void run() {
                llBottom.setTranslationY(CommonUtils.dip2px(45));
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        //刷新视图
        RefreshHead header = new RefreshHead(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the recycler can no longer scroll up, i.e. it is
                // at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The current page is saved before it is reset to 1, so onFail can restore it if
                // this refresh fails.
                pageBeforeRefresh = currentPage;
                currentPage = 1;
                loadMode = "REFRESH";
                refreshing = true;
                fillData();
            }
        });
        //刷新中拦截recyclerView的触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshing) {
                    return true;
                }
                return false;
            }
        });

        //recyclerView的滚动监听事件,主要用于获取最后一个item的位置
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row visible: with 20 rows,
                // lastVisiblePosition 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // A true result from isFastClick with this key and 2000 skips the request, so
                    // repeated idle events do not each trigger a load.
                    if (!CommonUtils.isFastClick("MessageActivity", 2000)) {
                        // currentPage is the next page to fetch, so with totalPage "3" it is 4
                        // once page 3 is in and the toast is shown instead.
                        if (currentPage > Integer.parseInt(totalPage)) {
                            CommonUtils.Toast("已是最后一页");
                            return;
                        }
                        loadMode = "LOAD";
                        fillData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        //编辑按钮
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick())
                    return;

                // The adapter's editMode string, "true" or "false", decides which way the toggle
                // goes.
                if (adapter.editMode.equals("true"))
                    hideSelectMode();
                else
                    showSelectMode();
            }
        });

        //删除事件
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick())
                    return;
                deleteSelected();
            }
        });

        //点击全选栏切换全选
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets or clears every bean's select flag together with the checkbox, then rebinds
                // all rows so each checkbox matches.
                if (cbAll.isChecked()) {
                    cbAll.setChecked(false);
                    for (MessageBean.ListBean bean : messages) {
                        bean.select = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    cbAll.setChecked(true);
                    for (MessageBean.ListBean bean : messages) {
                        bean.select = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //标为已读
        tvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick())
                    return;
                markSelectedRead();
            }
        });
    }

    public void setSelect() {
        // Keeps the select-all box in line with the per-row flags.
        cbAll.setChecked(isAllSelected());
    }

    /**
     * An empty list counts as all selected, because the loop finds no unselected bean.
     */
    private boolean isAllSelected() {

        for (MessageBean.ListBean bean : messages) {
            if (!bean.select) {
                return false;
            }
        }
        return true;
    }

    /**
     * 退出编辑模式
     */
    private void hideSelectMode() {
        // editMode is changed first, so the delayed notifyDataSetChanged rebinds rows in their
        // non-edit form.
        adapter.editMode = "false";
        llBottom.animate().translationY(CommonUtils.dip2px(45)).setDuration(200);
        // Together with lastVisiblePosition this bounds the rows that have views on screen to
        // animate.
        int start = layoutManager.findFirstVisibleItemPosition();
        // 向RecyclerView发送取消事件,中断当前触摸
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        //cb从显示到全部隐藏的动画
        ValueAnimator valueAnimator = new ValueAnimator();
        // One animator drives every visible row: each adds its own listener, shrinking the box
        // from 24dp to 0 and its left margin from 10dp to 0.
        valueAnimator.setIntValues(CommonUtils.dip2px(24), 0);
        valueAnimator.setDuration(200);
        // Positions with no attached view return null and are skipped; those rows pick up the new
        // mode when the list is rebound.
        for (int i = start; i <= lastVisiblePosition; i++) {
            final View childView = layoutManager.findViewByPosition(i);
            if (childView != null) {
                final TextView cb = (TextView) childView.findViewById(R.id.cb_all);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cb.getLayoutParams();
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = animation.getAnimatedFraction();
                        params.height = (int) animation.getAnimatedValue();
                        params.width = (int) animation.getAnimatedValue();
                        // The margin follows the fraction: at fraction 0.5 it is dip2px(5),
                        // halfway between 10dp and 0.
                        params.setMargins(CommonUtils.dip2px(10 * (1 - v)), 0, 0, 0);
                        cb.requestLayout();
                    }
                });
            }
        }
        valueAnimator.start();
        //动画结束后刷新列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 300);
    }

    /**
     * 删除已选择项
     */
    private void deleteSelected() {
        String url = ApiUrls.messageDeleteUrl;
        HashMap<String, String> params = new HashMap<>();
        // Selected ids are joined with a trailing comma, for example "3,7,".
        StringBuilder sb = new StringBuilder();
        for (MessageBean.ListBean bean : messages) {
            if (bean.select) {
                sb.append(bean.id).append(",");
            }
        }
        params.put("id", sb.toString());
        HttpHelpImp request = new HttpHelpImp(app, url);
        request.setPostParams("requestmodel", params);
        Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(request, this, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String body) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                MessageBean bean = JSON.parseObject(body, MessageBean.class);
                if (bean.op_flag.equals("success")) {
                    // Walks backwards so removing index i never shifts the rows still to be
                    // checked; each removal is reported by its own index.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (messages.get(i).select) {
                            messages.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    }
                    // With nothing left there are no rows to animate, so edit mode is left
                    // directly and the empty state is shown.
                    if (messages.size() <= 0) {
                        adapter.editMode = "false";
                        recyclerView.setVisibility(View.INVISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);
                        ivShare.setVisibility(View.GONE);
                        llBottom.animate().translationY(CommonUtils.dip2px(45)).setDuration(200);
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    } else {
                        hideSelectMode();
                    }
                } else
                    CommonUtils.Toast(StringUtils.isBlank(bean.info) ? "删除失败" : bean.info);
            }

            @Override
            public void onFail(int id, String error) {
                super.onFail(id, error);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * 标记所选为已读
     */
    private void markSelectedRead() {
        String url = ApiUrls.messageMarkReadUrl;
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        for (MessageBean.ListBean bean : messages) {
            if (bean.select)
                sb.append(bean.id).append(",");
        }
        // This request sends the joined ids under "ids", whereas the delete request uses "id".
        params.put("ids", sb.toString());
        HttpHelpImp request = new HttpHelpImp(app, url);
        request.setPostParams("requestmodel", params);
        Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(request, this, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String body) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                MessageBean bean = JSON.parseObject(body, MessageBean.class);
                if (bean.op_flag.equals("success")) {
                    for (MessageBean.ListBean item : messages) {
                        if (item.select) {
                            // The read status is set locally and the selection cleared, so the
                            // rebind in hideSelectMode shows the rows as read and unchecked.
                            item.status = "1";
                            item.select = false;
                        }
                    }
                    hideSelectMode();
                } else
                    CommonUtils.Toast(StringUtils.isBlank(bean.info) ? "标记阅读失败" : bean.info);
            }

            @Override
            public void onFail(int id, String error) {
                super.onFail(id, error);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * 显示可编辑状态
     */
    private void showSelectMode() {
        // Mirrors hideSelectMode: the adapter is switched to edit mode and the bottom bar slides
        // up to translation 0.
        adapter.editMode = "true";
        llBottom.animate().translationY(0).setDuration(200);
        // The cancel event ends any touch or scroll in progress before the row layouts change.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        int start = layoutManager.findFirstVisibleItemPosition();

        //cb从隐藏到全部显示的动画
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(0, CommonUtils.dip2px(24));
        valueAnimator.setDuration(200);
        for (int i = start; i <= lastVisiblePosition; i++) {
            final View childView = layoutManager.findViewByPosition(i);
            if (childView != null) {
                final TextView cb = (TextView) childView.findViewById(R.id.cb_all);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cb.getLayoutParams();
                // The margin is reset and the box made visible before the animation grows it from
                // 0 to 24dp with a margin rising from 0 to 10dp.
                params.setMargins(0, 0, 0, 0);
                cb.setLayoutParams(params);
                cb.setVisibility(View.VISIBLE);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = animation.getAnimatedFraction();
                        params.height = (int) animation.getAnimatedValue();
                        params.width = (int) animation.getAnimatedValue();
                        params.setMargins(CommonUtils.dip2px(10 * v), 0, 0, 0);
                        cb.requestLayout();
                    }
                });
            }
        }
        valueAnimator.start();

        //动画结束后刷新列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 300);

        // The select-all box is synced with the current flags as edit mode opens.
        setSelect();
    }


    /**
     * 消息列表加载成功
     */
    private void onMessageListLoaded(String body) {
        // A response whose op_flag is not "success" changes nothing: the rows stay and the page
        // does not advance.
        MessageBean bean = JSON.parseObject(body, MessageBean.class);

        if ("success".equals(bean.op_flag)) {
            totalPage = bean.totalPage;
            if (loadMode.equals("REFRESH")) {
                messages.clear();
                // An empty refresh returns before the increment, so currentPage stays at 1 and the
                // empty state is shown.
                if (bean.list.size() <= 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    ivShare.setVisibility(View.GONE);
                    return;
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    ivShare.setVisibility(View.VISIBLE);
                }
            }
            // Reached by a refresh with rows or by any successful load; the new rows are appended
            // and the next page number is set.
            currentPage++;
            // New rows join the list, so the select-all box is cleared.
            cbAll.setChecked(false);
            messages.addAll(bean.list);
            adapter.notifyDataSetChanged();
        }
    }
}
