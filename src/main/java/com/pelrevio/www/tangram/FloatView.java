package com.pelrevio.www.tangram;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import b.o.a.a.m.a_2;
import b.o.a.a.m.b_2;

/**
 * Plain ImageView with a yellow background, usable as a float cell.
 */
public class FloatView extends ImageView {
    public FloatView(Context context) {
        super(context);
        setBackgroundColor(Color.YELLOW);
    }

    @b_2
    public void cellInited(a_2 baseCell) {

    }
}
