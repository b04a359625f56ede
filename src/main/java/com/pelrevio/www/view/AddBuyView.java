/*
 * Bottom basket bar assembled in code. build lays out the badge icon, the total and threshold
 * texts, and three mutually exclusive action areas. init, addBuyView and setTvBuyBasket set two
 * flags, and updateButtons turns them into one visible area. Action taps are only forwarded to
 * BuyListener; totals and counts come from a BasketDialog that initData creates, which fills the
 * text views itself through initRule. Every count shown is read back from AppPreferences, and each
 * basket close runs onBasketDismiss to notify the page and refresh the badge.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.view.dialog.YouPinBasketDialog;

import app.BasketDialog;
import app.config.AppPreferences;

/**
 * 底部的菜篮子栏：左边是菜篮子图标（角标为件数，点开是菜篮子弹窗），中间是合计和起送/配送费提示，
 * 右边是“加入菜篮子”按钮或加减数量（商品详情），或“去结算”按钮（超市、店铺页）。
 * 加减和加入菜篮子由页面通过 {@link BuyListener} 提交到服务器；这里的合计、件数来自菜篮子弹窗的请求。
 * type：0 普通商品详情，1 优品商品详情，2 超市/店铺，12 优品店铺；1 和 12 用优品菜篮子。
 */
public class AddBuyView extends LinearLayout {

    /**
     * goodsId, type and areaId are set by init and setAreaId; areaId is what initData passes to
     * BasketDialog.init.
     */
    private String goodsId = "";
    private int type;
    private String areaId = "";
    /**
     * showAddBuy chooses the add or count controls over checkout; tvBuyBasket then chooses the add
     * button over the +/- row. With these defaults the bar shows checkout until init runs.
     */
    private boolean showAddBuy;
    private boolean tvBuyBasket = true;

    private ImageView buyIcon;
    private TextView countText;
    private TextView totalText;
    private TextView fullText;
    private TextView accountButton;
    private TextView basketButton;
    private LinearLayout countLayout;
    private TextView goodsCountText;

    /**
     * Created by initData and kept so that showBasket and setAreaId can reuse it; it stays null
     * when logged out or for YouPin types.
     */
    private BasketDialog basketDialog;
    /**
     * Rebuilt each time the YouPin basket opens; youDialogShowing checks the most recent one.
     */
    private YouPinBasketDialog youPinDialog;

    private BuyListener buyListener;
    private BuyDismissListener buyDismissListener;
    private DismissCallback mCallBack;

    public AddBuyView(Context context) {
        super(context);
        build(context);
    }

    public AddBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public AddBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void build(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);

