/*
 * Serializable holder of three untyped values, pop, option and popToRoot, each kept as an Object,
 * so callers must check and cast the runtime type. Serializing an instance fails at run time if
 * any stored value is not itself serializable.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class PopBean implements Serializable{

    private Object pop;
    private Object option;
    private Object popToRoot;

    public Object getOption() {
        return option;
    }

    public Object getPop() {
        return pop;
    }

    public Object getPopToRoot() {
        return popToRoot;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public void setPop(Object pop) {
        this.pop = pop;
    }

    public void setPopToRoot(Object popToRoot) {
        this.popToRoot = popToRoot;
    }
}
