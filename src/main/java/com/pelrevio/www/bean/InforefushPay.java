/*
 * Carries one int pay code, given at construction and kept in a public, non-final field.
 */
package com.pelrevio.www.bean;

public class InforefushPay {
    public int paycode;

    public InforefushPay(int paycode) {
        this.paycode = paycode;
    }
}