        FrameLayout iconLayout = new FrameLayout(context);
        buyIcon = new ImageView(context);
        buyIcon.setImageResource(R.drawable.basket_gray);
        iconLayout.addView(buyIcon, new FrameLayout.LayoutParams(dp(44), dp(44), Gravity.CENTER));
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countText.setBackgroundColor(Color.parseColor("#ff0033"));
        countText.setGravity(Gravity.CENTER);
        countText.setVisibility(GONE);
        // The badge sits over the icon's top-end corner and is shown only when the count is above
        // 0.
        iconLayout.addView(countText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        LayoutParams iconLp = new LayoutParams(dp(52), dp(52));
        iconLp.leftMargin = dp(10);
        addView(iconLayout, iconLp);
        buyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBasket();
            }
        });

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        totalText = new TextView(context);
        totalText.setTextColor(Color.parseColor("#ff0033"));
        totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        totalText.setVisibility(GONE);
        fullText = new TextView(context);
        fullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        fullText.setVisibility(GONE);
        texts.addView(totalText);
        texts.addView(fullText);
        // Zero width with weight 1 makes the text column take whatever space the buttons leave.
        LayoutParams textsLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsLp.leftMargin = dp(8);
        addView(texts, textsLp);

        basketButton = button(context, "加入菜篮子");
        basketButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyListener != null) buyListener.buyBasket();
            }
        });
        addView(basketButton, new LayoutParams(dp(120), LayoutParams.MATCH_PARENT));

        countLayout = new LinearLayout(context);
        countLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView sub = countButton(context, "-");
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyListener != null) buyListener.buySubtract();
            }
        });
        goodsCountText = new TextView(context);
        goodsCountText.setGravity(Gravity.CENTER);
        goodsCountText.setMinWidth(dp(32));
        TextView add = countButton(context, "+");
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyListener != null) buyListener.buyAdd();
            }
        });
        countLayout.addView(sub, new LayoutParams(dp(32), dp(32)));
        countLayout.addView(goodsCountText);
        countLayout.addView(add, new LayoutParams(dp(32), dp(32)));
        LayoutParams countLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countLp.rightMargin = dp(12);
        addView(countLayout, countLp);

        accountButton = button(context, "去结算");
        accountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout reuses buyBasket, so the page's handler serves both the add button and
                // the checkout button.
                if (buyListener != null) buyListener.buyBasket();
            }
        });
        addView(accountButton, new LayoutParams(dp(110), LayoutParams.MATCH_PARENT));

        // Runs with the default flags, so a freshly built bar shows only the checkout button.
        updateButtons();
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.parseColor("#ff0033"));
        return tv;
    }

    private TextView countButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return tv;
    }

    private void updateButtons() {
        // Exactly one area is visible: showAddBuy false gives checkout; true with tvBuyBasket
        // gives the add button; true without it gives the +/- row.
        basketButton.setVisibility(showAddBuy && tvBuyBasket ? VISIBLE : GONE);
        countLayout.setVisibility(showAddBuy && !tvBuyBasket ? VISIBLE : GONE);
        accountButton.setVisibility(showAddBuy ? GONE : VISIBLE);
    }

    private boolean isYouPin() {
        return type == 1 || type == 12;
    }

    private Activity activity() {
        Context c = getContext();
        // Unwraps ContextWrapper layers so that an Activity behind a wrapped context is still
        // found; a chain with no Activity yields null, and callers then do nothing.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * @param goodsId 商品id（商品详情页），其他页为空
     * @param type    页面类型，见类说明
     */
    public void init(String goodsId, int type) {
        this.goodsId = goodsId;
        this.type = type;
        // Example: init("", 2) leaves checkout visible, while init("88", 2) or init("", 1) shows
        // the add controls.
        showAddBuy = !TextUtils.isEmpty(goodsId) || type == 0 || type == 1;
        updateButtons();
    }

    /** 是否显示加入菜篮子/加减数量（false 时显示去结算） */
    public void addBuyView(boolean show) {
        // Overrides what init derived from goodsId and type.
        showAddBuy = show;
        updateButtons();
    }

    /** 设置市场 id；件数和合计已取过时（页面加减了商品），按这个市场重新取 */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
        // Refetches only once initData has built a basket dialog, so setting the id earlier just
        // stores it for the first fetch.
        if (basketDialog != null) {
            initData();
        }
    }

    /** true：显示“加入菜篮子”按钮；false：显示加减数量 */
    public void setTvBuyBasket(boolean show) {
        // Has a visible effect only while showAddBuy is true.
        tvBuyBasket = show;
        updateButtons();
    }

    /** 当前商品在菜篮子里的数量 */
    public void setCount(String count) {
        // Shows the string as given in the +/- row, without parsing.
        goodsCountText.setText(count);
    }

    /** 重新取菜篮子的件数和合计 */
    public void initData() {
        // The saved count is shown at once; logged-out or YouPin bars stop here with only that
        // badge.
        showBuyCount(AppPreferences.getBuyCount());
        if (!AppPreferences.getAppIsLogin() || isYouPin()) {
            return;
        }
        Activity activity = activity();
        if (activity == null) return;
        // A new dialog is created on each call and replaces the stored one; init(areaId) starts
        // the request whose callbacks below update this bar.
        final BasketDialog dialog = new BasketDialog(activity);
        dialog.setListener(new BasketDialog.BasketListener() {
            @Override
            public void commodityPrice() {
                // initRule writes the total, threshold text, checkout button and icon state
                // directly into these views.
                dialog.initRule(totalText, fullText, accountButton, buyIcon, 1);
                showBuyCount(AppPreferences.getBuyCount()); // the answer's count, saved after commodityNum and before this
            }

            @Override
            public void commodityNum(int num) {
                // An empty basket hides both texts and grays the icon; other counts leave the
                // views to commodityPrice.
                if (num == 0) {
                    totalText.setVisibility(GONE);
                    fullText.setVisibility(GONE);
                    buyIcon.setImageResource(R.drawable.basket_gray);
                }
            }

            @Override
            public void shuaxin() {
                // A refresh request from the dialog is handled like a close.
                onBasketDismiss();
            }
        });
        basketDialog = dialog;
        dialog.init(areaId);
    }

    /** 登录状态变化后刷新；未登录时清空 */
    public void loginRefresh() {
        if (AppPreferences.getAppIsLogin()) {
            initData();
        } else {
            // Logged out: the badge is cleared to 0 and the totals are hidden, with no request
            // made.
            showBuyCount("0");
            totalText.setVisibility(GONE);
            fullText.setVisibility(GONE);
            buyIcon.setImageResource(R.drawable.basket_gray);
        }
    }

    /** 优品菜篮子弹窗是否正在显示 */
    public boolean youDialogShowing() {
        // False before any YouPin basket has been opened.
        return youPinDialog != null && youPinDialog.isShowing();
    }

    private void showBuyCount(String count) {
        int n = 0;
        // Empty or non-digit strings, including negative numbers, count as 0; "3" shows badge 3
        // and the red icon, while "0" hides the badge but leaves the icon unchanged.
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            n = Integer.parseInt(count);
        }
        countText.setText(String.valueOf(n));
        countText.setVisibility(n > 0 ? VISIBLE : GONE);
        if (n > 0) {
            buyIcon.setImageResource(R.drawable.basket_gules);
        }
    }

    private void showBasket() {
        Activity activity = activity();
        if (activity == null) return;
        if (isYouPin()) {
            // A fresh YouPin dialog is built for each open and wired to these views; its count
            // callback rereads AppPreferences rather than using num.
            youPinDialog = new YouPinBasketDialog(activity);
            youPinDialog.initView(totalText, fullText, accountButton, buyIcon);
            youPinDialog.setListener(new YouPinBasketDialog.OnCartFoodNumListener() {
                @Override
                public void commodityNum(int num) {
                    showBuyCount(AppPreferences.getBuyCount());
                }

                @Override
                public void commodityPrice(String commodityPrice, String fullPrice) {
                    totalText.setVisibility(VISIBLE);
                    totalText.setText(commodityPrice);
                }

                @Override
                public void shuaxin() {
                    onBasketDismiss();
                }
            });
            // Dismissal triggers onBasketDismiss, so the page and the badge update whenever the
            // YouPin basket closes.
            youPinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onBasketDismiss();
                }
            });
            youPinDialog.show();
        } else {
            // The regular dialog is created lazily; if initData returned early (logged out or no
            // Activity), basketDialog stays null and nothing opens.
            if (basketDialog == null) {
                initData();
            }
            if (basketDialog != null) {
                basketDialog.event();
                basketDialog.show();
            }
        }
    }

    private void onBasketDismiss() {
        // Order: page callback, then dismiss listener, then the badge is refreshed from the saved
        // count; either listener may be null.
        if (mCallBack != null) mCallBack.dismiss();
        if (buyDismissListener != null) buyDismissListener.buyDismiss();
        showBuyCount(AppPreferences.getBuyCount());
    }

    /**
     * Each setter replaces the previous listener; null turns off that notification.
     */
    public void setOnBuyListener(BuyListener listener) {
        buyListener = listener;
    }

    public void setOnBuyDismiss(BuyDismissListener listener) {
        buyDismissListener = listener;
    }

    public void setmCallBack(DismissCallback callBack) {
        mCallBack = callBack;
    }

    /** 加一、减一、加入菜篮子（或去结算） */
    public interface BuyListener {
        void buyAdd();

        void buySubtract();

        void buyBasket();
    }

    /** 菜篮子弹窗关闭 */
    public interface BuyDismissListener {
        void buyDismiss();
    }

    /** 菜篮子弹窗关闭，页面刷新列表 */
    public interface DismissCallback {
        void dismiss();
    }
}
