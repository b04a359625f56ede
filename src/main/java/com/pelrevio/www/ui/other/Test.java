/*
 * Shrinks an image with a spring animation when it is tapped. A Rebound spring drives the scale:
 * each update maps the spring's current value to a scale of 1 - value * 0.5 on both axes. The
 * click listener sets the end value to 1, so the image eases from full size towards half size.
 */
package com.pelrevio.www.ui.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import com.pelrevio.www.R;

public class Test extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_1);
        final ImageView imageView = (ImageView) findViewById(R.id.image_zhuanqutuijian);
        final Spring spr = SpringSystem.create().createSpring();
        spr.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();

                // A value of 0 gives scale 1 and a value of 1 gives 0.5, so at 0.4 the scale is
                // 0.8.
                float scale = 1f - (value * 0.5f);

                imageView.setScaleX(scale);
                imageView.setScaleY(scale);

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing in this code sets the end value back to 0.
                spr.setEndValue(1f);
            }
        });
    }
}
