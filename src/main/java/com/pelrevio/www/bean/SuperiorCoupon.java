/*
 * Serializable wrapper for one String, exposed both as a public field and through a getter and
 * setter.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class SuperiorCoupon implements Serializable{
    public String encoderQRCode;

    public String getEncoderQRCode() {
        return encoderQRCode;
    }

    public void setEncoderQRCode(String encoderQRCode) {
        this.encoderQRCode = encoderQRCode;
    }
}
