/*
 * Shows a full-screen popup listing market vouchers: a red-packet list when type is 1, a shop
 * voucher list for any other type. The constructor stores the given list in one of two typed
 * fields according to type, builds the view, and hands that same field to a VoucherAdapter.
 * changetData can later swap in a new shop list. The look button opens the red-packet or
 * shop-voucher activity and then dismisses. When more than three entries are passed, the list is
 * held to a fixed height.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.VoucherAdapter;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.ui.me.DisCoutDianpuWodeActivity;
import com.pelrevio.www.ui.other.RedPackActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ScreenUtils;

import java.util.List;

/**
 * MarketDiscountPopup:市场优惠券
 * 分为：商户优惠券和 平台优惠券
 */

public class MarketDiscountPopup extends PopupWindow {
    private Context context;
    private int type;//type 为1 时为红包，否则为店铺优惠券
    private RecyclerView recyclerView;
    private VoucherAdapter adapter;
    /**
     * Filled only when type is 1; otherwise it stays null.
     */
    private List<MarketVoucherBean.MarketVoucherListBean> list0;
    /**
     * Filled when type is not 1, and replaced by changetData.
     */
    private List<MarketGoods.MarketStoreVoucherListBean> list1;

    public MarketDiscountPopup(Context context, List<?> list, int type) {
        super(context);
        this.context = context;
        this.type = type;
        // The unchecked casts rely on callers passing MarketVoucherListBean items for type 1 and
        // MarketStoreVoucherListBean items otherwise; a mismatch only shows up when elements are
        // read.
        if (type == 1) {
            this.list0 = (List<MarketVoucherBean.MarketVoucherListBean>) list;
        } else {
            this.list1 = (List<MarketGoods.MarketStoreVoucherListBean>) list;
        }
        // initView must run before adjustHeight, because adjustHeight reads recyclerView, which
        // initView looks up; list must be non-null since size() is called on it.
        initView();
        adjustHeight(list.size());
    }

    /**
     * Stores the new list in list1 and passes it to the adapter's setNotify; the list height set
     * by adjustHeight is not recalculated for the new size.
     */
    public void changetData(List<MarketGoods.MarketStoreVoucherListBean> ll) {
        this.list1 = ll;
        if (adapter != null){
            adapter.setNotify(ll);
        }
    }

    /**
     * 初始化列表数据
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Uses the same type test as the constructor, so the adapter gets whichever field was
        // filled.
        if (type == 1) {
            adapter = new VoucherAdapter(context, list0, type);
        } else {
            adapter = new VoucherAdapter(context, list1, type);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        int screenWidth = getWidth();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_market_discount, null);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A background drawable together with outside-touchable and focusable lets outside taps
        // and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        update();
        setContentView(view);
        //关闭
        LinearLayout ll_content = view.findViewById(R.id.ll_context);
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //宽高度
        LinearLayout ll_pop = view.findViewById(R.id.ll_pop);
        // The card width is the screen width minus dip2px(76), and its height wraps the content;
        // the new LinearLayout.LayoutParams assumes ll_pop sits inside a LinearLayout.
        int width = ScreenUtils.getScreenWidth(context) - CommonUtils.dip2px(76);
        ll_pop.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = view.findViewById(R.id.rv_market_discount);
        //查看领取
        LinearLayout ll_look = view.findViewById(R.id.ll_market_discount_look);
        ll_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1){//红包
                    Intent intent = new Intent(context, RedPackActivity.class);
                    context.startActivity(intent);
                }else {//领取店铺优惠券
                    //优惠券跳转到我的店铺优惠券列表
                    Intent intent=new Intent(context, DisCoutDianpuWodeActivity.class);
                    context.startActivity(intent);
                }
                dismiss();
            }
        });
        //关闭按钮
        ImageView imageView = view.findViewById(R.id.iv_market_discount);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs last, so recyclerView has already been looked up above.
        initRecyclerView();
    }

    /**
     * 调整列表高度
     */
    private void adjustHeight(int size) {
        // Three or fewer entries keep the height from the layout; five entries, for example, fix
        // the list at dip2px(222) pixels and the rest scroll inside it.
        if (size > 3) {
            // The cast requires the RecyclerView's parent in pop_market_discount to be a
            // RelativeLayout; otherwise a ClassCastException is thrown.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            int height = CommonUtils.dip2px(222);
            layoutParams.height = height;
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
