/*
 * Base activity whose page can be swiped away. A subclass builds its page in initView, and that
 * page is placed inside a sliding layout. The window background dims in step with the swipe, and
 * the activity finishes when the swipe completes.
 */
package com.pelrevio.www.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.SildingFinishLayout;

public abstract class SlideBasicAty extends AppCompatActivity {

    private SildingFinishLayout slidingLayout;
    private FrameLayout contentLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        setContentView(R.layout.slide_basic_layout);
        slidingLayout = (SildingFinishLayout)findViewById(R.id.sildingFinishLayout);
        contentLayout = (FrameLayout)findViewById(R.id.fl_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The subclass view goes into the fl_content frame as returned, and addView rejects a null
        // view.
        View view = initView(inflater);
        contentLayout.addView(view);

            slidingLayout.setOnSildingFinishListener(new SildingFinishLayout.SlidingFinishListener() {
                @Override public void onSildingFinish() {
                    // The background is reset to a colour resource before finishing, so the dim
                    // overlay from the last progress step does not remain.
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.c_time0113_00000000));
                    finish();
                }

                @Override public void progress(double currentRate) {
                    Logger.i("currentRate", currentRate + "");
                    // Alpha falls linearly from 120 at rate 0 to 0 at rate 1; a rate of 0.5 gives
                    // alpha 60, so the black overlay fades as the page slides out.
                    getWindow().getDecorView().setBackgroundColor(Color.argb((int)(120 * (float)(1 - currentRate)), 0, 0, 0));
                }
            });
            //设置手势滑动view
            slidingLayout.setTouchView(slidingLayout);
    }

    /**
     * 初始化子页面的View
     */
    public abstract View initView(LayoutInflater inflater);

}
