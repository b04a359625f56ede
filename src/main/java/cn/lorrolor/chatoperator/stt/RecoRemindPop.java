/*
 * Wraps an inflated reminder layout in a wrap-content PopupWindow that is built once in the
 * constructor and then shown centered or dismissed on demand.
 */
package cn.lorrolor.chatoperator.stt;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.res.drawable.ResLayout;

public class RecoRemindPop {
    private final View layout;
    private PopupWindow menuWindow;

    public RecoRemindPop(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(ResLayout.nt_pop_reco_remind, null);
        initPop();
    }

    private void initPop() {
        menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        menuWindow.setTouchable(true);

        // The interceptor returns false, so touches are not consumed here and go on to the popup's
        // normal handling.
        menuWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        menuWindow.update();
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void hide() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    public void show(View view) {
        if (menuWindow != null) {
            // Gravity.CENTER with zero offsets centers the popup in the window that holds the
            // given view; the view only supplies that window.
            menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
}
