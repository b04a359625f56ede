/*
 * Shows a fixed prompt with three tap areas. ll_text and rl_seesee dismiss the dialog, while
 * rl_nosee posts a JSinfoInventfrinends("close") event on the default EventBus and leaves the
 * dialog open. Every constructor simply forwards to ResizableDialog.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.JSinfoInventfrinends;
import com.ypy.eventbus.EventBus;

public class PromptDialog extends ResizableDialog {

    public PromptDialog(Context context, String string) {
        super(context);
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The empty ColorDrawable replaces the default window background, so only the layout's own
        // drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setContentView(R.layout.commitcancal_dialog);
        ImageView image_beijin= (ImageView) findViewById(R.id.image_beijin);

        RelativeLayout ll_text= (RelativeLayout) findViewById(R.id.ll_text);
        ll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptDialog.this.dismiss();
            }
        });
         // This area does not dismiss. Any closing is left to whoever subscribes to the posted
         // event on EventBus.
         findViewById(R.id.rl_nosee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSinfoInventfrinends jSinfoInventfrinends = new JSinfoInventfrinends("close");

                EventBus.getDefault().post(jSinfoInventfrinends);
            }
        });
        findViewById(R.id.rl_seesee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptDialog.this.dismiss();


            }
        });
    }
}
