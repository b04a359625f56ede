/*
 * Wraps a public list of CouponBean in an ABaseBean subclass; infos stays null until assigned.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class CouponResult extends ABaseBean {

    public ArrayList<CouponBean> infos;
}
