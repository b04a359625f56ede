/*
 * A bottom-anchored popup showing a product's policy, shipping, return and scope texts, with a
 * dark mask laid over the caller's FrameLayout while it is open. initViews inflates the content,
 * sizes the window and binds the listeners. show stores the newest bean and the parent, shows the
 * window at the bottom center, adds a mask that fades in over 600 ms, and fills the texts through
 * setData. The close button dismisses the popup, and the dismiss listener takes the mask out of
 * the parent that show stored, so the two share maskView and parentLayout across a show and
 * dismiss cycle.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.YouPinFoodInfo;

public class GoodsPolicyPopup extends PopupWindow {


    private Context context;
    private ImageView closeButton;
    private FrameLayout parentLayout;

    private View maskView;
    private TextView policyText;
    private TextView  shippingText;

    private TextView  returnText;

    private TextView scopeText;

    private YouPinFoodInfo.GoodsDetailBean goodsDetail;

    /**
     * The bean is only stored here; no text is written until setData, which show calls after
     * replacing the bean.
     */
    public GoodsPolicyPopup(Context context,YouPinFoodInfo.GoodsDetailBean bean) {
        super(context);
        this.context = context;
        this.goodsDetail = bean;
        initViews();
    }


    /**
     * Copies four fields of goodsDetail into the text views, so it reflects whichever bean show
     * stored last.
     */
    public void setData() {
        policyText.setText(goodsDetail.getPolicy());
        shippingText.setText(goodsDetail.getShippingInstructions());
        returnText.setText(goodsDetail.getPolicyInstructions());
        scopeText.setText(goodsDetail.scopeInstructions);
    }

    public void show(FrameLayout view,YouPinFoodInfo.GoodsDetailBean bean) {
        this.goodsDetail = bean;
        parentLayout = view;
        // Zero offsets with BOTTOM and CENTER_HORIZONTAL put the window flush against the bottom
        // edge, centered.
        this.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        maskView = new View(context);
        // ARGB 0x70000000 is black at alpha 0x70 (112 of 255, about 44%), which dims the page
        // without hiding it.
        maskView.setBackgroundDrawable(new ColorDrawable(0x70000000));
        AlphaAnimation animation1 = new AlphaAnimation(0, 1);
        animation1.setDuration(600);
        maskView.setAnimation(animation1);
        // A FrameLayout draws later children on top, so the mask covers everything already in the
        // parent.
        parentLayout.addView(maskView);
        setData();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.popu_youpindianpu, null);

        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        policyText = (TextView) view.findViewById(R.id.tv_isreturn);
        shippingText = (TextView) view.findViewById(R.id.tv_senddes);
        returnText = (TextView) view.findViewById(R.id.tv_returndes);
        scopeText = (TextView) view.findViewById(R.id.tv_fanwei);
        // ADJUST_RESIZE lets the window resize instead of being covered when a soft keyboard
        // appears.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable());
        this.update();
        this.setContentView(view);
        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  dismiss();
            }
        });

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                animation1.setDuration(600);
                maskView.setAnimation(animation1);
                // Removing the mask from the parent brings the page back undimmed once the popup
                // closes.
                parentLayout.removeView(maskView);
                dismiss();
            }
        });
    }

}
