/*
 * Carries one mutable boolean, actTag, set through a constructor or setActTag; the no-argument
 * constructor leaves it false.
 */
package com.pelrevio.www.bean;

public class FinishCommitAct {
    private boolean actTag;//是否关闭选择支付界面

    public boolean isActTag() {
        return actTag;
    }

    public void setActTag(boolean actTag) {
        this.actTag = actTag;
    }

    public FinishCommitAct(boolean allActClosed, boolean actTag) {
        this.actTag = actTag;
    }

    public FinishCommitAct() {
    }
}
