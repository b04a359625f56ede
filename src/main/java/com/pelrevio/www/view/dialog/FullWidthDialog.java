/*
 * Base dialog that sizes its window after it is shown: the width is 84% of the screen width stored
 * on the app instance, and the height wraps its content. Subclasses can override
 * adjustLayoutParams, and show applies the result.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.pelrevio.www.app.MyApp;

public class FullWidthDialog extends Dialog {


    public FullWidthDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
    }

    protected WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams params) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The cast truncates, so a width of 1080 gives 907.2 and then 907.
        params.width = (int) (MyApp.getSingleInstance().screenWidth * 0.84);
        return params;
    }

    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        adjustLayoutParams(params);
        win.setAttributes(params);
    }
}
