// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// the base of native components a page places. setProperty hands a property to the setter
// marked @WXComponentProp with its name; the events a page listens to are recorded, and with no
// page JS to deliver them to, fired events go nowhere.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private final Set<String> mEvents = new HashSet<>();

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public void addEvent(String type) {
        if (type != null) {
            mEvents.add(type);
        }
    }

    public void addEvent(Object event) {
        if (event != null) {
            addEvent(event.toString());
        }
    }

    public void fireEvent(String type) {
    }

    protected boolean setProperty(String key, Object param) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || m.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = m.getParameterTypes()[0];
            String text = param == null ? null : String.valueOf(param);
            try {
                if (type == boolean.class || type == Boolean.class) {
                    m.invoke(this, Boolean.parseBoolean(text));
                } else if (type == String.class) {
                    m.invoke(this, text);
                } else {
                    m.invoke(this, param);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
