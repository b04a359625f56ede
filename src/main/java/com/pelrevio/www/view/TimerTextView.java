/*
 * A countdown that shows hours, minutes and seconds and ticks once a second by posting itself as a
 * Runnable while running is true. Each tick also takes 1000 ms off the time field of any bean
 * bound with setData, keeping that bean in step with the display. setTimes must be called before
 * beginRun. When all three values reach zero, listener.changeStoreCheck is called and no further
 * tick is posted. stopRun clears the flag and the pending post.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MiaoShaFoodShouYeBean;
import com.pelrevio.www.tangram.bean.MiaoShaBean;

public class TimerTextView extends MyCustomView implements Runnable {
    private long hours;
    private long minutes;
    private long seconds;
    private boolean running = false;
    /**
     * Public and also set through setChangeListener; null means timeouts go unreported.
     */
    public OnTimeoutListener listener;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * Either bean, or both, may be bound; each has its time decremented on every tick.
     */
    private MiaoShaBean.CardsBean.HeaderBean.HeaderBeanData headerData = null;
    private MiaoShaFoodShouYeBean.ObjsBean objsBean = null;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void tick() {
        if (headerData != null) {
            // Milliseconds: each one-second tick removes 1000.
            headerData.time -= 1000;
        }
        if (objsBean != null) {
            objsBean.time -= 1000;
        }
        // Already at zero when ticking: the listener is told and nothing changes, so a countdown
        // started at 0:0:0 calls the listener from here and again from run.
        if (seconds == 0 && minutes == 0 && hours == 0) {
            if (listener != null)
                listener.changeStoreCheck();
            return;
        }
        // Borrowing trace: 1:00:00 becomes seconds -1, then minutes -1 with seconds 59, then
        // minutes 59 with hours 0, giving 0:59:59.
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    // 倒计时结束
                    if (listener != null)
                        listener.changeStoreCheck();
                }
            }
        }
    }

    @Override
    public void initView(LayoutInflater inflater) {
        LayoutInflater.from(context).inflate(R.layout.seckill_time, this, true);
        hourView = (TextView) findViewById(R.id.tv_hour);
        minuteView = (TextView) findViewById(R.id.tv_minute);
        secondView = (TextView) findViewById(R.id.tv_second);
        TextView first = (TextView) findViewById(R.id.point1);
        TextView second = (TextView) findViewById(R.id.point2);
    }

    public void setTextAndBackColor() {
        // Switches all three digit boxes to a black background with white text.
        hourView.setBackgroundResource(R.drawable.black_time_shape);
        minuteView.setBackgroundResource(R.drawable.black_time_shape);
        secondView.setBackgroundResource(R.drawable.black_time_shape);
        hourView.setTextColor(Color.WHITE);
        minuteView.setTextColor(Color.WHITE);
        secondView.setTextColor(Color.WHITE);
    }

    public void setData(MiaoShaBean.CardsBean.HeaderBean.HeaderBeanData headerData) {
        this.headerData = headerData;
    }

    public void setChangeListener(OnTimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * times holds days, hours, minutes and seconds in that order and needs at least four elements;
     * the days value does not enter the countdown.
     */
    public void setTimes(long[] times) {
        long days, hours, minutes, seconds;
        days = times[0];
        hours = times[1];
        minutes = times[2];
        seconds = times[3];
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        if (running) {
            // The tick happens before the display, so each run shows the value after one second
            // has been taken off.
            tick();
            if (hours >= 0 && hours < 10) {
                // Pads to two digits: 5 shows "05", 12 shows "12".
                hourView.setText("0" + hours);
            } else {
                hourView.setText(hours + "");
            }
            if (minutes >= 0 && minutes < 10) {
                minuteView.setText("0" + minutes);
            } else {
                minuteView.setText(minutes + "");
            }
            if (seconds >= 0 && seconds < 10) {
                secondView.setText("0" + seconds);
            } else {
                secondView.setText(seconds + "");
            }
            // Reaching zero ends the chain without posting again; beginRun must be called to
            // restart.
            if (seconds == 0 && minutes == 0 && hours == 0) {
                if (listener != null)
                    listener.changeStoreCheck();
                return;
            }
            // Clears any pending post first, so only one tick is ever queued.
            removeCallbacks(this);
            postDelayed(this, 1000);

        } else {
            removeCallbacks(this);
        }

    }

    /**
     * 开始运行
     */
    public void beginRun() {
        running = true;
        // Runs the first tick at once instead of after a second, so the display updates
        // immediately.
        run();
    }

    /**
     * 停止运行
     */
    public void stopRun() {
        // Removes the queued tick before clearing the flag; any run that still executes sees
        // running false and posts nothing.
        removeCallbacks(this);
        running = false;
    }

    /**
     * 是否运行
     */
    public boolean isRun() {
        return running;
    }

    /**
     * Overload for the second bean type; it can be bound along with the header data.
     */
    public void setData(MiaoShaFoodShouYeBean.ObjsBean objsBean) {
        this.objsBean = objsBean;
    }

    /**
     * 定时器结束的监听
     */
    /** 同 {@link OnTimeoutListener} */
    public interface ChangeListener extends OnTimeoutListener {
    }

    public interface OnTimeoutListener {
        void changeStoreCheck();
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }
}
