/*
 * Shows a cancelable, title-less popup with a caller-supplied title, a discount button that opens
 * RedPackActivity and a close icon. The layout and listeners are built in onCreate, and show sizes
 * the window through the parent's two-argument show.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.other.RedPackActivity;
import com.pelrevio.www.view.dialog.ResizableDialog;

public class DiscountDialog extends ResizableDialog {


    private String title;
    private Context context;

    /**
     * The context is kept because the discount button's click handler starts the activity from it
     * after onCreate runs.
     */
    public DiscountDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    /**
     * This constructor leaves title null, so setText in onCreate relies on the other constructor
     * for a visible title.
     */
    public DiscountDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A no-argument ColorDrawable has color 0, so the window's own background becomes
        // transparent and only the layout's drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        // requestWindowFeature above must come before setContentView, or the framework throws.
        this.setContentView(R.layout.dialog_you_pin_discounts);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_discount = (TextView) findViewById(R.id.tv_discount);
        final ImageView iv_discount_close = (ImageView) findViewById(R.id.iv_discount_close);
        tv_title.setText(title);
        tv_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, RedPackActivity.class);
                // The extra "from" = "me" tells RedPackActivity where it was opened from; the
                // dialog then closes so it does not stay behind the new screen.
                intent1.putExtra("from", "me");
                context.startActivity(intent1);
                dismiss();
            }
        });
        iv_discount_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Passes a width of 590 and a wrap-content height to ResizableDialog's show instead of the
        // default sizing.
        super.show(590, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
