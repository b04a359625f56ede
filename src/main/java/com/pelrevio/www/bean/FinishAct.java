/*
 * Pairs two boolean flags that are set at construction and can later be changed through setters.
 * There is no no-argument constructor, so any code creating one must supply both values.
 */
package com.pelrevio.www.bean;

public class FinishAct {

    private boolean allActClosed;//在线支付是否关闭
    private boolean actTag;//交易是否关闭

    public FinishAct(boolean allActClosed, boolean actTag) {
        this.allActClosed = allActClosed;
        this.actTag = actTag;
    }

    public boolean isActTag() {
        return actTag;
    }

    public boolean isAllActClosed() {
        return allActClosed;
    }

    public void setActTag(boolean actTag) {
        this.actTag = actTag;
    }

    public void setAllActClosed(boolean allActClosed) {
        this.allActClosed = allActClosed;
    }
}
