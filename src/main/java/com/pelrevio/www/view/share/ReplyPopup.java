/*
 * A small popup, sized to its content, offering three actions on a reply: the handlers for
 * tv_dianzan, tv_comm and tv_copy each forward to the matching ReplyActionListener method and then
 * close the popup. Each handler first checks the fast-click guard. If the app is not logged in,
 * the handler opens LoginActivity and returns with the popup still open. No animation style is set
 * here.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;

public class ReplyPopup extends PopupWindow {


    private View rootView;
    private Context context;

    private TextView tv_dianzan;
    private TextView tv_copy;
    private TextView tv_comm;
    /**
     * This listener is optional. With no listener set, tapping an action just closes the popup.
     */
    private ReplyActionListener listener;

    public ReplyPopup(Context context, View rootView) {
        super();
        this.context = context;
        initView(context);
    }

    public interface ReplyActionListener {
        void dianZan();

        void commPopu();

        void copyPop();
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.comtoppopu, null);
        rootView = view;
        tv_dianzan = view.findViewById(R.id.tv_dianzan);
        tv_comm = view.findViewById(R.id.tv_comm);
        tv_copy = view.findViewById(R.id.tv_copy);
        setClickListeners();

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Both dimensions wrap the content, so the popup is only as large as its three actions.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        update();

        setContentView(view);
    }


    private void setClickListeners() {

        tv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard comes first, so a tap it rejects neither starts
                // LoginActivity nor reaches the listener.
                if (CommonUtils.isFastClick()) return;
                if (!AppPreferences.getAppIsLogin()) {
                    // Login is required for all three actions, including copy. The popup stays
                    // open behind the login screen.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                if (listener != null) {
                    listener.dianZan();
                }
                dismiss();
            }
        });

        tv_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;
                if (!AppPreferences.getAppIsLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                if (listener != null) {
                    listener.commPopu();
                }
                dismiss();
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;
                if (!AppPreferences.getAppIsLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                if (listener != null) {
                    listener.copyPop();
                }
                dismiss();

            }
        });
    }
}
