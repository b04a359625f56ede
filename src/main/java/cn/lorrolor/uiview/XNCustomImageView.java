/*
 * Adds no behaviour to ImageView. The three constructors only pass their arguments to the matching
 * parent constructors, so the view can be inflated from XML or built in code.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the chat rows (avatars and contents).
 */
public class XNCustomImageView extends ImageView {

    public XNCustomImageView(Context context) {
        super(context);
    }

    public XNCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
