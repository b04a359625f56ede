/*
 * Base for this package's dialogs: a titleless, half-dimmed, cancelable window whose width is set
 * only after it is shown. Subclasses call super.onCreate before setContentView so the no-title
 * request comes first.
 */
package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pelrevio.www.utils.ScreenUtils;

public class ResizableDialog extends Dialog {

    public ResizableDialog(Context context) {
        super(context);
    }

    public ResizableDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注意：一定要放在setContentView之前，否则会报AndroidRuntimeException:requestFeature()must be called before adding content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setDimAmount(0.5f);
        setCancelable(true);
    }

    /**
     * The window's attributes can only be changed once super.show() has created it. A positive
     * width is a design size converted by ScreenUtils.getRelWidth, so 590 becomes
     * getRelWidth(590). A negative width, such as a LayoutParams constant, is used as is. Zero
     * leaves the width unchanged. Both nonzero cases also set the height to WRAP_CONTENT.
     */
    public void show(int width, int height) {
        super.show();
        WindowManager.LayoutParams newParams = getWindow().getAttributes();
        if (width > 0) {
            newParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            newParams.width = ScreenUtils.getRelWidth(width);
        }
        if (width < 0) {
            newParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            newParams.width = width;
        }
        getWindow().setAttributes(newParams);
    }

    public void showDefault() {
        // 590 is a design width and is scaled by the positive-width branch.
        show(590, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
