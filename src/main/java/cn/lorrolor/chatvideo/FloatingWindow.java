/*
 * Shows a given view as its own WindowManager window above the activity content and lets the user
 * drag it. initFloatWindow must run first: it stores the view, installs this object as its touch
 * listener and builds the layout parameters. showFloatWindow then adds the window near the
 * top-right, just below the status bar, and destroy or hideFloatWindow remove it. While dragging,
 * the window's x and y are recomputed from the raw touch point minus the touch offset inside the
 * view and pushed through updateViewLayout.
 */
package cn.lorrolor.chatvideo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FloatingWindow implements View.OnTouchListener {
    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private WindowManager mWindowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mWindowParams;

    /**
     * 浮动布局
     */
    private View mFloatLayout;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float mInScreenX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float mInScreenY;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float mDownInScreenX;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float mDownInScreenY;

    /**
     * 记录手指按下时在浮动布局上的横坐标的值
     */
    private float mInViewX;

    /**
     * 记录手指按下时在浮动布局上的纵坐标的值
     */
    private float mInViewY;

    /**
     * Used for the WindowManager and the status bar height; the params keep the default
     * application window type, so this should be a context that can own app windows, such as the
     * activity.
     */
    private Context mContext;

    public FloatingWindow(Context context) {
        mContext = context;
    }

    /**
     * 移除浮动窗口
     */
    public void destroy() {
        // Only removes the view if initFloatWindow has run and the view is still attached.
        if (mWindowManager != null && mFloatLayout != null && mFloatLayout.getParent() != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    /**
     * 隐藏浮动窗口
     */
    public void hideFloatWindow() {
        // Needs initFloatWindow to have run first, since mFloatLayout and mWindowManager are set
        // only there.
        if (mFloatLayout.getParent() != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    /**
     * 设置浮动布局和窗口大小
     *
     * @param floatViewId 要显示的浮动布局
     */
    public void initFloatWindow(ViewGroup floatViewId, int wight, int height) {
        mFloatLayout = floatViewId;
        mFloatLayout.setOnTouchListener(this);

        mWindowParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        //设置浮动窗口默认参数
        mWindowParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // A non-focusable window doesn't take key input, so keys such as back still go to the
        // activity underneath.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 设置Window flag
        mWindowParams.gravity = Gravity.START | Gravity.TOP;
        mWindowParams.width = wight;
        mWindowParams.height = height;

    }

    /**
     * 显示浮动窗口,首次调用浮动窗口在屏幕最右边显示
     */
    public void showFloatWindow() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // x starts at the full display width and y at the status bar height, so the window begins
        // at the right edge just below the status bar.
        mWindowParams.x = displayMetrics.widthPixels;
        mWindowParams.y = getSysBarHeight(mContext);
        try {
            // A failed add is only printed, which leaves the window unshown while the other
            // methods still act on the same params.
            mWindowManager.addView(mFloatLayout, mWindowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override public boolean onTouch(View v, MotionEvent event) {
        return floatLayoutTouch(event);
    }

    /**
     * 设置浮动布局是否透明
     *
     * @param isTransparent true为透明,false为不透明
     */
    public void setFloatLayoutAlpha(boolean isTransparent) {
        if (isTransparent) {
            mFloatLayout.setAlpha(0.5f);
        } else {
            mFloatLayout.setAlpha(1.0f);
        }
    }

    /**
     * 处理浮动布局的触摸,拖动时移动浮动窗口
     *
     * @return 总是返回 true
     */
    private boolean floatLayoutTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                mInViewX = event.getX();
                mInViewY = event.getY();

                mDownInScreenX = event.getRawX();
                // Example with a 60 px status bar: a press at raw (300, 500) and in-view (20, 40)
                // stores (300, 440); a move there then places the window at x = 280, y = 400.
                mDownInScreenY = event.getRawY() - getSysBarHeight(mContext);

                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY() - getSysBarHeight(mContext);
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小浮动的位置
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY() - getSysBarHeight(mContext);
                mWindowParams.x = (int) (mInScreenX - mInViewX);
                mWindowParams.y = (int) (mInScreenY - mInViewY);
                mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                break;
            case MotionEvent.ACTION_UP:
                if (mDownInScreenX == mInScreenX) {//没移动表示点击
                } else {

                }
                break;
            default:
                break;

        }
        // Consuming every event means the floating view's own click handling never runs while this
        // listener is set.
        return true;
    }

    /**
     * 获取系统状态栏高度
     *
     * @param context 上下文
     * @return 返回状态栏高度的像素值
     */
    public static int getSysBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the status bar dimension id from the framework's internal resources by
            // reflection; on any failure the height stays 0, so no vertical offset is applied.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(o).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
