/*
 * Animates chat bubble views and reports completion through OnNextListener. showAlpha fades a view
 * in over 3000 ms. startAnimal and startAnimal2 each run two 200 ms ValueAnimators side by side,
 * one writing the layout height and one the width, with requestLayout after every frame. When the
 * fade or the width animator ends, the listener's onNext is called, and the grow animations also
 * reset the shared static isRunning flag. startAnimal2 needs the public view and hint_content
 * fields assigned first, because nothing in this class sets them.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.TimerHelper;

/**
 * 气泡动画显示
 */
public class Bubble {

    /**
     * Called with no null check when an animation ends, so it must be set through
     * setOnNextListener before any animation finishes.
     */
    public OnNextListener mListener;
    public Context context;

    public interface OnNextListener{
        void onNext();
    }

    /**
     * Static, so one flag is shared by every Bubble; the grow animations set it false when they
     * complete, and nothing in this class sets it true.
     */
    public static boolean isRunning=false;
    public TextView view;
    public TextView hint_content;
    public TimerHelper xnTimer;

    public Bubble(Context context){
        onCreate(context);
    }

    private void onCreate(Context context){
        this.context=context;
        xnTimer=new TimerHelper();
    }

    public void setOnNextListener(OnNextListener listener){
        this.mListener=listener;
    }

    /**
     * Fades alpha from 0 to 1 over 3000 ms, makes the view VISIBLE once the fade ends and then
     * notifies the listener; the animator is returned so the caller can hold or cancel it.
     */
    public ObjectAnimator showAlpha(final View view){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f).setDuration(3000);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                mListener.onNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return objectAnimator;
    }

    /**
     * 气泡进入动画，同时从50变化到指定的宽度和高度
     */
    public void startAnimal(final View view, final int w, final int h){
        // Both sizes start at 50 px and reach their targets in the same 200 ms, so with w=300 and
        // h=120 the width grows 250 px while the height grows only 70 px in that time.
        ValueAnimator va = ValueAnimator.ofInt(50, h);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前动画的进度值，整型，1-n
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                // Editing the existing LayoutParams does not resize the view by itself;
                // requestLayout makes the parent measure it again on each frame.
                view.getLayoutParams().height=currentValue;
                view.requestLayout();
            }
        });

        final ValueAnimator va2 = ValueAnimator.ofInt(50, w);
        va2.setDuration(200);
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前动画的进度值，整型，1-n
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().width=currentValue;
                view.requestLayout();
            }
        });
        // Only the width animator reports the end; with equal durations both animators finish
        // together, so its end stands for the whole grow.
        va2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mListener.onNext();
                isRunning=false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        va2.start();
        va.start();
    }

    public void startAnimal2(){
        // Grows from 42 dp tall and 45 dp wide to hint_content's current size; if hint_content has
        // not been laid out yet, getHeight and getWidth give 0 and the bubble shrinks instead.
        ValueAnimator va = ValueAnimator.ofInt(AppUtil.dp2px(context,42),  hint_content.getHeight());
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前动画的进度值，整型，1-n
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height=currentValue;
                view.requestLayout();
            }
        });

        final ValueAnimator va2 = ValueAnimator.ofInt(AppUtil.dp2px(context,45), hint_content.getWidth());
        va2.setDuration(200);
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前动画的进度值，整型，1-n
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().width=currentValue;
                view.requestLayout();
            }
        });
        va2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mListener.onNext();
                isRunning=false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        va2.start();
        va.start();
    }
}
