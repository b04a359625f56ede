/*
 * Wraps one InformationDetails; getInformationDetails returns null until it is set, so check it
 * before reading the title or content.
 */
package com.pelrevio.www.bean;

public class Information extends OpFlagBean {
    private InformationDetails informationDetails;

    public InformationDetails getInformationDetails() {
        return informationDetails;
    }

    public void setInformationDetails(InformationDetails informationDetails) {
        this.informationDetails = informationDetails;
    }
}
