/*
 * Builds its whole view in code: a horizontal RadioGroup of session buttons inside a scroll view,
 * with a countdown text below it. notifyHSV rebuilds the buttons from the list given to the
 * constructor, so callers change that list and then call notifyHSV again. Each button's id is its
 * list index, which checkedCheck and clickI rely on. The countdown runs on a main-thread handler:
 * setDaoJiShi restarts it, tick redraws once a second, and detaching from the window stops it.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrevio.www.bean.MyseckillBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 秒杀场次条：横向滑动的场次按钮（id 即场次序号，点击回调 clickI），下面是当前场次的倒计时。
 */
public class MyseckillQiangGouTime extends LinearLayout {

    public RadioGroup radioGroup;

    private final ArrayList<MyseckillBean> list;
    private final HorizontalScrollView scrollView;
    private final TextView countDownText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds still to show. tick decrements it after drawing and stops reposting at 0.
     */
    private long remainSeconds;
    private SeckillClickListener listener;

    /**
     * Shows the value before decrementing, so starting from 3 the text reads 00:00:03, 00:00:02,
     * 00:00:01 and 00:00:00 one second apart, then no further post is made.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showRemain();
            if (remainSeconds > 0) {
                remainSeconds--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MyseckillQiangGouTime(Context context, ArrayList<MyseckillBean> list) {
        super(context);
        this.list = list;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        scrollView.addView(radioGroup);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countDownText = new TextView(context);
        countDownText.setGravity(Gravity.CENTER);
        countDownText.setTextColor(Color.parseColor("#ff0033"));
        int pad = GoodsRowBuilder.dp(context, 6);
        countDownText.setPadding(pad, pad, pad, pad);
        addView(countDownText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        notifyHSV();
    }

    /** 场次列表变化后重建场次按钮 */
    public void notifyHSV() {
        // Clears the old buttons first so a rebuild does not add duplicates.
        radioGroup.removeAllViews();
        int width = GoodsRowBuilder.dp(getContext(), 80);
        for (int i = 0; i < list.size(); i++) {
            MyseckillBean bean = list.get(i);
            RadioButton button = new RadioButton(getContext());
            // Ids 0 to size-1 equal the list indexes. RadioGroup.check(i) finds a button by this
            // id, while checkedCheck colours and scrolls by child position, so the two must stay
            // equal.
            button.setId(i);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // A startFlag of "1" labels the session as upcoming. Any other value, null included,
            // labels it as selling now.
            String state = "1".equals(bean.startFlag) ? "即将开始" : "抢购中";
            button.setText((bean.beginTime == null ? "" : bean.beginTime) + "\n" + state);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights and centres the tapped button before the listener receives the
                    // index.
                    checkedCheck(index);
                    if (listener != null) listener.clickI(index);
                }
            });
            radioGroup.addView(button, new RadioGroup.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }

    /** 选中第 i 场并把它滚到可见处 */
    public void checkedCheck(int i) {
        radioGroup.check(i);
        // Only the child at position i gets red text; all others are grey.
        for (int k = 0; k < radioGroup.getChildCount(); k++) {
            ((TextView) radioGroup.getChildAt(k)).setTextColor(k == i ? Color.parseColor("#ff0033") : Color.parseColor("#333333"));
        }
        final View child = radioGroup.getChildAt(i);
        if (child != null) {
            // Posted so the scroll uses laid-out positions. The offset centres the child: with
            // left 400, scroll width 360 and child width 80, it scrolls to 400 - 140 = 260.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(child.getLeft() - (scrollView.getWidth() - child.getWidth()) / 2, 0);
                }
            });
        }
    }

    /** 倒计时（秒） */
    public void setDaoJiShi(String seconds) {
        // Removes any pending tick first, so a restart never runs two countdowns at once.
        handler.removeCallbacks(tick);
        try {
            // The text is trimmed, so " 3725 " parses to 3725. Negative values clamp to 0 and
            // non-numeric text counts as 0; either way the text shows 00:00:00 and no tick is
            // posted.
            remainSeconds = Math.max(0, Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            remainSeconds = 0;
        }
        tick.run();
    }

    private void showRemain() {
        // For example, 3725 s gives 1 h, 2 min and 5 s, shown as 倒计时 01:02:05. Hours do not wrap
        // at 24.
        long h = remainSeconds / 3600, m = remainSeconds % 3600 / 60, s = remainSeconds % 60;
        countDownText.setText(String.format(Locale.CHINA, "倒计时 %02d:%02d:%02d", h, m, s));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so the handler no longer reposts tick once the view is off screen.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * Keeps a single listener; a new one replaces the old, and null turns click callbacks off.
     */
    public void setJieKouHuiDiao(SeckillClickListener listener) {
        this.listener = listener;
    }

    public interface SeckillClickListener {
        void clickI(int i);
    }
}
