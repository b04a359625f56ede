package com.pelrevio.www.bean;

import java.io.Serializable;

public class Information implements Serializable {
    private String op_flag;
    private InformationDetails informationDetails;

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public InformationDetails getInformationDetails() {
        return informationDetails;
    }

    public void setInformationDetails(InformationDetails informationDetails) {
        this.informationDetails = informationDetails;
    }
}
