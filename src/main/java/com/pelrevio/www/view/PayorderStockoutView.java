/*
 * Shows a collapsible chooser for stockout options loaded from stockoutOptionsUrl. initView
 * inflates the layout, makes the header toggle the list, and starts the request. The parsed reply
 * goes to the listener, if one is set by then; when it has entries, the first is preselected and
 * the RecyclerView is filled. Picking a row updates the text and selectedId, then collapses the
 * list, and getSelectId reads the current choice.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.StockoutAdapter;
import com.pelrevio.www.bean.PayorderStockoutBean;
import com.pelrevio.www.http.OkHttpManager;

import okhttp3.Call;

public class PayorderStockoutView extends MyCustomView {

    RecyclerView stockoutList;

    RelativeLayout toggleLayout;

    private TextView selectedText;

    private ImageView directionIcon;
    /**
     * Stays null until a reply with entries arrives, then follows the user's pick.
     */
    private String selectedId;
    /**
     * Must be set before the reply arrives to receive it. It is called even when parsing yields
     * null.
     */
    private DataChangeListener listener;

    public PayorderStockoutView(Context context) {
        super(context);

    }

    public String getSelectId() {

        // Returns an empty string instead of null when nothing has loaded yet.
        return selectedId == null ? "" : selectedId;
    }

    @Override
    public void initView(LayoutInflater inflater) {
        LayoutInflater.from(context).inflate(R.layout.view_papyorder_stockout, this, true);
        stockoutList = (RecyclerView) findViewById(R.id.rv_stockout_content);
        toggleLayout = (RelativeLayout) findViewById(R.id.ll_papyorder_stockout);
        selectedText = (TextView) findViewById(R.id.tv_stockout_select);
        directionIcon = (ImageView) findViewById(R.id.iv_payorder_direction);
        toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList();
            }
        });
        loadStockoutOptions();
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    public void setOnListner(DataChangeListener listener) {
        this.listener = listener;
    }

    public interface DataChangeListener {
        void dataChange(PayorderStockoutBean stockoutBean);
    }

    private PayorderStockoutBean stockoutBean;

    private void loadStockoutOptions() {
        // The request posts no parameters. Errors are ignored, so the header keeps its inflated
        // text and the list stays empty.
        OkHttpManager.getInstance(getContext()).post(ApiUrls.stockoutOptionsUrl, null, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                stockoutBean = JSON.parseObject(response, PayorderStockoutBean.class);
                if (listener != null) {
                    listener.dataChange(stockoutBean);
                }
                // A reply without objs leaves the chooser empty.
                if (stockoutBean != null && stockoutBean.getObjs() != null && stockoutBean.getObjs().size() > 0) {

                    selectedText.setText(stockoutBean.getObjs().get(0).getValue());
                    selectedId=stockoutBean.getObjs().get(0).getId();
                    setupList();
                }
            }
        });
    }

    /**
     * Uses the list's visibility as the state: rotation 0 when collapsed, 180 when expanded.
     */
    private void toggleList() {

        if (stockoutList.getVisibility() == VISIBLE) {
            stockoutList.setVisibility(GONE);
            directionIcon.setRotation(0);
        } else {
            stockoutList.setVisibility(VISIBLE);
            directionIcon.setRotation(180);
        }
    }

    public PayorderStockoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayorderStockoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PayorderStockoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the adapter from the loaded objs, so it must run only after stockoutBean holds a
     * non-empty list.
     */
    private void setupList() {
        stockoutList.setLayoutManager(new LinearLayoutManager(context));
        StockoutAdapter adapter = new StockoutAdapter(context, stockoutBean.getObjs());
        stockoutList.setAdapter(adapter);
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        stockoutList.setNestedScrollingEnabled(false);
        adapter.setOnStockoutListener(new StockoutAdapter.OnStockoutListener() {
            @Override
            public void setTite(String value,String id) {
                // A pick updates the shown value and the id that getSelectId returns, then closes
                // the list.
                selectedText.setText(value);
                selectedId=id;
                toggleList();
            }
        });
    }
}
