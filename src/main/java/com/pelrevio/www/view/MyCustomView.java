/*
 * Base class for layouts that read their own XML attributes and then build their content. Every
 * constructor ends in init: it stores the context, calls setAttrs only when there are attributes,
 * and then calls initView with an inflater. Both hooks run from inside the superclass constructor,
 * so a subclass's field initializers have not run yet when they are called.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义控件的基类：构造时先读取 XML 属性（setAttrs，只在有属性时），再加载布局（initView）。
 */
public abstract class MyCustomView extends LinearLayout {

    /**
     * Set before either hook runs, so setAttrs and initView can both use it.
     */
    protected Context context;

    public MyCustomView(Context context) {
        super(context);
        init(context, null);
    }

    public MyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This four-argument LinearLayout constructor exists only from API 21, which is why it is
     * marked for that level.
     */
    @TargetApi(21)
    public MyCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            // Views created from code have no attributes, so setAttrs is skipped and initView must
            // cope with defaults.
            setAttrs(attrs);
        }
        // Runs after setAttrs, so initView can already use the attribute values it stored.
        initView(LayoutInflater.from(context));
    }

    /** 加载布局、找到子控件 */
    public abstract void initView(LayoutInflater inflater);

    /** 读取 XML 属性 */
    public abstract void setAttrs(AttributeSet attrs);
}
