/*
 * Plain image view with a yellow background, registered for Tangram rendering; its annotated
 * cellInited hook receives the cell but does nothing with it.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;

public class FloatView extends ImageView {
    public FloatView(Context context) {
        super(context);
        setBackgroundColor(Color.YELLOW);
    }

    @CellRender
    public void cellInited(BaseCell baseCell) {

    }
}
