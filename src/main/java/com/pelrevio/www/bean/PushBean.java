/*
 * Serializable holder of six untyped values, among them url, title and switchTab. Each is kept as
 * an Object, so callers must check and cast the runtime type. Serialization fails at run time if
 * any stored value is not itself serializable.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class PushBean implements Serializable{

    private Object replace;
    private Object switchTab;
    private Object option;
    /**
     * pop and option also appear in PopBean with the same Object type, but the two classes share
     * no code.
     */
    private Object pop;
    private Object url;
    private Object title;

    public Object getOption() {
        return option;
    }

    public Object getPop() {
        return pop;
    }

    public Object getReplace() {
        return replace;
    }

    public Object getSwitchTab() {
        return switchTab;
    }

    public Object getTitle() {
        return title;
    }

    public Object getUrl() {
        return url;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public void setPop(Object pop) {
        this.pop = pop;
    }

    public void setReplace(Object replace) {
        this.replace = replace;
    }

    public void setSwitchTab(Object switchTab) {
        this.switchTab = switchTab;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setUrl(Object url) {
        this.url = url;
    }
}
