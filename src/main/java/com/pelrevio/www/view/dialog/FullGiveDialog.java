/*
 * Popup for a gift offer. It loads the gift image and, from the gift's poorMoney string, decides
 * whether to show a shortfall tip and whether tapping the order area opens the market screen.
 * poorMoney is parsed once in onCreate and read again by the click listener, so the tip and the
 * tap always agree. The dialog closes from the close icon or after any tap on the order area.
 */
package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ShareRedPackBean;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 满返达标弹框
 */

public class FullGiveDialog extends Dialog {

    private Context context;
    private ShareRedPackBean.GiftsGoodsBean gift;
    private ImageView closeView;//叉叉
    private ImageView giftImage;//图片
    private TextView tipText;//提示差额
    private RelativeLayout clickLayout;//点击下单
    /**
     * Amount the gift is still short by, parsed in onCreate; it is zero when the bean's string is
     * blank.
     */
    private BigDecimal poorMoney;

    public FullGiveDialog(Context context, ShareRedPackBean.GiftsGoodsBean gift) {
        super(context);
        this.context = context;
        this.gift =gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setDimAmount(0.5f);
        setCancelable(true);
        setContentView(R.layout.dialog_full_give);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_full_give);
        tipText = (TextView) findViewById(R.id.tv_full_give);
        closeView =(ImageView) findViewById(R.id.iv_full_give_close);
        giftImage =(ImageView) findViewById(R.id.iv_full_give);
        clickLayout =(RelativeLayout)findViewById(R.id.rl_full_give_click);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GlideUtils.LoadGlideBitmap(context,gift.getImg(),giftImage);

        // A blank poorMoney counts as zero. A non-numeric string makes the BigDecimal constructor
        // throw NumberFormatException, which stops onCreate.
        poorMoney=new BigDecimal(0);
        if(!StringUtils.isBlank(gift.getPoorMoney())){
            poorMoney=new BigDecimal(gift.getPoorMoney());
        }
        // Zero or negative hides the tip. A positive value shows the raw string, not the
        // BigDecimal, so "12.50" is displayed as "还差12.50元,去下单".
        if(poorMoney.compareTo(BigDecimal.ZERO)<=0){
            tipText.setVisibility(View.GONE);
        }else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("还差"+gift.getPoorMoney()+"元,去下单");
        }

        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when an amount is still missing does the tap open the market screen with
                // the gift's marketId. In every case the dialog is dismissed.
                if(poorMoney.compareTo(BigDecimal.ZERO)>0){
                    Intent intent= new Intent(getContext(), QualityMarketCaishiActivity.class);
                    intent.putExtra("marketId",gift.getMarketId());
                    context.startActivity(intent);
                }
                dismiss();
            }
        });
    }
}
