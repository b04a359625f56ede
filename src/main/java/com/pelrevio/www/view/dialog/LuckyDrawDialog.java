/*
 * Shows a lucky-draw prompt. Its two content views open ShareWeiX with a fixed set of share
 * extras, and its close view just dismisses. Instances are normally created through the static
 * handler: a message with what 0 carries a String array, and a dialog is built on MyApp's current
 * activity. show pins the full-width window to the top centre of the screen.
 */
package com.pelrevio.www.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.ui.home.ShareWeiX;

/**
 * Description:抽奖活动弹窗
 */

public class LuckyDrawDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * The activity used to launch ShareWeiX. It is kept separately from the Dialog's own context.
     */
    private Activity activity;

    public LuckyDrawDialog(Activity activity, String orderId, String orderTime) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(v != null){
            // Dismissing before the switch means any tapped view, including ids that match no
            // case, closes the dialog.
            dismiss();
            switch (v.getId()) {
                // The prize image and the button share one case, so either one opens the same
                // share page.
                case R.id.award_jiang:
                case R.id.award_an:
                    Intent intent1 = new Intent(getContext(), ShareWeiX.class);
                    intent1.putExtra("shareUrl", "http://m.shop.example/mall/iphoneSEActivity.htm?");
                    intent1.putExtra("advertUrl", "http://m.shop.example/mall/iphoneSEActivityforAppClient.htm?");
                    // Every flag is passed as a string, even the boolean-looking ones such as
                    // needLogin "1" and shareWay "true".
                    intent1.putExtra("needLogin", "1");
                    intent1.putExtra("shareUrlable", "1");
                    intent1.putExtra("shareHalfTitle", "最高可得50元红包，新人首单满29减15");
                    intent1.putExtra("shareTitle", "【全场买就送】超级生鲜回馈，100%中奖概率");
                    intent1.putExtra("shareImageUrl", "https://cdn.shop.example/app/iphoneSEActivity.jpg");
                    intent1.putExtra("appBannerId", "");
                    intent1.putExtra("activityTitle", "抽奖活动");
                    intent1.putExtra("shareWay", "true");
                    intent1.putExtra("needAddParam", "true");
                    activity.startActivity(intent1);

                    break;
                case R.id.award_close:
                    dismiss();
                    break;
            }
        }


    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, so
     * that thread must have one. Posting what 0 lets code outside the UI open the dialog.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj must be a String array with at least two elements. Anything else
                    // throws here, inside handleMessage.
                    String str[] = (String[])msg.obj;

                    // The dialog attaches to whichever activity MyApp reports as current when the
                    // message is delivered.
                    LuckyDrawDialog dialog = new LuckyDrawDialog(MyApp.getSingleInstance().currentActivity,str[0],str[1]);
                    dialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_new_choujiang);
        findViewById(R.id.award_jiang).setOnClickListener(this);
        findViewById(R.id.award_an).setOnClickListener(this);
        findViewById(R.id.award_close).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(ll);
        // TOP | CENTER_HORIZONTAL places this dialog at the top edge, horizontally centred.
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

    }
}
