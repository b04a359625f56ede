package com.pelrevio.www.bean;

import java.io.Serializable;

public class Combine implements Serializable {
    private String timeSpikeInfo;
    private String superiorSupplier;
    private String topSPU;
    private String starStore;
    private String op_flag;
    private String signIn;

    public String getTimeSpikeInfo() {
        return timeSpikeInfo;
    }

    public void setTimeSpikeInfo(String timeSpikeInfo) {
        this.timeSpikeInfo = timeSpikeInfo;
    }

    public String getSuperiorSupplier() {
        return superiorSupplier;
    }

    public void setSuperiorSupplier(String superiorSupplier) {
        this.superiorSupplier = superiorSupplier;
    }

    public String getTopSPU() {
        return topSPU;
    }

    public void setTopSPU(String topSPU) {
        this.topSPU = topSPU;
    }

    public String getStarStore() {
        return starStore;
    }

    public void setStarStore(String starStore) {
        this.starStore = starStore;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }
}
