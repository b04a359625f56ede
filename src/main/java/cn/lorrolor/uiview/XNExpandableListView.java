/*
 * Adds no behaviour to ExpandableListView. The three constructors only pass their arguments to the
 * matching parent constructors, so the list can be inflated from XML or built in code.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable list of the fast response and conversation summary screens.
 */
public class XNExpandableListView extends ExpandableListView {

    public XNExpandableListView(Context context) {
        super(context);
    }

    public XNExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
